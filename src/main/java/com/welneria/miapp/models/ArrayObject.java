package com.welneria.miapp.models;

import com.welneria.miapp.sections.section.models.sectionfeed.VideoAd;
import com.welneria.miapp.videos.models.youtubefeedv3.Item;

import java.io.Serializable;

/**
 * Carries an array through an intent as one Serializable extra: YouTube items for the videos
 * screen, or video ads for the video player. The array not set stays null.
 */
public class ArrayObject implements Serializable {
    private Item[] items;
    private VideoAd[] videoAds;

    public Item[] getItems() {
        return items;
    }

    public void setItems(Item[] items) {
        this.items = items;
    }

    public VideoAd[] getVideoAds() {
        return videoAds;
    }

    public void setVideoAds(VideoAd[] videoAds) {
        this.videoAds = videoAds;
    }
}
