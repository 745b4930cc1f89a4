/*
 * Handles navigation in the temporary WebView created for a popup window. URLs containing the
 * embed page address are loaded back into the original widget WebView, and any other URL goes to
 * the fragment to open in the in-app browser.
 */
package com.welneria.miapp.coveritlive;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CoverItLiveTempWebViewClient extends WebViewClient {
    private static final String EMBED_BASE_URL = "http://www.coveritlive.com/embed.html";
    private CoverItLiveFragmentInterface view;
    private WebView originalWebView;

    public CoverItLiveTempWebViewClient(CoverItLiveFragmentInterface view, WebView originalWebView) {
        this.view = view;
        this.originalWebView = originalWebView;
    }

    // EMBED LINKS LOAD IN THE ORIGINAL WEBVIEW, ALL OTHERS OPEN IN THE IN-APP BROWSER
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (url.contains(EMBED_BASE_URL)) {
            originalWebView.loadUrl(url);
        }
        else {
            this.view.openInAppBrowser(url);
        }

        // Returning true means the popup WebView never loads any URL itself.
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        this.view.hideLoadingIndicator();

        super.onPageFinished(view, url);
    }
}
