/*
 * Intercepts link navigation in the browser WebView. A mailto url goes to the email launcher with
 * its mailto: prefix removed; any other url is loaded into the same WebView with the progress bar
 * shown. It returns true in both cases because it handles each one itself.
 */
package com.welneria.miapp.browser;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class BrowserWebViewClient extends WebViewClient {

  private BrowserActivityInterface view;

  public BrowserWebViewClient(final BrowserActivityInterface view) {
    this.view = view;
  }

  @Override public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
    if (url.startsWith("mailto")) {
      this.view.startEmail(url.replace("mailto:", ""));
    } else {
      this.view.showProgressBar();
      view.loadUrl(url);
    }

    return true;
  }
}
