/*
 * Lets the presenter read the player's duration and current position in whole seconds.
 */
package com.welneria.miapp.videos.video.youtubeplayer;

interface YouTubePlayerFragmentInterface {

    long getVideoDurationInSeconds();

    long getSecondsPlayed();

}
