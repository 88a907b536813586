/*
 * Runnable posted by CommonUtils.scrollToTop that scrolls its ScrollView fully to the top when it
 * runs on the view's thread.
 */
package com.tallevia.pss.skyone.common.util;

import android.view.View;
import android.widget.ScrollView;

final class ScrollToTopTask implements Runnable {

	private final ScrollView scrollView;

	private final int fullScrollDirection;

	ScrollToTopTask(final ScrollView scrollView) {
		this.scrollView = scrollView;
		this.fullScrollDirection = View.FOCUS_UP;
	}

	@Override
	public final void run() {
		this.scrollView.fullScroll(fullScrollDirection);
	}

}
