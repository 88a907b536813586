/*
 * On any touch, restores the root layout's bottom padding, hides the soft keyboard and moves focus
 * to the touched view. It returns false, so the touch still reaches the view's normal handling.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.controllers;

import android.view.MotionEvent;
import android.view.View;

import com.tallevia.mr.util.SoftInputUtils;

/**
 * 触屏触发
 */
final class FocusTouchListener implements View.OnTouchListener {
    final OrderCreateHomeFragment owner;

    FocusTouchListener(OrderCreateHomeFragment owner) {
	this.owner = owner;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
	owner.rootLayout.setPadding(0, 0, 0, OrderCreateHomeFragment.TICKET_DATE_POPWIN_SPACE); // 初始化画布位置
	SoftInputUtils.hideSoftInput(owner.mainActivity);
	// The view must be made focusable in touch mode first, or requestFocus would not take focus
	// away from an input.
	view.setFocusable(true);
	view.setFocusableInTouchMode(true);
	view.requestFocus();
	return false;
    }
}
