/*
 * Tracks soft keyboard visibility from this layout's bottom edge: the largest bottom seen counts
 * as the keyboard-hidden height, and any smaller bottom means the keyboard is up. Changes go to an
 * IndexChangeListener as fixed codes: -1 on the first layout, -3 on every layout while shorter
 * than that maximum, and -2 once when the full height returns after being shorter. The listener
 * must be set before the first layout to receive -1.
 */
package com.tallevia.pss.skyone.common.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.InputMethodManager;
import android.widget.RelativeLayout;

import com.tallevia.mr.util.AppLogger;

/**
 * 键盘显示监听器
 */
public class CustomKeyboardLayout extends RelativeLayout {
	/** TAG标记 */
	private static final String TAG = CustomKeyboardLayout.class.getSimpleName();

	/** 布局初始化标记 */
	private boolean keyboardLaidOut;
	/** 键盘显示标记 */
	private boolean keyboardShown;
	/** 布局最大高度 */
	private int maxLayoutHeight;
	/** 监听者 */
	private IndexChangeListener stateListener;
	/** 上下文 */
	private Context context;

	/**
	 * 键盘信息排版
	 * 
	 * @param context
	 * @param attrs
	 */
	public CustomKeyboardLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	/**
	 * [键盘变化监听器]<BR>
	 * 
	 * @param listener
	 */
	public final void setKeyboardListener(IndexChangeListener listener) {
		stateListener = listener;
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		AppLogger.e(TAG, String.format("onLayout   %s=%s=%s=%s", left, top, right, bottom));
		// Used only for the log line below; it plays no part in the detection.
		InputMethodManager m = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		AppLogger.e(TAG, "input == " + m.isActive());
		if (!keyboardLaidOut) {// 初始化高度
			keyboardLaidOut = true;
			maxLayoutHeight = bottom;
			if (stateListener != null) {
				stateListener.onIndexChanged(-1);
			}
		} else {// 更新最大布局高度
			// Keeps the tallest bottom seen; bottoms of 1800 then 1100 keep 1800, so the second
			// layout counts as keyboard shown.
			maxLayoutHeight = maxLayoutHeight < bottom ? bottom : maxLayoutHeight;
		}
		if (keyboardLaidOut && maxLayoutHeight > bottom) {// bottom小于最大布局高度，说明键盘显示
			keyboardShown = true;
			if (stateListener != null) {
				stateListener.onIndexChanged(-3);
			}
			AppLogger.e(TAG, "show keyboard.......");
		}
		if (keyboardLaidOut && keyboardShown && (maxLayoutHeight == bottom)) {// bottom等于最大布局高度，说明键盘隐藏
			keyboardShown = false;
			if (stateListener != null) {
				stateListener.onIndexChanged(-2);
			}
			AppLogger.e(TAG, "hide keyboard.......");
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		AppLogger.e(TAG, String.format("onSizeChanged  %s=%s=%s=%s", w, h, oldw, oldh));
	}

}
