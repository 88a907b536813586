/*
 * Hit-tests raw screen coordinates against views; findChildAt applies isPointInView to each child
 * of a ListView in turn.
 */
package com.tallevia.mr.util;

import android.view.View;
import android.widget.ListView;

/**
 * 视图工具类：按屏幕坐标判断触点所在的视图。
 */
public final class ViewUtils {

	private ViewUtils() {
	}

	/**
	 * @return 屏幕坐标(rawX, rawY)是否落在view内。
	 */
	public static boolean isPointInView(final View view, final float rawX, final float rawY) {
		if (view == null) {
			return false;
		}
		final int[] location = new int[2];
		// Gives the screen position, comparable with raw touch coordinates, rather than the
		// position inside the parent.
		view.getLocationOnScreen(location);
		// Left and top edges count as inside, right and bottom edges do not: at x 100 with width
		// 50, rawX 149.9 is inside and 150 is not.
		return rawX >= location[0] && rawX < location[0] + view.getWidth() && rawY >= location[1]
				&& rawY < location[1] + view.getHeight();
	}

	/**
	 * @return 屏幕坐标(rawX, rawY)处可见的子视图，没有则为null。
	 */
	public static View findChildAt(final ListView listView, final float rawX, final float rawY) {
		// ListView children are only the rows currently laid out, so off-screen items are never
		// found; the first match in child order wins.
		for (int i = 0; i < listView.getChildCount(); i++) {
			final View child = listView.getChildAt(i);
			if (isPointInView(child, rawX, rawY)) {
				return child;
			}
		}
		return null;
	}
}
