package com.tallevia.pss.skyone.forward.busyfree;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tallevia.mr.util.AppLogger;

/**
 * 查询busyfree
 * 查询结果WebView处理
 */
final class ForwardBusyFreeWebViewClient extends WebViewClient {

	// ForwardBusyFreeReportFragment
	final ForwardBusyFreeReportFragment fragment;

	/**
	 * Constructor
	 * @param fragment
	 */
	/* package */ForwardBusyFreeWebViewClient(
			ForwardBusyFreeReportFragment fragment) {
		super();
		this.fragment = fragment;
	}

	/*
	 * (non-Javadoc)
	 * @see
	 * android.webkit.WebViewClient#shouldOverrideUrlLoading(android.webkit.
	 * WebView , java.lang.String)
	 */
	@Override
	public final boolean shouldOverrideUrlLoading(WebView v, String url) {
		// Following links inside this WebView keeps navigation out of an external browser.
		v.loadUrl(url);
		return true;
	}

	/*
	 * (non-Javadoc)
	 * @see android.webkit.WebViewClient#onPageFinished(android.webkit.WebView,
	 * java.lang.String)
	 */
	@Override
	public final void onPageFinished(WebView v, String url) {
		AppLogger.debug(ForwardBusyFreeReportFragment.TAG, url);
		// When cancelled is set, the overlay is already gone and the page is left hidden.
		if (!fragment.cancelled) {
			// Popped like the other report pages, so the overlay's back-stack entry goes with it.
			fragment.activity.getFragmentManager().popBackStack();
			fragment.webView.setVisibility(View.VISIBLE);
			fragment.cancelled = true;
		}
	}
}
