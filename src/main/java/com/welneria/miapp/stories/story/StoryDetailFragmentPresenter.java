/*
 * Decides what the story screen shows and changes it only through StoryDetailFragmentInterface.
 * displayLeadAsset picks one lead asset in the order stream, video, photo and sets up the header
 * for it. buildAndDisplayContent hands the HTML from a background task to the view. The two image
 * callbacks clear the loading indicator, and an error appears only when no visible play button
 * covers the header.
 */
package com.welneria.miapp.stories.story;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.welneria.miapp.sections.section.models.sectionfeed.Assets;
import com.welneria.miapp.sections.section.models.sectionfeed.Item;
import com.welneria.miapp.sections.section.models.sectionfeed.Photo;
import com.welneria.miapp.sections.section.models.sectionfeed.Stream;
import com.welneria.miapp.sections.section.models.sectionfeed.Video;
import com.welneria.miapp.serverconfig.models.Ads;
import com.welneria.miapp.serverconfig.models.Section;
import com.welneria.miapp.utils.MIFeedDataHelpers;

class StoryDetailFragmentPresenter {

    private StoryDetailFragmentInterface view;

    public StoryDetailFragmentPresenter(StoryDetailFragmentInterface view) {
        this.view = view;
    }

    public void displayLeadAsset(Assets assets, String body) {
        // Lead asset may be null or may be a picture, a video, or a stream video.
        // It's necessary to check all three.
        if (assets != null) {
            Video leadVideo = getFirstNonStoryBodyVideo(assets.getVideos(), body);
            Photo leadPhoto = MIFeedDataHelpers.getFirstPhoto(assets.getPhotos());
            Stream leadStream = getFirstStreamVideo(assets.getStream());
            String imageUrlString = null;

            // Priority example: with one stream and one photo, the stream thumbnail is shown with
            // a play button and center crop, and the photo is ignored.
            if (leadStream != null) {
                imageUrlString = leadStream.getThumbnail();
                view.showVideoPlayButton();
                view.centerCropLeadImage();
            } else if (leadVideo != null) {
                imageUrlString = leadVideo.getThumbnail();
                // The duration label appears only when the video has a non-empty duration; the
                // play button and crop are set either way.
                if (!TextUtils.isEmpty(leadVideo.getDuration())) {
                    view.setVideoDurationText(leadVideo.getDuration());
                }
                view.showVideoPlayButton();
                view.centerCropLeadImage();
            } else if (leadPhoto != null) {
                imageUrlString = leadPhoto.getUrl();
                // Only horizontal photos are cropped; others keep the layout's scale type. The
                // photo path is the only one that shows the loading indicator.
                if (MIFeedDataHelpers.isPhotoHorizontal(leadPhoto)) {
                    view.centerCropLeadImage();
                }
                view.showLeadImageLoadingIndicator();
            }

            // If assets exist but none of the three is usable, no URL is set and the lead image
            // view is left as laid out.
            if (imageUrlString != null) {
                view.displayLeadImage(imageUrlString);
            }
        }
    }

    // Ensure the lead video is not included in the body.
    private static Video getFirstNonStoryBodyVideo(Video[] videos, String body) {
        if (videos != null && videos.length > 0) {
            for (Video video : videos) {
                // The doubled percent signs print as single ones, so a video with id 42 gives the
                // marker "<!-- %video:42% -->". A body containing that marker embeds the video
                // inline, so the video is skipped and the next one is tried. Null is returned when
                // every video is embedded.
                String videoTag = String.format("<!-- %%video:%s%% -->", video.getId());
                if (!body.contains(videoTag)) {
                    return video;
                }
            }
        }

        return null;
    }

    private static Stream getFirstStreamVideo(Stream[] streams) {
        return streams != null && streams.length > 0 ? streams[0] : null;
    }

    public void buildAndDisplayContent(Item item, Section section, Ads ads) {
        BuildStoryHtmlAsyncTask buildHtml = new BuildStoryHtmlAsyncTask(item, section, ads);
        buildHtml.setListener(new BuildStoryHtmlAsyncTask.Listener() {
            @Override
            public void onHtmlBuilt(String html) {
                view.displayStoryContent(html);
            }
        });
        // The listener runs when the task finishes, so the story content always arrives after
        // displayLeadAsset has already set up the header.
        buildHtml.execute();
    }

    public void onLeadImageLoaded() {
        view.hideLeadImageLoadingIndicator();
    }

    public void onLeadImageFailed() {
        // The indicator is hidden on both outcomes, because the photo path showed it before
        // loading.
        view.hideLeadImageLoadingIndicator();

        // Check state (GONE vs INVISIBLE) to see if the play button was hidden
        int playBtnVis = view.getVideoPlayButtonVisibility();
        if (playBtnVis == View.GONE || playBtnVis == View.INVISIBLE) {
            view.showLeadImageErrorMessage(); // do not show error when the play button is visible
        }
    }

    // Nearly transparent black on API 16 and up, fully transparent below.
    public static int getWebViewBgColor() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN
                ? Color.argb(1, 0, 0, 0) : Color.TRANSPARENT;
    }

}
