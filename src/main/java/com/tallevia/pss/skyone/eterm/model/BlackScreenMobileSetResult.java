/*
 * BaseResult subclass that carries a BlackScreenMobileSetVo as data; the two-argument constructor
 * passes errorCode and errorMessage to BaseResult and leaves data null until setData.
 */
package com.tallevia.pss.skyone.eterm.model;

import com.tallevia.pss.skyone.common.model.BaseResult;

/***
 * 移动黑屏设置结果Result
 */
public class BlackScreenMobileSetResult extends BaseResult {

	private static final long serialVersionUID = 590427921006062893L;
	
	/** 黑屏移动化配置  */
	private BlackScreenMobileSetVo data;
	
	public BlackScreenMobileSetResult() {
		
	}
	
	public BlackScreenMobileSetResult(int errorCode, String errorMessage) {
		super(errorCode, errorMessage);
	}

	public BlackScreenMobileSetVo getData() {
		return data;
	}

	public void setData(BlackScreenMobileSetVo data) {
		this.data = data;
	}

}
