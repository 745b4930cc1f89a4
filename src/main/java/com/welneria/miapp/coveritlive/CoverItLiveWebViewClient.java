/*
 * Hides the fragment's loading overlay each time the main widget WebView finishes a page, then
 * runs the default handling.
 */
package com.welneria.miapp.coveritlive;

import android.webkit.WebView;
import android.webkit.WebViewClient;

// FOR THE COVERITLIVE WIDGET
class CoverItLiveWebViewClient extends WebViewClient {
    private CoverItLiveFragmentInterface view;

    public CoverItLiveWebViewClient(CoverItLiveFragmentInterface view) {
        this.view = view;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.view.hideLoadingIndicator();

        super.onPageFinished(view, url);
    }
}
