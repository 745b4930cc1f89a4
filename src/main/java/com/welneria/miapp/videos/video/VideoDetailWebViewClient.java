package com.welneria.miapp.videos.video;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class VideoDetailWebViewClient extends WebViewClient {
  private VideoDetailFragmentInterface view;

  public VideoDetailWebViewClient(VideoDetailFragmentInterface view) {
    this.view = view;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView webView, String url) {
    // when a user clicks a link within the webview
    // Strip any quotes from the URL
    String urlWithoutQuotes = url.replace("\"", "");
    // Any URL starting with "mailto" goes to email, and every "mailto:" in it is removed.
    if (urlWithoutQuotes.startsWith("mailto")) {
      String emailAddress = urlWithoutQuotes.replace("mailto:", "");
      view.startEmail(emailAddress);
    } else {
      // Every other URL, whatever its scheme, opens in the in-app browser.
      view.openInAppBrowser(urlWithoutQuotes);
    }
    // this prevents the WebView from opening the URL
    return true;
  }
}
