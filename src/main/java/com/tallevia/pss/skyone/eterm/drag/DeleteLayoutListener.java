package com.tallevia.pss.skyone.eterm.drag;

/**
 * <p>
 * 设置右侧删除按钮的改变<br>
 * </p>
 * 
 */
public interface DeleteLayoutListener {

	/**
	 * 设置右侧删除区的可见状态和按压状态
	 * 
	 * @param visible
	 *            是否可见
	 * @param touch
	 *            是否按下
	 */
	void setDeleteLayoutState(boolean visible, boolean touch);
}
