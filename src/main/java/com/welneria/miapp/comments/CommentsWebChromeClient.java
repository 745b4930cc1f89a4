/*
 * Keeps the comments screen's progress bar in step with WebView loading. The bar is shown when
 * progress below 100 arrives while it is GONE, updated on every callback, and hidden at 100. A
 * first report of 100 only sets and hides the bar, without showing it.
 */
package com.welneria.miapp.comments;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class CommentsWebChromeClient extends WebChromeClient {

  private CommentsActivityInterface view;

  public CommentsWebChromeClient(final CommentsActivityInterface view) {
    this.view = view;
  }

  @Override public void onProgressChanged(final WebView view, final int newProgress) {
    if (newProgress < 100 && this.view.getProgressBarVisibility() == View.GONE) {
      this.view.showProgressBar();
    }
    this.view.setProgressBarProgress(newProgress);
    if (newProgress == 100) {
      this.view.hideProgressBar();
    }
  }
}
