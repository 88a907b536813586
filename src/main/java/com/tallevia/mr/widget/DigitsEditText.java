/*
 * Keeps the soft keyboard hidden for an EditText and trims its accessibility events. Focus changes
 * and touches first run the normal EditText handling, then hide the keyboard whenever the input
 * method is active for this view. Focus accessibility events are dropped, and text-change events
 * are rewritten as one character added or removed at the end of the text.
 */
package com.tallevia.mr.widget;

import android.content.Context;
import android.graphics.Rect;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.accessibility.AccessibilityEvent;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.tallevia.mr.util.AppLogger;

/**
 * 
 * 不弹出软键盘的输入框，并精简文本变化的无障碍事件
 *
 */
public class DigitsEditText extends EditText {

	public DigitsEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		// ORs in the no-suggestions flag, so the input type set from XML keeps its other bits.
		setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
	}

	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		InputMethodManager imManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imManager != null && imManager.isActive(this)) {
			AppLogger.logDebug("DigitsEditText", "onFocusChanged");
			imManager.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The default handling runs first, so a touch still places the cursor and takes focus
		// before the keyboard is hidden; its result is returned unchanged.
		boolean result = super.onTouchEvent(event);
		InputMethodManager imManager = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imManager != null && imManager.isActive(this)) {
			AppLogger.logDebug("DigitsEditText", "onTouchEvent");
			imManager.hideSoftInputFromWindow(getApplicationWindowToken(), 0);
		}
		return result;
	}
	
	@Override
	public void sendAccessibilityEventUnchecked(AccessibilityEvent event) {
		int eventType = event.getEventType();
		if (eventType == AccessibilityEvent.TYPE_VIEW_FOCUSED)
			return;
		if (eventType == AccessibilityEvent.TYPE_VIEW_TEXT_CHANGED) {
			int added = event.getAddedCount();
			int removed = event.getRemovedCount();
			int length = event.getBeforeText().length();
			// Example: with before-text "123", any insertion is reported as one character added at
			// index 3, and any deletion as one removed at index 2; equal counts, such as a
			// same-length replacement, send no event.
			if (added > removed) {// add a char
				event.setRemovedCount(0);
				event.setAddedCount(1);
				event.setFromIndex(length);
			} else if (removed > added) {// delete a char
				event.setRemovedCount(1);
				event.setAddedCount(0);
				event.setFromIndex(length - 1);
			} else {
				return;
			}
		}
		super.sendAccessibilityEventUnchecked(event);
	}
}
