/*
 * Callbacks that BrowserActivityPresenter and the two browser web clients use to reach the
 * activity's WebView, progress bar, error text and email launcher without touching Android views
 * directly.
 */
package com.welneria.miapp.browser;

import android.app.Activity;

import com.welneria.miapp.serverconfig.models.ServerConfig;

interface BrowserActivityInterface {

  Activity getActivity();

  void initBrowserWebView();

  void loadUrl(final String url);

  ServerConfig getServerConfig();

  void showProgressBar();

  void hideProgressBar();

  void setProgressBarProgress(final int progress);

  int getProgressBarVisibility();

  void setErrorText();

  void startEmail(final String emailAddress);
}
