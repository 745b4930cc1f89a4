/*
 * Intercepts link navigation in the story WebView and turns links into launches through
 * StoryDetailFragmentInterface. Telephone links are always taken over. Any other link is taken
 * over only after onPageFinished has set pageLoaded; until then false is returned, so the WebView
 * loads the URL itself, as it does for the initial HTML.
 */
package com.welneria.miapp.stories.story;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

class StoryWebViewClient extends WebViewClient {

    private static final String TELEPHONE_URL_PREFIX = "tel:";
    private static final String EMAIL_URL_PREFIX = "mailto:";
    private static final String PDF_SERVICE_BASE_URL = "http://docs.google.com/viewer?url=";
    private static final String PDF_URL_EXTENSION = ".pdf";

    /**
     * Set by the first onPageFinished call and never cleared for the life of this client.
     */
    private boolean pageLoaded;
    private StoryDetailFragmentInterface view;

    public StoryWebViewClient(StoryDetailFragmentInterface view) {
        this.view = view;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        boolean handled = false;

        if (isTelephoneUrl(url)) {
            this.view.startDialActivity(url);
            handled = true;
        } else if (pageLoaded) {
            // Only links followed after the page has finished loading are handled here.
            if (isEmailUrl(url)) {
                // Every occurrence of the mailto prefix is removed, so only the text after it
                // reaches startEmail.
                this.view.startEmail(url.replace(EMAIL_URL_PREFIX, ""));
            } else {
                // Open PDF urls using Google's doc viewer instead of a direct download.
                if (isPdfUrl(url)) {
                    // Only the path is matched; the URL is encoded as the viewer's url parameter.
                    url = PDF_SERVICE_BASE_URL + Uri.encode(url);
                }
                this.view.openInAppBrowser(url);
            }
            handled = true;
        }

        return handled;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        pageLoaded = true;
        super.onPageFinished(view, url);
    }

    public boolean isTelephoneUrl(String url) {
        return url != null && url.length() > 0 && url.startsWith(TELEPHONE_URL_PREFIX);
    }

    public boolean isEmailUrl(String url) {
        return url != null && url.length() > 0 && url.startsWith(EMAIL_URL_PREFIX);
    }

    public boolean isPdfUrl(String url) {
        String path = url != null ? Uri.parse(url).getPath() : null;
        // Matches ".pdf" anywhere in the path, so "/docs/report.pdf" and "/a.pdf/view" both count;
        // ".pdf" in the query string alone does not.
        return path != null && path.length() > 0 && path.contains(PDF_URL_EXTENSION);
    }

}
