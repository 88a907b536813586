/*
 * Passes confirmed single taps and double taps from the batch list to
 * EtermMenuFragment.handleBatchTap, with send false for a single tap and true for a double tap.
 * Both callbacks then return the default result.
 */
package com.tallevia.pss.skyone.eterm.drag;

import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * <p>
 * 菜单的手势监听事件<br>
 * </p>
 * 
 */
final class MenuGestureListener extends GestureDetector.SimpleOnGestureListener {

	/** 最外层 */
	final EtermMenuFragment owner;

	/**
	 * 构造函数调用
	 * @param owner
	 */
	MenuGestureListener(EtermMenuFragment owner) {
		this.owner = owner;
	}

	@Override
	public final boolean onSingleTapConfirmed(MotionEvent e) {
		owner.handleBatchTap(e, false);
		return super.onSingleTapConfirmed(e);
	}

	@Override
	public final boolean onDoubleTap(MotionEvent e) {
		owner.handleBatchTap(e, true);
		return super.onDoubleTap(e);
	}
}
