package com.tallevia.pss.skyone.common.views;

import android.view.View;

/**
 * Callback fired when the left and right views of a list row change together.
 */
public interface OnViewPairChangeListener {

	/**
	 * 左右两个View发生变化时调用
	 * @param left 左侧View
	 * @param right 右侧View
	 * @param position 位于ListView中第几项
	 * @param id ListView中该项的id
	 */
	void onViewPairChanged(View left, View right, int position, int id);

}
