package com.tallevia.pss.skyone.common.views;

/**
 * 当前页面发生变化事件监听器
 * 
 */
public interface OnPositionChangeListener {

	/**
	 * 当前页面发生变化时调用
	 * 
	 * @param position
	 *            当前页面位置
	 */
	void onPositionChanged(int position);

}
