/*
 * Reads the current and previous URLs from a WebView's back-forward history and turns on
 * third-party cookies for a WebView.
 */
package com.welneria.miapp.utils;

import android.os.Build;
import android.webkit.CookieManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebView;

public class WebViewHelpers {

    public static String getPrevWebViewUrl(WebView webView) {
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        int currentHistoryItemIndex = webBackForwardList.getCurrentIndex();
        // Index 0 has no earlier entry and an empty history gives -1, so both return null.
        return currentHistoryItemIndex > 0 ? webBackForwardList.getItemAtIndex(currentHistoryItemIndex - 1).getUrl()
                                           : null;
    }

    public static String getWebViewUrl(WebView webView) {
        return webView.copyBackForwardList().getCurrentItem().getUrl();
    }

    public static void enableThirdPartyCookies(WebView view) {
        // setAcceptThirdPartyCookies exists only from API 21, so older devices are left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(view, true);
        }
    }

}
