package com.tallevia.pss.skyone.common.views;

/**
 * 状态切换监听器
 */
public interface OnStateToggleListener {
	/**
	 * 状态切换回调
	 * @param isOpen 打开为真
	 */
	void onStateChanged(boolean isOpen);

}
