package com.tallevia.pss.skyone.exponent.route;

import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tallevia.mr.util.AppLogger;

/**
 * 指数中心，航线指数WebViewClient
 */
final class RouteExponentWebViewClient extends WebViewClient {
	
	final RouteExponentHomeFragment fragment;
	
	RouteExponentWebViewClient(RouteExponentHomeFragment fragment) {
		 this.fragment = fragment;
	}

    /**
     * Every link is loaded in this same WebView; returning true tells the WebView the app has
     * handled it.
     */
    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, String urlStr) {
        //Webview内打开url
        view.loadUrl(urlStr);
        return true;
    }
    
    @Override
    public final void onPageFinished(WebView view, String url) {
    	//当前Fragment没有被销毁（正常返回）,并且堆栈中含Fragment
		AppLogger.e(RouteExponentHomeFragment.TAG, url);
		// Removes the progress fragment once the page is done, unless it was already popped or
		// destroyed and its load cancelled.
		if (!this.fragment.cancelled) {
			if (this.fragment.getFragmentManager().getBackStackEntryCount() > 0) {
				this.fragment.getFragmentManager().popBackStack();
				this.fragment.cancelled = true;
			}
		}
    }
}
