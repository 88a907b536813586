package com.tallevia.pss.skyone.eterm.drag;

/**
 * <p>
 * 页签切换的监听<br>
 * </p> 
 */
public interface TabSwitchListener {
	/**
	 * 切换页签
	 */
	void toggleTab();

	/**
	 * 设置左侧菜单页签切换按钮的显示与隐藏
	 * 
	 * @param enabled
	 *            是否显示
	 */
	void setMenuEnabled(boolean enabled);
}
