/*
 * Hides the soft keyboard and reports whether the input method is active, through an
 * InputMethodManager fetched once from the application context when the class loads. It also
 * throttles repeated clicks with one static timestamp shared by all callers.
 */
package com.tallevia.mr.util;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.tallevia.mr.app.ActivityStackManager;

/**
 * 软键盘输入工具类：
 * <p>
 * 1.按钮的连续点击
 */
public final class SoftInputUtils {

	public static final String TAG = SoftInputUtils.class.getSimpleName();
	/** 全局上下文 */
	private static Context context = ActivityStackManager.getApplication();
	/** 输入法管理器 */
	private static InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

	/** 上一次点击按钮的时间 */
	private static long lastClickTime = 0L;

	/**
	 * 只提供工具方法，不允许实例化该类。
	 */
	private SoftInputUtils() {
	}

	/**
	 * 检测输入法状态是否处于激活状态
	 */
	public static boolean isSoftInputActive() {
		return inputMethodManager.isActive();
	}

	/**
	 * 
	 * 隐藏软键盘
	 * 
	 * @param activity
	 */
	public static void hideSoftInput(Activity activity) {
		if (null != activity) {
			hideSoftInput(activity.getWindow().getDecorView());
		}
	}

	/**
	 * 隐藏输入法
	 * 
	 * @param view
	 */
	public static void hideSoftInput(View view) {
		if (null != view) {
			inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

	/**
	 * 检测点击按钮的间隔时间。默认为800毫秒。
	 * 
	 * @return 返回true,表示间隔时间较小；返回false,表示间隔时间较大。
	 */
	public static boolean isRepeatedClick() {
		return isFastClick(800);
	}

	/**
	 * 检测点击按钮的间隔时间。
	 * 
	 * @param splitTime
	 *            间隔的时间，单位是毫秒
	 * @return 返回true,表示间隔时间较小；返回false,表示间隔时间较大。
	 */
	public static boolean isFastClick(long splitTime) {
		boolean isRepeated = false;
		long tmpLastClickTime = System.currentTimeMillis();
		long currentClickTime = tmpLastClickTime;
		long checkTime = Math.abs(currentClickTime - lastClickTime);
		if (checkTime < splitTime) {
			isRepeated = true;
		} else {
			// Only an accepted click moves lastClickTime, so fast taps are measured from the last
			// accepted one. With a tap accepted at 1000 ms and splitTime 800, a tap at 1500 gives
			// 500 and is rejected; one at 1900 gives 900 and is accepted.
			lastClickTime = tmpLastClickTime;
		}
		return isRepeated;
	}

}
