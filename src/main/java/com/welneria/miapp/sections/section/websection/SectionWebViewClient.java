/*
 * Reports the section as loaded when a page finishes, then sends every later navigation to the
 * in-app browser instead of the WebView.
 */
package com.welneria.miapp.sections.section.websection;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class SectionWebViewClient extends WebViewClient {

    private SectionWebFragmentInterface view;

    private boolean pageLoaded;

    public SectionWebViewClient(SectionWebFragmentInterface view) {
        super();
        this.view = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        boolean shouldOverride = false;

        // Before the first onPageFinished, loads such as redirects stay in the WebView. After it,
        // each one is cancelled by returning true, even when no activity is attached to open the
        // browser.
        if (pageLoaded) {
            // Open in app browser
            if (view.getSectionsActivity() != null) {
                view.openInAppBrowser();
            }

            shouldOverride = true;
        }

        return shouldOverride;
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        // Notify sections activity
        if (view.getSectionsActivity() != null) {
            view.getSectionsActivity().onSectionLoaded(view.getSectionPosition());
        }

        pageLoaded = true;
    }

}
