/*
 * Serializable value holding a batch command's key, name and content. Getters turn null fields
 * into empty strings, and copy and equals go through those getters, so a null field and an empty
 * one are treated alike.
 */
package com.tallevia.pss.skyone.eterm.model;

import java.io.Serializable;

/**
 * 黑屏批处理命令VO
 */
public class BlackScreenBatchCmdVo implements Serializable {
    /** 批处理唯一标识 */
    private String batchKey;
    /** 批处理名称 */
    private String batchName;
    /** 批处理内容 */
    private String batchContent;

    public BlackScreenBatchCmdVo() {
    }

    public BlackScreenBatchCmdVo(String batchKey, String batchName, String batchContent) {
        this.batchKey = batchKey;
        this.batchName = batchName;
        this.batchContent = batchContent;
    }

    public String getBatchKey() {
        return this.batchKey == null ? "" : this.batchKey;
    }

    public void setBatchKey(String batchKey) {
        this.batchKey = batchKey;
    }

    public String getBatchName() {
        return this.batchName == null ? "" : this.batchName;
    }

    public void setBatchName(String batchName) {
        this.batchName = batchName;
    }

    public String getBatchContent() {
        return this.batchContent == null ? "" : this.batchContent;
    }

    public void setBatchContent(String batchContent) {
        this.batchContent = batchContent;
    }

    /**
     * The copy is built from getter values, so null fields come out as empty strings and the copy
     * equals this object.
     */
    public BlackScreenBatchCmdVo copy() {
        return new BlackScreenBatchCmdVo(this.getBatchKey(), this.getBatchName(), this.getBatchContent());
    }

    /**
     * Compares all three fields through their null-to-empty getters. For null or a different type
     * it defers to Object.equals, which is false here because other is not this.
     */
    @Override
    public boolean equals(Object other) {
        if (other == null) {
            return super.equals(other);
        }

        if (!(other instanceof BlackScreenBatchCmdVo)) {
            return super.equals(other);
        }

        BlackScreenBatchCmdVo otherThis = (BlackScreenBatchCmdVo) other;

        return this.getBatchKey().equals(otherThis.getBatchKey())
                && this.getBatchName().equals(otherThis.getBatchName())
                && this.getBatchContent().equals(otherThis.getBatchContent());
    }

    /** 序列化ID */
    private static final long serialVersionUID = 5339631098853910702L;

}
