package com.tallevia.pss.skyone.common.views;

/**
 * Callback that receives the index of the selected entry.
 */
public interface OnIndexSelectedListener {

	/**
	 * 在索引项被选中时回调
	 * @param index 被选中的索引
	 */
	void onIndexSelected(int index);

}
