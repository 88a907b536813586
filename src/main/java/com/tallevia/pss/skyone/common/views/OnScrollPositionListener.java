package com.tallevia.pss.skyone.common.views;

/**
 * 当列表项滚动到某个位置事件监听器
 */
public interface OnScrollPositionListener {

	/**
	 * 列表项滚动到某个位置时回调
	 * 
	 * @param position
	 *            当前列表项位置
	 */
	void onPositionScrolled(int position);

}
