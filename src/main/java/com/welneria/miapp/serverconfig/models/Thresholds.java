/*
 * Holds four int thresholds, sections, stories, galleries and videos, with no setters or range
 * checks; each stays 0 unless filled from data.
 */
package com.welneria.miapp.serverconfig.models;

import java.io.Serializable;

/**
 * POJO class for Interstitial Ad Thresholds
 */
public class Thresholds implements Serializable {

    private int sections;
    private int stories;
    private int galleries;
    private int videos;

    public int getSections() {
        return sections;
    }

    public int getStories() {
        return stories;
    }

    public int getGalleries() {
        return galleries;
    }

    public int getVideos() {
        return videos;
    }
}
