/*
 * Keeps every navigation inside the holiday index WebView and removes the progress fragment once a
 * page has finished loading.
 */
package com.tallevia.pss.skyone.holidayexponent;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tallevia.mr.util.AppLogger;

final class HolidayWebViewClient extends WebViewClient {
	private final HolidayExponentHomeFragment fragment;

	HolidayWebViewClient(final HolidayExponentHomeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(final WebView view,
			final String url) {
		// Loading the URL here and returning true keeps navigation in this WebView instead of
		// handing it to another app.
		view.loadUrl(url);
		return true;
	}

	@Override
	public final void onPageFinished(final WebView view, final String url) {
		AppLogger.logInfo(HolidayExponentHomeFragment.TAG, url);
		// Pops once per request: the flag is set after the pop, so later page finishes, such as
		// redirects, leave the back stack unchanged.
		if ((!this.fragment.requestCancelled) && (this.fragment.getFragmentManager().getBackStackEntryCount() > 0)) {
			this.fragment.getFragmentManager().popBackStack();
			this.fragment.requestCancelled = true;
		}
	}
}
