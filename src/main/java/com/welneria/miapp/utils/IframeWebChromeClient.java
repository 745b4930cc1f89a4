package com.welneria.miapp.utils;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Sends a new window's first URL (iframe or target links) to the page's own view.
 */
public class IframeWebChromeClient extends WebChromeClient {

    @Override
    public boolean onCreateWindow(WebView originalWebView, boolean isDialog, boolean isUserGesture,
                                  Message resultMsg) {
        WebView newWebView = new WebView(originalWebView.getContext());
        newWebView.setWebViewClient(new TempWebViewClient(originalWebView));

        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        resultMsg.sendToTarget();

        return true;
    }
}
