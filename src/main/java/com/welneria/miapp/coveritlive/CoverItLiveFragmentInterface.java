/*
 * Callbacks the WebView clients use to drive the hosting fragment.
 */
package com.welneria.miapp.coveritlive;

interface CoverItLiveFragmentInterface {
    void openInAppBrowser(String url);
    void hideLoadingIndicator();
}
