/*
 * Shows one video's details in a WebView built from an HTML template, and turns actions on the
 * page into app screens. newInstance packs the item, its position, the total count, the server
 * config and the section name into the arguments. onCreate reads them back, onCreateView finds the
 * WebView, and onActivityCreated loads the page. The page's play button reaches playVideo through
 * the JavaScript bridge, while link clicks go through the WebViewClient to startEmail or
 * openInAppBrowser.
 */
package com.welneria.miapp.videos.video;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.welneria.miapp.R;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.utils.IntentHelpers;
import com.welneria.miapp.videos.models.youtubefeedv3.Item;
import com.welneria.miapp.videos.models.youtubefeedv3.Snippet;

public class VideoDetailFragment extends Fragment implements VideoDetailFragmentInterface {
  //bundle keys
  private static final String ITEM_BUNDLE_KEY = "item";
  private static final String POSITION_BUNDLE_KEY = "position";
  private static final String SECTION_NAME_BUNDLE_KEY = "section_name";
  private static final String TOTAL_VIDEOS_BUNDLE_KEY = "total_videos";

  //member fields
  private Item item;
  private int totalVideos;
  private int position;
  private String sectionName = "";
  private ServerConfig serverConfig;

  //views
  private WebView webView;

  public static VideoDetailFragment newInstance(Item item, int position, int totalVideos,
                                                ServerConfig serverConfig, String sectionName) {
    VideoDetailFragment fragment = new VideoDetailFragment();
    Bundle bundle = new Bundle();
    // This key is a literal rather than a constant, and onCreate reads it with the same string, so
    // both places must change together.
    bundle.putSerializable("server_config", serverConfig);
    bundle.putInt(POSITION_BUNDLE_KEY, position);
    bundle.putInt(TOTAL_VIDEOS_BUNDLE_KEY, totalVideos);
    bundle.putSerializable(ITEM_BUNDLE_KEY, item);
    bundle.putSerializable(SECTION_NAME_BUNDLE_KEY, sectionName);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Assumes the fragment was built by newInstance, which sets every argument read below.
    Bundle bundle = getArguments();
    serverConfig = (ServerConfig) bundle.getSerializable("server_config");
    position = bundle.getInt(POSITION_BUNDLE_KEY);
    totalVideos = bundle.getInt(TOTAL_VIDEOS_BUNDLE_KEY);
    sectionName = bundle.getString(SECTION_NAME_BUNDLE_KEY);
    item = (Item) bundle.getSerializable(ITEM_BUNDLE_KEY);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View fragmentView = inflater.inflate(R.layout.fragment_detail_video, container, false);
    webView = (WebView) fragmentView.findViewById(R.id.detail_video_content);
    return fragmentView;
  }

  @Override
  public void onActivityCreated(@Nullable Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs after onCreateView has assigned webView, which loadWebView needs.
    loadWebView();
  }

  @SuppressLint("SetJavaScriptEnabled")
  private void loadWebView() {
    // this is for the video play button and allows us to call local methods from javascript
    webView.getSettings().setJavaScriptEnabled(true);
    // Exposes the bridge to page scripts under the name Android, so the template's play button can
    // call playVideo.
    webView.addJavascriptInterface(new VideoDetailJSInterface(this), "Android");
    // Link clicks are intercepted here and routed to startEmail or openInAppBrowser instead of
    // loading inside this WebView.
    webView.setWebViewClient(new VideoDetailWebViewClient(this));
    // No base URL or history URL is given; the HTML comes from item, and the helper turns the
    // zero-based position into the one-based count shown on the page.
    webView.loadDataWithBaseURL(null, VideoDetailFragmentHelpers.getVideoDetailHtml(item, position, totalVideos),
        "text/html", "UTF-8", null);
    webView.setBackgroundColor(getResources().getColor(R.color.app_background));
  }

  @Override
  public void playVideo() {
    // Sends the snippet title in two argument slots, along with the Omniture settings and the
    // YouTube API key taken from serverConfig.
    Snippet snippet = item.getSnippet();
    IntentHelpers.startYouTubePlayerActivity(getActivity(),
        snippet.getResourceId().getVideoId(),
        snippet.getTitle(),
        sectionName,
        snippet.getTitle(),
        "Video",
        serverConfig.getAnalytics().getOmniture(),
        snippet.getChannelId(),
        serverConfig.getVideo().getYouTube().getApiKey());
  }

  @Override
  public void startEmail(String emailAddress) {
    IntentHelpers.startEmailIntent(getActivity(), emailAddress);
  }

  @Override
  public void openInAppBrowser(String url) {
    // Opens the clicked link in the app's browser screen and passes serverConfig along.
    IntentHelpers.startBrowserActivity(getActivity(), url, serverConfig);
  }
}
