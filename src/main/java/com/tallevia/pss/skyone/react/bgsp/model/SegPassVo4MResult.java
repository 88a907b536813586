/*
 * Adds one SegPassVo4M payload to BaseResult as the data of an ASR response; data stays null until
 * setData is called.
 */
package com.tallevia.pss.skyone.react.bgsp.model;

import com.tallevia.pss.skyone.common.model.BaseResult;

/**
 * ASR响应数据存储结构
 */
public class SegPassVo4MResult extends BaseResult { 
	
	private static final long serialVersionUID = 6427718933765210939L;
	//ASR响应数据实体内容承载
	private SegPassVo4M data;


	public SegPassVo4M getData() {
		return data;
	}


	public void setData(SegPassVo4M data) {
		this.data = data;
	}



}
