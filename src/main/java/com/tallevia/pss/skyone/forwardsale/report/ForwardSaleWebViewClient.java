package com.tallevia.pss.skyone.forwardsale.report;

import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * 预售报表WebViewClient
 * 
 * 
 */
final class ForwardSaleWebViewClient extends WebViewClient {

    /**
     * 预售报表界面
     */
    private final ForwardSaleReportFragment fragment;
    
    /**
     * 
     * @param fragment
     *       预售报表界面
     */
    ForwardSaleWebViewClient(ForwardSaleReportFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 在当前WebView中加载链接
     * @param view
     *      加载的view
     * @param url
     *      加载的url
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loading the link here and returning true keeps every followed link inside this WebView
        // instead of handing it to another app.
        view.loadUrl(url);
        return true;
    }
    
    @Override
    public final void onPageFinished(WebView view, String url) {
        // Skipped once onDestroyed has marked the fragment cancelled. The overlay is popped, so
        // its back-stack entry goes with it.
        if (!this.fragment.cancelled) {
            this.fragment.activity.getFragmentManager().popBackStack();
            this.fragment.webView.setVisibility(View.VISIBLE);
            this.fragment.cancelled = true;
        }
    }
}
