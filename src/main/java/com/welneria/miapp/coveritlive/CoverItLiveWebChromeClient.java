/*
 * Answers the widget's requests for a new window by handing WebView a fresh, unattached WebView
 * through the message's transport; that WebView's client then redirects whatever the popup would
 * load.
 */
package com.welneria.miapp.coveritlive;

import android.os.Message;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

// FOR THE EXTERNAL LINKS IN COVERITLIVE WIDGET
class CoverItLiveWebChromeClient extends WebChromeClient {
    private CoverItLiveFragmentInterface view;

    public CoverItLiveWebChromeClient(CoverItLiveFragmentInterface view) {
        this.view = view;
    }

    @Override
    public boolean onCreateWindow(WebView originalWebView, boolean isDialog, boolean isUserGesture,
                                  Message resultMsg) {
        WebView newWebView = new WebView(originalWebView.getContext());

        newWebView.setWebViewClient(new CoverItLiveTempWebViewClient(view, originalWebView));

        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        // Sending the message delivers the new WebView to the requester.
        resultMsg.sendToTarget();

        return true;
    }
}
