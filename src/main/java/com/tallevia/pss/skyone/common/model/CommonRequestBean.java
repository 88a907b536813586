/*
 * Records one request as an int request type, a key for the URL and the parameter string; toString
 * prints all three for logs.
 */
package com.tallevia.pss.skyone.common.model;

import java.io.Serializable;

/**
 * 记录一次请求的公共信息类 <br>
 * <b>请求URL<br>
 * 请求参数<br>
 * 请求类型（Get/Post）</b> <br>
 */
public class CommonRequestBean implements Serializable {
    private static final long serialVersionUID = -2334025719307167705L;
    private int requestType;
    private String requestUrlKey, requestParam;

    public int getRequestType() {
        return requestType;
    }

    public void setRequestType(int requestType) {
        this.requestType = requestType;
    }

    public String getRequestUrlKey() {
        return requestUrlKey;
    }

    public void setRequestUrlKey(String requestUrlKey) {
        this.requestUrlKey = requestUrlKey;
    }

    public String getRequestParam() {
        return requestParam;
    }

    public void setRequestParam(String requestParam) {
        this.requestParam = requestParam;
    }

    @Override
    public String toString() {
        // hashCode is not overridden here, so the number after "@" is Object's identity hash and
        // tells apart two beans with equal fields; e.g. "@1234, requestUrl:k, requestType:0,
        // requertParam:null". The label requestUrl prints requestUrlKey.
        StringBuilder builder = new StringBuilder().append("@")
                .append(hashCode()).append(", requestUrl:")
                .append(requestUrlKey).append(", requestType:")
                .append(requestType).append(", requertParam:")
                .append(requestParam);
        return builder.toString();
    }

}
