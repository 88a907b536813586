package com.tallevia.pss.skyone.synthetical.exponent;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tallevia.mr.util.AppLogger;

/**
 * 查询Exponent
 * 查询结果WebView处理
 */
final class ExponentWebViewClient extends WebViewClient {

	// SyntheticalExponentHomeFragment
	final SyntheticalExponentHomeFragment fragment;

	/**
	 * Constructor
	 * @param fragment
	 */
	/* package */ExponentWebViewClient(
			SyntheticalExponentHomeFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.WebView
	 * , java.lang.String)
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView v, String url) {
		// Loading the URL here and returning true keeps links inside this WebView instead of
		// passing them to another app.
		v.loadUrl(url);
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView, java.lang.String)
	 */
	@Override
	public final void onPageFinished(WebView v, String url) {
		AppLogger.debug(SyntheticalExponentHomeFragment.TAG, url);
		// This runs for every finished page, including links followed inside the view. Once the
		// overlay has been popped or destroyed, cancelled stops any further pops.
		if (!fragment.cancelled
				&& fragment.getFragmentManager().getBackStackEntryCount() > 0) {
			fragment.getFragmentManager().popBackStack();
			fragment.cancelled = true;
		}
	}

}
