/*
 * Serializable mobile black-screen settings: an id, a list of batch commands, and font, foreground
 * and background colour strings. Getters and setters map null strings to empty ones, and the list
 * getter maps null to a fresh empty list; copy and equals rely on this. copy duplicates each batch
 * command, so the result shares no BlackScreenBatchCmdVo with the source.
 */
package com.tallevia.pss.skyone.eterm.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/***
 * 移动黑屏设置VO实现
 */
public class BlackScreenMobileSetVo implements Serializable {
	/** 记录配置的唯一标识 */
	private long id;
	/** 移动终端批处理列表 */
	private List<BlackScreenBatchCmdVo> batchCmds;
	/** 传输的报文使用的字体 */
	private String font;
	/** 传输的报文使用的前景色 */
	private String fcolor;
	/** 传输的报文使用的背景色 */
	private String bcolor;
	
	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}
	
	/**
	 * A null field yields a new empty ArrayList on each call, so items added to that returned list
	 * are lost while the field stays null.
	 */
	public List<BlackScreenBatchCmdVo> getBatchCmds() {
        return this.batchCmds == null ? new ArrayList<BlackScreenBatchCmdVo>() : this.batchCmds;
    }

    public void setBatchCmds(List<BlackScreenBatchCmdVo> batchCmds) {
        this.batchCmds = batchCmds;
    }
	
	public String getFont() {
		return this.font == null ? "" : this.font;
	}
	
	public void setFont(String font) {
		this.font = font == null ? "" : font;
	}
	
	public String getFcolor() {
		return this.fcolor == null ? "" : this.fcolor;
	}
	
	public void setFcolor(String fcolor) {
		this.fcolor = fcolor == null ? "" : fcolor;
	}
	
	public String getBcolor() {
		return this.bcolor == null ? "" : this.bcolor;
	}
	
	public void setBcolor(String bcolor) {
		this.bcolor = bcolor == null ? "" : bcolor;
	}

	public BlackScreenMobileSetVo copy() {
		BlackScreenMobileSetVo result = new BlackScreenMobileSetVo();
		
		result.setId(this.getId());
		result.setFont(this.getFont());
		result.setFcolor(this.getFcolor());
		result.setBcolor(this.getBcolor());
		// Each command goes through its own copy, so editing the copy's commands leaves this
		// object unchanged.
		List<BlackScreenBatchCmdVo> currBatchs = new ArrayList<BlackScreenBatchCmdVo>();
		for (BlackScreenBatchCmdVo b: this.getBatchCmds()) {
			currBatchs.add(b.copy());
		}
		result.setBatchCmds(currBatchs);
		
		return result;
	}
	
	@Override
	public boolean equals(Object other) {
	    if (other == null) {
	        return super.equals(other);
	    }
	    
	    if (! (other instanceof BlackScreenMobileSetVo)) {
	        return super.equals(other);
	    }
	    
	    BlackScreenMobileSetVo otherThis = (BlackScreenMobileSetVo) other;
	    
	    // List.equals compares the commands in order using BlackScreenBatchCmdVo.equals, so the
	    // same commands in another order are unequal, and a null list equals an empty one.
	    return this.id == otherThis.getId()
	            && this.getFont().equals(otherThis.getFont())
	            && this.getFcolor().equals(otherThis.getFcolor())
	            && this.getBcolor().equals(otherThis.getBcolor())
	            && this.getBatchCmds().equals(otherThis.getBatchCmds());
	}

	private static final long serialVersionUID = 1844733393522174290L;

}
