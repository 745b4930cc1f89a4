/*
 * Shows one story as a lead image or video thumbnail above an HTML body rendered in a WebView.
 * newInstance packs the item, server config, section and title into the arguments bundle. onCreate
 * reads them back and creates the presenter, onCreateView binds the views and configures the
 * WebView, and onActivityCreated then asks the presenter to show the lead asset and build the
 * HTML. The presenter, StoryWebViewClient and StoryWebViewJSInterface all call back into the
 * fragment through StoryDetailFragmentInterface, either to change a view or to start another
 * activity.
 */
package com.welneria.miapp.stories.story;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welneria.miapp.R;
import com.welneria.miapp.ads.AdsHelpers;
import com.welneria.miapp.apptentive.ApptentiveUtils;
import com.welneria.miapp.customviews.CustomNetworkImageView;
import com.welneria.miapp.network.Volley;
import com.welneria.miapp.sections.section.models.sectionfeed.Item;
import com.welneria.miapp.sections.section.models.sectionfeed.Photo;
import com.welneria.miapp.sections.section.models.sectionfeed.Stream;
import com.welneria.miapp.sections.section.models.sectionfeed.Video;
import com.welneria.miapp.serverconfig.models.Section;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.utils.IframeWebChromeClient;
import com.welneria.miapp.utils.IntentHelpers;
import com.welneria.miapp.utils.MIFeedDataHelpers;
import com.welneria.miapp.utils.UrlOverrideWebView;
import com.welneria.miapp.utils.WebViewHelpers;

public class StoryDetailFragment extends Fragment implements StoryDetailFragmentInterface {

    private static final String ITEM_BUNDLE_KEY = "item";
    private static final String SERVER_CONFIG_BUNDLE_KEY = "server_config";
    private static final String FLAT_SECTION_BUNDLE_KEY = "flat_section";
    private static final String ACTIVITY_TITLE_KEY = "activity_title";

    /**
     * Base URL passed with the built HTML, so relative URLs inside the story body resolve against
     * this host.
     */
    private static final String WEBVIEW_BASE_URL = "http://localhost/";

    /**
     * Story state restored from the arguments bundle in onCreate; keeping it in the arguments lets
     * the framework recreate the fragment with the same story.
     */
    private Item item;
    private ServerConfig serverConfig;
    private Section section;
    private String activityTitle;
    private LinearLayout videoPlayButton;
    private TextView leadImageErrorText;
    private TextView videoDurationTextView;
    private ProgressBar leadImageLoadingIndicator;
    private CustomNetworkImageView leadImage;
    private UrlOverrideWebView webView;
    private StoryDetailFragmentPresenter presenter;

    /**
     * Use this factory rather than a constructor: the values go into the arguments bundle as
     * Serializable and String entries under the keys above. The section must not be null, because
     * onCreateView and both video launchers call its getName.
     */
    public static StoryDetailFragment newInstance(ServerConfig serverConfig,
                                                  Item item,
                                                  Section flatSection,
                                                  String activityTitle) {
        StoryDetailFragment fragment = new StoryDetailFragment();

        Bundle args = new Bundle();
        args.putSerializable(ITEM_BUNDLE_KEY, item);
        args.putSerializable(SERVER_CONFIG_BUNDLE_KEY, serverConfig);
        args.putSerializable(FLAT_SECTION_BUNDLE_KEY, flatSection);
        args.putString(ACTIVITY_TITLE_KEY, activityTitle);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();

        item = (Item) args.getSerializable(ITEM_BUNDLE_KEY);
        serverConfig = (ServerConfig) args.getSerializable(SERVER_CONFIG_BUNDLE_KEY);
        section = (Section) args.getSerializable(FLAT_SECTION_BUNDLE_KEY);
        activityTitle = args.getString(ACTIVITY_TITLE_KEY);
        // The presenter holds this fragment as its view. It is created here, before onCreateView,
        // so the image listener set there already has a presenter to forward to.
        presenter = new StoryDetailFragmentPresenter(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View layout = inflater.inflate(R.layout.fragment_detail_story, container, false);

        leadImageErrorText = (TextView) layout.findViewById(R.id.lead_image_error_text);

        videoPlayButton = (LinearLayout) layout.findViewById(R.id.video_play_button);
        leadImage = (CustomNetworkImageView) layout.findViewById(R.id.fragment_detail_story_lead_image);
        // Lead image load results go to the presenter, which hides the loading indicator and
        // decides whether the error text should appear.
        leadImage.setEventsListener(new CustomNetworkImageView.EventsListener() {
            @Override
            public void onImageLoaded() {
                presenter.onLeadImageLoaded();
            }

            @Override
            public void onImageFailed() {
                presenter.onLeadImageFailed();
            }
        });
        leadImageLoadingIndicator = (ProgressBar) layout.findViewById(R.id.lead_image_loading_indicator);
        videoDurationTextView = (TextView) layout.findViewById(R.id.video_length);

        webView = (UrlOverrideWebView) layout.findViewById(R.id.detail_story_content);
        webView.getSettings().setSupportMultipleWindows(true);
        // JavaScript must be on for the page to reach the bridge registered below; the suppressed
        // lint warning on this method is about this setting.
        webView.getSettings().setJavaScriptEnabled(true);
        WebViewHelpers.enableThirdPartyCookies(webView);
        // Exposes the bridge to the page's scripts as the global object Android, so share buttons,
        // gallery links and inline videos in the HTML call back into this fragment.
        webView.addJavascriptInterface(new StoryWebViewJSInterface(this, item, section.getName(),
                getActivity(), serverConfig), "Android");
        // The client sends tel, mailto, PDF and other clicked links to this fragment's launch
        // methods instead of navigating inside the WebView.
        webView.setWebViewClient(new StoryWebViewClient(this));
        webView.setWebChromeClient(new IframeWebChromeClient());
        // The background color comes from the presenter and depends on the platform version.
        webView.setBackgroundColor(StoryDetailFragmentPresenter.getWebViewBgColor());

        return layout;
    }

    @Override
    public void onDestroy() {
        // Destroy the WebView and drop the reference so it can be released.
        if (webView != null) {
            webView.destroy();
        }
        // Nulling the field also makes displayStoryContent skip HTML that the background build
        // delivers after the fragment is destroyed.
        webView = null;
        super.onDestroy();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs after onCreateView, so every view the presenter touches is already bound. The
        // lead asset is chosen right away, while the HTML is built in the background and arrives
        // later through displayStoryContent.
        presenter.displayLeadAsset(item.getAssets(), item.getContent());
        presenter.buildAndDisplayContent(item, section, serverConfig.getAds());
    }

    @Override
    public void openGallery(boolean paywallContent,
                            Photo[] photos,
                            String itemId,
                            String itemUrl,
                            String itemCaption) {
        // Records the image expand event, then opens the gallery with the photos plus the story's
        // section and activity title.
        ApptentiveUtils.trackExpandImage(getActivity());

        IntentHelpers.startGalleryActivity(getActivity(), paywallContent, serverConfig, photos,
                itemId, itemUrl, itemCaption, section, activityTitle);
    }

    @Override
    public void openInAppBrowser(String url) {
        IntentHelpers.startBrowserActivity(getActivity(), url, serverConfig);
    }

    @Override
    public void startEmail(String emailAddress) {
        IntentHelpers.startEmailIntent(getActivity(), emailAddress);
    }

    @Override
    public void startDialActivity(String url) {
        IntentHelpers.startDialActivity(getActivity(), url);
    }

    @Override
    public void playVideo(Video video) {
        ApptentiveUtils.trackPlayVideo(getActivity());

        // adUnit is the ad unit from server config, passed along with the video's own ads.
        String videoSrc = MIFeedDataHelpers.getBestVideoUrl(video.getSources());
        String adUnit = AdsHelpers.getAdUnitId(serverConfig.getAds());

        // The ad unit from the server config goes along with the video's own ads. "Story" marks
        // where playback started, and it is passed with the analytics settings from the server
        // config.
        IntentHelpers.startVideoPlayerActivity(getActivity(), videoSrc, video.getAds(), adUnit,
                video.getTitle(), section.getName(), item.getTitle(), "Story",
                serverConfig.getAnalytics().getOmniture());
    }

    @Override
    public void playVideo(Stream stream) {
        String videoSrc = MIFeedDataHelpers.getBestStreamVideoUrl(stream.getSources());

        // Stream playback takes no ads here, so both the ad list and the ad unit are passed as
        // null.
        IntentHelpers.startVideoPlayerActivity(getActivity(), videoSrc, null, null,
                stream.getTitle(), section.getName(), item.getTitle(), "Story",
                serverConfig.getAnalytics().getOmniture());
    }

    @Override
    public void displayLeadImage(String url) {
        // Each view method checks its field first, so a call that comes before onCreateView has
        // bound the views does nothing.
        if (leadImage != null) {
            // Volley's shared image loader fetches the URL in the background; the view is made
            // visible at once, before the image arrives.
            leadImage.setImageUrl(url, Volley.getInstance().getImageLoader());
            leadImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hideLeadImageLoadingIndicator() {
        if (leadImageLoadingIndicator != null) {
            leadImageLoadingIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void showLeadImageLoadingIndicator() {
        if (leadImageLoadingIndicator != null) {
            leadImageLoadingIndicator.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void centerCropLeadImage() {
        if (leadImage != null) {
            leadImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    @Override
    public void showVideoPlayButton() {
        if (videoPlayButton != null) {
            videoPlayButton.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void setVideoDurationText(String text) {
        if (videoDurationTextView != null) {
            videoDurationTextView.setVisibility(View.VISIBLE);
            videoDurationTextView.setText(text);
        }
    }

    @Override
    public int getVideoPlayButtonVisibility() {
        // A missing button counts as GONE, so the presenter treats it as hidden and may show the
        // image error text.
        return videoPlayButton != null ? videoPlayButton.getVisibility() : View.GONE;
    }

    @Override
    public void showLeadImageErrorMessage() {
        if (leadImageErrorText != null) {
            leadImageErrorText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void displayStoryContent(String modifiedHtml) {
        if (webView != null && modifiedHtml != null) {
            // The HTML is loaded as a string under the local base URL, with no history URL. A null
            // result from the build is ignored and leaves the WebView empty.
            webView.loadDataWithBaseURL(WEBVIEW_BASE_URL, modifiedHtml,
                    "text/html", "UTF-8", null);
        }
    }

}
