/*
 * Operations that CommentsActivityPresenter and the comments web clients call on the activity:
 * reading the server config, reloading the comments template, driving the progress bar, finishing,
 * and stepping back in the WebView.
 */
package com.welneria.miapp.comments;

import com.welneria.miapp.serverconfig.models.ServerConfig;

interface CommentsActivityInterface {

  ServerConfig getServerConfig();

  void loadComments();

  void showProgressBar();

  void hideProgressBar();

  void setProgressBarProgress(final int newProgress);

  int getProgressBarVisibility();

  void finishActivity();

  void goBackInWebView();
}
