/*
 * Screen that shows one web page in a WebView, taking its url and server configuration from the
 * intent extras. onCreate binds the views and hands the cleaned url to BrowserActivityPresenter,
 * which either configures the WebView and loads the page or shows an error text.
 * BrowserWebViewClient and BrowserWebChromeClient call back through BrowserActivityInterface to
 * drive the progress bar and to handle mailto links. Back steps through the WebView's history
 * before closing the screen.
 */
package com.welneria.miapp.browser;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welneria.miapp.LockedOrientationActivity;
import com.welneria.miapp.R;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.utils.IntentHelpers;
import com.welneria.miapp.utils.WebViewHelpers;

public class BrowserActivity extends LockedOrientationActivity implements BrowserActivityInterface {

  /**
   * Built during field initialization, before onCreate, and only stores this reference, so the
   * view fields it later reaches must be bound before init is called.
   */
  private BrowserActivityPresenter presenter = new BrowserActivityPresenter(this);
  private WebView browserWebView;
  private TextView errorTextView;
  private ProgressBar progressBar;
  private ServerConfig serverConfig;
  /**
   * Url exactly as received from the intent; the open-in-browser action uses this value, while the
   * WebView loads the cleaned one.
   */
  private String url;

  @Override protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_browser);

    final ActionBar actionBar = getSupportActionBar();
    if (actionBar != null) {
      actionBar.setLogo(R.drawable.logo);
    }

    final Intent intent = getIntent();
    url = intent.getStringExtra("url");
    // Null when the extra is absent; it is only passed to the about screen and returned from
    // getServerConfig.
    serverConfig = (ServerConfig) intent.getSerializableExtra("server_config");

    progressBar = (ProgressBar) findViewById(R.id.activity_browser_progress_bar);
    browserWebView = (WebView) findViewById(R.id.activity_browser_web_view);
    errorTextView = (TextView) findViewById(R.id.activity_browser_error);

    // Must run after the findViewById calls, because init calls initBrowserWebView or
    // setErrorText, and those use browserWebView and errorTextView.
    presenter.init(presenter.cleanUrl(url));
  }

  @Override public boolean onCreateOptionsMenu(final Menu menu) {
    final MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.browser_activity, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(final MenuItem item) {
    // Handled items return true; any other id returns the superclass result.
    boolean result = true;
    switch (item.getItemId()) {
      case android.R.id.home:
        finish();
        break;
      case R.id.action_open_in_browser:
        IntentHelpers.openInExternalBrowser(BrowserActivity.this, url);
        break;
      case R.id.action_about:
        IntentHelpers.startAboutActivity(BrowserActivity.this, serverConfig);
        break;
      case R.id.action_settings:
        IntentHelpers.startSettingsActivity(BrowserActivity.this);
        break;
      default:
        result = super.onOptionsItemSelected(item);
    }
    return result;
  }

  @Override public void onBackPressed() {
    // Back closes the screen only when the WebView has no earlier page to return to.
    if (browserWebView.canGoBack()) {
      browserWebView.goBack();
    } else {
      finish();
    }
  }

  @Override public Activity getActivity() {
    return this;
  }

  /**
   * Called by the presenter only for http or https urls. Turns on JavaScript, DOM storage,
   * third-party cookies, built-in zoom, and a wide viewport with overview mode so pages fit the
   * screen width. Attaches the two clients so that loads report progress and link clicks go
   * through BrowserWebViewClient.
   */
  @SuppressLint("SetJavaScriptEnabled") @Override public void initBrowserWebView() {
    browserWebView.getSettings().setJavaScriptEnabled(true);
    WebViewHelpers.enableThirdPartyCookies(browserWebView);
    browserWebView.getSettings().setLoadWithOverviewMode(true);
    browserWebView.getSettings().setUseWideViewPort(true);
    browserWebView.getSettings().setBuiltInZoomControls(true);
    browserWebView.getSettings().setDomStorageEnabled(true);
    browserWebView.setWebViewClient(new BrowserWebViewClient(this));
    browserWebView.setWebChromeClient(new BrowserWebChromeClient(this));
  }

  @Override public void loadUrl(final String url) {
    browserWebView.loadUrl(url);
  }

  @Override public ServerConfig getServerConfig() {
    return serverConfig;
  }

  @Override public void showProgressBar() {
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override public void hideProgressBar() {
    progressBar.setVisibility(View.GONE);
  }

  @Override public void setProgressBarProgress(final int progress) {
    progressBar.setProgress(progress);
  }

  /**
   * Lets the chrome client show the bar only when it is currently GONE.
   */
  @Override public int getProgressBarVisibility() {
    return progressBar.getVisibility();
  }

  /**
   * Used for non-http urls; in that case the WebView is never configured or loaded.
   */
  @Override public void setErrorText() {
    errorTextView.setText(getString(R.string.no_load));
  }

  @Override public void startEmail(final String emailAddress) {
    IntentHelpers.startEmailIntent(this, emailAddress);
  }
}
