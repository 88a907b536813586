package com.tallevia.pss.skyone.eterm.drag;

/**
 * <p>
 * 黑屏界面的刷新接口<br>
 * </p> 
 */
public interface RefreshListener {

	/**
	 * 黑屏的刷新
	 */
	void refresh();
}
