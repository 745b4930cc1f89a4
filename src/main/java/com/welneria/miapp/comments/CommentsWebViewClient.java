package com.welneria.miapp.comments;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class CommentsWebViewClient extends WebViewClient {

  private CommentsActivityInterface view;

  public CommentsWebViewClient(final CommentsActivityInterface view) {
    this.view = view;
  }

  @Override public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
    boolean result;
    // A url containing "_rdr#_=_" or "logout.php" reloads the comments template, and returning
    // true keeps the WebView from loading that url over it. All other urls load in place with the
    // progress bar shown.
    if (url.contains("_rdr#_=_") || url.contains("logout.php")) {
      this.view.loadComments();
      result = true;
    } else {
      this.view.showProgressBar();
      view.loadUrl(url);
      result = true;
    }

    return result;
  }
}
