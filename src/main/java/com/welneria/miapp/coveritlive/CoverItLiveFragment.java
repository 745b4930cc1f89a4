/*
 * Shows a live-blog widget for a feed item inside a WebView. The item and server config travel
 * through the argument bundle and are read back in onCreate. onActivityCreated builds HTML from
 * the item's first altcast code and first photo URL and loads it. The fragment passes itself, as
 * CoverItLiveFragmentInterface, to its WebView and chrome clients, which call back to hide the
 * loading overlay when a page finishes and to open other links in the in-app browser. The views
 * must be found in onCreateView before initWebView runs, and the WebView is destroyed in
 * onDestroy.
 */
package com.welneria.miapp.coveritlive;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.sections.section.models.sectionfeed.Item;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.utils.IntentHelpers;
import com.welneria.miapp.utils.MIFeedDataHelpers;
import com.welneria.miapp.utils.WebViewHelpers;

public class CoverItLiveFragment extends Fragment implements CoverItLiveFragmentInterface {
    private static final String ITEM_EXTRA_NAME = "item";
    private static final String SERVER_CONFIG_EXTRA_NAME = "server_config";
    private static final String BASE_URL = "http://www.coveritlive.com";
    private static final String ENCODING = "UTF-8";
    private static final String MIME_TYPE = "text/html";

    private WebView webView;
    private Item item;
    private ServerConfig serverConfig;
    private RelativeLayout loadingIndicator;

    /**
     * Both objects go into the argument bundle as Serializable, so they are still there when the
     * system recreates the fragment; onCreate reads both entries back, so instances need to be
     * built through this factory.
     */
    public static CoverItLiveFragment newInstance(Item item, ServerConfig serverConfig) {
        CoverItLiveFragment fragment = new CoverItLiveFragment();

        Bundle arguments = new Bundle();
        arguments.putSerializable(ITEM_EXTRA_NAME, item);
        arguments.putSerializable(SERVER_CONFIG_EXTRA_NAME, serverConfig);
        fragment.setArguments(arguments);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();
        item = (Item) arguments.getSerializable(ITEM_EXTRA_NAME);
        serverConfig = (ServerConfig) arguments.getSerializable(SERVER_CONFIG_EXTRA_NAME);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        //kill all the zombies!
        if (webView != null) {
            webView.destroy();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_cover_it_live, container, false);

        loadingIndicator = (RelativeLayout) view.findViewById(R.id.cover_it_live_loading_indicator);
        webView = (WebView) view.findViewById(R.id.cover_it_live_content);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        initWebView();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        String html;

        // getFirstAltcastCode gives an empty string for a null or empty array, and getHtml returns
        // an empty page only for a null code, so an item without a code still gets the template
        // with an empty code filled in.
        String altcastCode = CoverItLivePresenter.getFirstAltcastCode(item.getAssets().getCoverItLive());
        String imageUrl = MIFeedDataHelpers.getFirstPhotoUrl(item.getAssets().getPhotos());
        html = CoverItLivePresenter.getHtml(altcastCode, imageUrl);

        webView.getSettings().setJavaScriptEnabled(true);
        WebViewHelpers.enableThirdPartyCookies(webView);
        webView.getSettings().setSupportMultipleWindows(true); // NEW WINDOWS ARE HANDLED BY THE CHROME CLIENT

        //WANT THE WEBVIEW TO ZOOM OUT TO THE ACTUAL SIZE OF THE CONTENT
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setUseWideViewPort(true);

        webView.setWebViewClient(new CoverItLiveWebViewClient(this));
        webView.setWebChromeClient(new CoverItLiveWebChromeClient(this));
        // The base URL gives the inline HTML a coveritlive.com origin, so relative URLs and
        // scripts in the template resolve against that site.
        webView.loadDataWithBaseURL(BASE_URL, html, MIME_TYPE, ENCODING, null);
        webView.setBackgroundColor(App.getContext().getResources().getColor(R.color.app_background));
    }

    @Override
    public void openInAppBrowser(String url) {
        IntentHelpers.startBrowserActivity(getActivity(), url, serverConfig);
    }

    @Override
    public void hideLoadingIndicator() {
        // Runs on every page finish reported by either WebView client; repeated calls leave the
        // overlay hidden.
        loadingIndicator.setVisibility(View.GONE);
    }
}
