package com.tallevia.pss.skyone.common.views;

/**
 * 输入控件变化监听器
 */
public interface OnTextChangeListener {

	/**
	 * 输入内容发生变化时回调
	 * @param input 变化后的输入内容
	 */
	void onTextChanged(String input);

}
