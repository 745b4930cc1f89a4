package com.welneria.miapp.utils;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class TempWebViewClient extends WebViewClient {

    private WebView otherWebView;

    public TempWebViewClient(WebView otherWebView) {
        this.otherWebView = otherWebView;
    }

    /**
     * Forwards only the first URL, then drops the reference; later URLs are dropped. Returning
     * true stops this view from loading the URL itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (otherWebView != null) {
            otherWebView.loadUrl(url);
            otherWebView = null;
        }

        return true;
    }
}
