/*
 * Builds the comments page from a string template and decides what back does on the comments
 * screen.
 */
package com.welneria.miapp.comments;

import android.text.TextUtils;
import android.webkit.WebView;

import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.utils.WebViewHelpers;

class CommentsActivityPresenter {

  private static final String ORIGIN_URL = "about:blank";

  private CommentsActivityInterface view;

  public CommentsActivityPresenter(final CommentsActivityInterface view) {
    this.view = view;
  }

  /**
   * Fills three placeholders in html_template_comments: %language% with a locale code, %url% with
   * the HTML-escaped story url, and %facebook_api_key% with the key from the server config, whose
   * social and facebook parts must be non-null.
   */
  public String getCommentsHtml(final ServerConfig serverConfig, final String storyUrl) {
    final String htmlTemplate =
        App.getContext().getString(R.string.html_template_comments);
    return htmlTemplate.replace("%language%", getLanguage())
        .replace("%url%", TextUtils.htmlEncode(storyUrl))
        .replace("%facebook_api_key%", serverConfig.getSocial().getFacebook().getApiKey());
  }

  private String getLanguage() {
    // Only an exact app_locale of es maps to es_LA; every other value, es-MX for example, maps to
    // en_US.
    String language = App.getContext().getString(R.string.app_locale);
    if ("es".equals(language)) {
      language = "es_LA";
    } else {
      language = "en_US";
    }
    return language;
  }

  public void onBackPressed(final WebView webView) {
    // about:blank is the history entry of the loaded template. On the template itself, back
    // finishes the screen. When the previous entry is the template, the template is reloaded
    // instead of going back. Otherwise back steps through history, and it does nothing when there
    // is no history.
    if (ORIGIN_URL.equals(WebViewHelpers.getWebViewUrl(webView))) {
      view.finishActivity();
    } else if (ORIGIN_URL.equals(WebViewHelpers.getPrevWebViewUrl(webView))) {
      view.loadComments();
    } else if (webView.canGoBack()) {
      view.goBackInWebView();
    }
  }
}
