/*
 * Bridge object the story page's scripts call as Android. It holds the item, section name,
 * activity and server config it needs. Gallery and video calls are checked against the item's
 * asset arrays and then passed to StoryDetailFragmentInterface. Share calls record a share_tap
 * event and hand the item to the matching ShareHelpers method. Only methods marked
 * JavascriptInterface can be called from the page.
 */
package com.welneria.miapp.stories.story;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.welneria.miapp.sections.section.models.sectionfeed.Item;
import com.welneria.miapp.sections.section.models.sectionfeed.Photo;
import com.welneria.miapp.sections.section.models.sectionfeed.Stream;
import com.welneria.miapp.sections.section.models.sectionfeed.Video;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.sharing.ShareHelpers;
import com.welneria.miapp.utils.Helpers;
import com.optimizely.Optimizely;

public class StoryWebViewJSInterface {

    private StoryDetailFragmentInterface view;
    private Item item;
    private String sectionName;
    private Activity activity;
    private ServerConfig serverConfig;

    /**
     * Type strings the page passes to playVideo; a type that matches neither starts nothing.
     */
    private final String video = "video";
    private final String stream = "stream";

    public StoryWebViewJSInterface(StoryDetailFragmentInterface view,
                                   Item item,
                                   String sectionName,
                                   Activity activity,
                                   ServerConfig serverConfig) {
        this.view = view;
        this.item = item;
        this.sectionName = sectionName;
        this.activity = activity;
        this.serverConfig = serverConfig;
    }

    @JavascriptInterface
    public void showStoryPhotos() {
        // Opens every photo in the story's assets, not a single gallery, with the paywall flag
        // off.
        view.openGallery(false, item.getAssets().getPhotos(), item.getId(), item.getUrl(),
                item.getTitle());
    }

    @JavascriptInterface
    public void openGallery(int galleryPosition) {
        // Out-of-range positions are ignored; with two galleries, position 2 or -1 does nothing.
        if (galleryPosition >= 0 && galleryPosition < item.getAssets().getGalleries().length) {
            Photo[] photos = item.getAssets().getGalleries()[galleryPosition].getPhotos();
            view.openGallery(false, photos, item.getId(), item.getUrl(), item.getTitle());
        }
    }

    @JavascriptInterface
    public void facebookShare() {
        // Each share method records the same event before starting its share, so the tracked count
        // does not tell the share channels apart.
        Optimizely.trackEvent("share_tap");
        ShareHelpers.shareFacebook(activity, item, sectionName, serverConfig);
    }

    @JavascriptInterface
    public void emailShare() {
        Optimizely.trackEvent("share_tap");
        ShareHelpers.shareEmail(activity, item, sectionName, serverConfig);
    }

    @JavascriptInterface
    public void smsShare() {
        Optimizely.trackEvent("share_tap");
        ShareHelpers.shareSMS(activity, item, sectionName, serverConfig);
    }

    @JavascriptInterface
    public void otherShare() {
        Optimizely.trackEvent("share_tap");
        ShareHelpers.shareOther(activity, item, sectionName, serverConfig);
    }

    @JavascriptInterface
    public void playVideo(int vidIndex, String videoType) {
        if (item == null || view == null) {
            return;
        }

        Video[] videos = item.getAssets().getVideos();
        Stream[] streams = item.getAssets().getStream();

        // Streams are checked first, and the index applies only to the array named by videoType.
        // For example, (0, "video") plays the first video even when a stream exists.
        if (Helpers.arrayIndexExists(streams, vidIndex) && videoType.equals(stream)) {
            view.playVideo(streams[vidIndex]);
        } else if (Helpers.arrayIndexExists(videos, vidIndex) && videoType.equals(video)) {
            view.playVideo(videos[vidIndex]);
        }
    }

}
