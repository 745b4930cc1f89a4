/*
 * Keeps the client passed to setWebViewClient and sends loadUrl calls to its
 * shouldOverrideUrlLoading instead of loading them; with a TempWebViewClient, the first URL loads
 * in the other WebView.
 */
package com.welneria.miapp.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class UrlOverrideWebView extends WebView {

    private WebViewClient webViewClient;

    public UrlOverrideWebView(Context context) {
        super(context);
    }

    public UrlOverrideWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public UrlOverrideWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setWebViewClient(WebViewClient webViewClient) {
        this.webViewClient = webViewClient;
        super.setWebViewClient(webViewClient);
    }

    @Override
    public void loadUrl(String url) {
        if (webViewClient != null) {
            // The boolean result is ignored, so while a client is set nothing loads in this view.
            webViewClient.shouldOverrideUrlLoading(this, url);
        } else {
            super.loadUrl(url);
        }
    }

}
