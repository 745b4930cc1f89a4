/*
 * Turns YouTube player callbacks into video tracking. The constructor builds a VideoTracker from
 * the video and section details, and the two listeners it hands out report playback and ad starts,
 * store the duration once the video loads, and send the end report. The fragment supplies the
 * seconds played on each pause and calls onVideoEnded on destroy, so the report carries the latest
 * known position.
 */
package com.welneria.miapp.videos.video.youtubeplayer;

import com.google.android.youtube.player.YouTubePlayer;
import com.welneria.miapp.omniture.OmnitureAction;
import com.welneria.miapp.omniture.VideoTracker;
import com.welneria.miapp.serverconfig.models.Omniture;

class YouTubePlayerFragmentPresenter {

    private VideoTracker videoTracker;
    private YouTubePlayerFragmentInterface view;
    /**
     * Both stay 0 until onLoaded and setSecondsPlayed run, and onVideoEnded sends them as they
     * stand.
     */
    private long videoDuration = 0;
    private long secondsPlayed = 0;

    public YouTubePlayerFragmentPresenter(YouTubePlayerFragmentInterface view, String videoId, String videoTitle, String sectionName, String articleTitle, String omnitureLevel, Omniture omniture, String channelId) {
        this.view = view;
        videoTracker = new OmnitureAction().video(videoId, videoTitle, sectionName, articleTitle, omnitureLevel).youtube(omniture, channelId);
    }

    private YouTubePlayer.PlaybackEventListener playbackEventListener = new YouTubePlayer.PlaybackEventListener() {
        @Override
        public void onPlaying() {
            videoTracker.onPlaybackStarted();
        }

        @Override
        public void onPaused() {

        }

        @Override
        public void onStopped() {

        }

        @Override
        public void onBuffering(boolean isBuffering) {

        }

        @Override
        public void onSeekTo(int newPositionMillis) {

        }
    };

    private YouTubePlayer.PlayerStateChangeListener playerStateChangeListener = new YouTubePlayer.PlayerStateChangeListener() {
        @Override
        public void onLoading() {

        }

        @Override
        public void onLoaded(String id) {
            videoDuration = view.getVideoDurationInSeconds();
        }

        @Override
        public void onAdStarted() {
            videoTracker.onAdStarted();
        }

        @Override
        public void onVideoStarted() {

        }

        @Override
        public void onVideoEnded() {
            // A video played to its end counts as fully watched, so the seconds played are set to
            // the duration.
            setSecondsPlayed(videoDuration);
            // The qualified call reaches the presenter's onVideoEnded; an unqualified call would
            // resolve to this listener method and call itself.
            YouTubePlayerFragmentPresenter.this.onVideoEnded();
        }

        @Override
        public void onError(YouTubePlayer.ErrorReason errorReason) {

        }
    };

    public YouTubePlayer.PlaybackEventListener getPlaybackEventListener() {
        return playbackEventListener;
    }

    public YouTubePlayer.PlayerStateChangeListener getPlayerStateChangeListener() {
        return playerStateChangeListener;
    }

    public void setSecondsPlayed(long seconds) {
        secondsPlayed = seconds;
    }

    public void onVideoEnded() {
        videoTracker.onPlaybackEnded(secondsPlayed, videoDuration);
        videoTracker.track();
    }

}
