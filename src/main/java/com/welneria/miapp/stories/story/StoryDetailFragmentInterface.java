/*
 * Calls that StoryDetailFragmentPresenter, StoryWebViewClient and StoryWebViewJSInterface make on
 * the story screen: lead-asset views, the story HTML, and launching the gallery, browser, email,
 * dialer and video player.
 */
package com.welneria.miapp.stories.story;

import com.welneria.miapp.sections.section.models.sectionfeed.Photo;
import com.welneria.miapp.sections.section.models.sectionfeed.Stream;
import com.welneria.miapp.sections.section.models.sectionfeed.Video;

interface StoryDetailFragmentInterface {

    void displayLeadImage(String url);
    void centerCropLeadImage();
    void showVideoPlayButton();
    void showLeadImageLoadingIndicator();
    void hideLeadImageLoadingIndicator();
    void showLeadImageErrorMessage();
    void setVideoDurationText(String text);
    /**
     * Returns the play button's visibility as a View constant, which the presenter reads to decide
     * whether an image error may show.
     */
    int getVideoPlayButtonVisibility();
    void displayStoryContent(String modifiedHtml);
    void openGallery(boolean paywallContent, Photo[] photos, String itemId, String itemUrl,
                     String itemCaption);
    void openInAppBrowser(String url);
    void startEmail(String emailAddress);
    void startDialActivity(String url);
    void playVideo(Video video);
    void playVideo(Stream stream);

}
