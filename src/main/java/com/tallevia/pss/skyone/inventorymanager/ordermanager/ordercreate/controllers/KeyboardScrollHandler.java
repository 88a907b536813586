/*
 * Scrolls the owner's scroll view on messages 0 and 1, but only while an edit text is current.
 * Message 1 scrolls down by SCROLL_DISTANCE when the input sits at or below
 * NEED_SCROLL_TOP_DISTANCE. Message 0 scrolls back up. The owner's isFirstLoad flag pairs the two
 * scrolls.
 */
package com.tallevia.pss.skyone.inventorymanager.ordermanager.ordercreate.controllers;

import android.os.Handler;
import android.os.Message;
import android.widget.EditText;

import com.tallevia.pss.skyone.common.util.CommonUtils;
import com.tallevia.pss.skyone.common.views.CustomPopWin;

/**
 * 根据软键盘的出现以及收起来滚动主界面
 */
final class KeyboardScrollHandler extends Handler {
    final OrderCreateHomeFragment owner;

    KeyboardScrollHandler(OrderCreateHomeFragment owner) {
	this.owner = owner;
    }

    @Override
    public final void handleMessage(Message msg) {
	// 没有当前输入框时不做处理
	EditText editText = CommonUtils.getCurrentEditText();
	if (editText != null) {
	    switch (msg.what) {
	    case 0:
		CustomPopWin.dismissAll();
		// isFirstLoad is set only after a downward scroll in case 1, so this reverses that scroll
		// once and not on later messages.
		if (owner.isFirstLoad) {
		    owner.scrollView.scrollBy(0, -OrderCreateHomeFragment.SCROLL_DISTANCE);
		    owner.isFirstLoad = false;
		}
		editText.setText(editText.getText()); // 让光标显示出来
		// Resetting the text and then selecting its end places the cursor after the last
		// character.
		editText.setSelection(editText.getText().length());
		break;
	    case 1:
		// Nothing happens for message 1 unless the owner's isScrollReset is set.
		if (owner.isScrollReset) {
		    CustomPopWin.dismissAll();
		    int[] location = new int[2];
		    editText.getLocationInWindow(location);
		    if (location[1] >= OrderCreateHomeFragment.NEED_SCROLL_TOP_DISTANCE) {
			owner.scrollView.scrollBy(0, OrderCreateHomeFragment.SCROLL_DISTANCE);
			owner.isFirstLoad = true;
		    }
		    OrderCreateHomeFragment.clearScrollReset(owner);
		    editText.setText(editText.getText()); // 让光标显示出来
		    editText.setSelection(editText.getText().length());
		}
		break;
	    default:
		break;
	    }
	}
    }
}
