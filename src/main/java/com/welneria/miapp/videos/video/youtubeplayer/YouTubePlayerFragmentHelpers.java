/*
 * Turns a null or empty video id into the literal "id" and passes other ids through unchanged.
 */
package com.welneria.miapp.videos.video.youtubeplayer;

class YouTubePlayerFragmentHelpers {

    public static String validateVideoId(String id) {
        return ("".equals(id) || id == null) ? "id" : id;
    }

}
