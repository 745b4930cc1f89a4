/*
 * Decides what the browser screen loads: it strips quote characters from the url and accepts it
 * only when it is http or https.
 */
package com.welneria.miapp.browser;

import android.webkit.URLUtil;

class BrowserActivityPresenter {

  private BrowserActivityInterface view;

  public BrowserActivityPresenter(final BrowserActivityInterface view) {
    this.view = view;
  }

  public void init(final String url) {
    if (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url)) {
      view.initBrowserWebView();
      view.loadUrl(url);
    } else {
      view.setErrorText();
    }
  }

  public String cleanUrl(final String url) {
    if (url != null) {
      return url.replace("about:%22", "").replace("%22", "").replace("\"", "");
    } else {
      return url;
    }
  }
}
