/*
 * Screen that shows the comment thread for a story in a WebView. It reads the story url and the
 * server configuration from the intent, configures the WebView, and loads an HTML page that
 * CommentsActivityPresenter builds from a string template. The comments web clients call back
 * through CommentsActivityInterface to drive progress and to reload the template. Back presses are
 * decided by the presenter from the WebView's history.
 */
package com.welneria.miapp.comments;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.welneria.miapp.LockedOrientationActivity;
import com.welneria.miapp.R;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.utils.IntentHelpers;
import com.welneria.miapp.utils.WebViewHelpers;

public class CommentsActivity extends LockedOrientationActivity implements CommentsActivityInterface {

  private CommentsActivityPresenter presenter = new CommentsActivityPresenter(this);
  private WebView commentsWebView;
  private ProgressBar progressBar;
  private ServerConfig serverConfig;
  private String storyUrl;

  @Override protected void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_comments);

    final Intent intent = getIntent();
    serverConfig = (ServerConfig) intent.getSerializableExtra("server_config");
    storyUrl = intent.getStringExtra("url");

    commentsWebView = (WebView) findViewById(R.id.comments_web_view);
    progressBar = (ProgressBar) findViewById(R.id.activity_comments_progress_bar);

    // Needs commentsWebView, serverConfig and storyUrl set above; the clients are attached before
    // the first load so that it reports progress.
    initCommentsWebView();
    loadComments();
  }

  @Override public boolean onCreateOptionsMenu(final Menu menu) {
    final MenuInflater inflater = getMenuInflater();
    inflater.inflate(R.menu.comments_activity, menu);
    return true;
  }

  @Override public boolean onOptionsItemSelected(final MenuItem item) {
    boolean result = true;
    switch (item.getItemId()) {
      case android.R.id.home:
        // Home leaves the screen at once, whatever the WebView history holds.
        finishActivity();
        break;
      case R.id.action_about:
        IntentHelpers.startAboutActivity(CommentsActivity.this, getServerConfig());
        break;
      case R.id.action_settings:
        IntentHelpers.startSettingsActivity(CommentsActivity.this);
        break;
      default:
        result = super.onOptionsItemSelected(item);
    }
    return result;
  }

  @Override public void onBackPressed() {
    // The presenter chooses between finishing, reloading the template and stepping back in
    // history.
    presenter.onBackPressed(commentsWebView);
  }

  @SuppressLint("SetJavaScriptEnabled")
  private void initCommentsWebView() {
    commentsWebView.getSettings().setJavaScriptEnabled(true);
    WebViewHelpers.enableThirdPartyCookies(commentsWebView);
    commentsWebView.setWebViewClient(new CommentsWebViewClient(this));
    commentsWebView.setWebChromeClient(new CommentsWebChromeClient(this));
    commentsWebView.setBackgroundColor(getResources().getColor(R.color.app_background));
  }

  @Override public ServerConfig getServerConfig() {
    return serverConfig;
  }

  @Override public void loadComments() {
    commentsWebView.loadDataWithBaseURL("http://localhost/",
        presenter.getCommentsHtml(serverConfig, storyUrl), "text/html", "UTF-8", null);
  }

  @Override public void showProgressBar() {
    progressBar.setVisibility(View.VISIBLE);
  }

  @Override public void hideProgressBar() {
    progressBar.setVisibility(View.GONE);
  }

  @Override public int getProgressBarVisibility() {
    return progressBar.getVisibility();
  }

  @Override public void setProgressBarProgress(final int newProgress) {
    progressBar.setProgress(newProgress);
  }

  @Override public void finishActivity() {
    finish();
  }

  @Override public void goBackInWebView() {
    commentsWebView.goBack();
  }
}
