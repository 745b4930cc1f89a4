/*
 * Plays one YouTube video and reports how much of it was watched. newInstance packs the screen's
 * values into fragment arguments, and onCreate reads them back, builds a
 * YouTubePlayerFragmentPresenter and starts player initialization with the API key. On success the
 * presenter's listeners are attached and the video is loaded, and the presenter asks this fragment
 * for the duration and position through YouTubePlayerFragmentInterface. The seconds played are
 * passed to the presenter on each pause, and the tracking call is made on destroy.
 */
package com.welneria.miapp.videos.video.youtubeplayer;

import android.os.Bundle;

import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;
import com.welneria.miapp.serverconfig.models.Omniture;

import java.util.concurrent.TimeUnit;

public class YouTubePlayerFragment extends YouTubePlayerSupportFragment implements YouTubePlayer.OnInitializedListener, YouTubePlayerFragmentInterface {

    /**
     * Holds the id after validateVideoId, so it is the literal "id" rather than null or empty when
     * no id was passed.
     */
    private String videoId = "";
    private YouTubePlayer player;
    private YouTubePlayerFragmentPresenter presenter;

    public static YouTubePlayerFragment newInstance(String id, String title, String sectionName, String articleTitle, String omnitureLevel, Omniture omniture, String channelId, String youTubeApiKey) {

        YouTubePlayerFragment youTubePlayerFragment = new YouTubePlayerFragment();
        Bundle args = new Bundle();
        args.putString(YouTubePlayerActivity.VIDEO_ID_INTENT_KEY, id);
        args.putString(YouTubePlayerActivity.VIDEO_TITLE_INTENT_KEY, title);
        args.putString(YouTubePlayerActivity.SECTION_NAME_INTENT_KEY, sectionName);
        args.putString(YouTubePlayerActivity.ARTICLE_TITLE_INTENT_KEY, articleTitle);
        args.putString("pagelevel", omnitureLevel);
        args.putString(YouTubePlayerActivity.YOUTUBE_API_KEY_KEY, youTubeApiKey);

        args.putSerializable(YouTubePlayerActivity.OMNITURE_INTENT_KEY, omniture);
        args.putString(YouTubePlayerActivity.CHANNEL_ID_INTENT_KEY, channelId);

        youTubePlayerFragment.setArguments(args);
        return youTubePlayerFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();

        videoId = YouTubePlayerFragmentHelpers.validateVideoId(args.getString(YouTubePlayerActivity.VIDEO_ID_INTENT_KEY));
        String videoTitle = args.getString(YouTubePlayerActivity.VIDEO_TITLE_INTENT_KEY);
        String sectionName = args.getString(YouTubePlayerActivity.SECTION_NAME_INTENT_KEY);
        String articleTitle = args.getString(YouTubePlayerActivity.ARTICLE_TITLE_INTENT_KEY);
        String omnitureLevel = args.getString("pagelevel");
        String channelId = args.getString(YouTubePlayerActivity.CHANNEL_ID_INTENT_KEY);
        String youTubeApiKey = args.getString(YouTubePlayerActivity.YOUTUBE_API_KEY_KEY);

        Omniture omniture = (Omniture) args.getSerializable(YouTubePlayerActivity.OMNITURE_INTENT_KEY);

        presenter = new YouTubePlayerFragmentPresenter(this, videoId, videoTitle, sectionName, articleTitle, omnitureLevel, omniture, channelId);

        // initialize answers through this fragment's onInitializationSuccess or
        // onInitializationFailure, and the presenter must exist first because the success path
        // reads its listeners.
        initialize(youTubeApiKey, this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the current position here because onDestroy, which always follows onPause, sends
        // the stored value with the tracking call.
        presenter.setSecondsPlayed(getSecondsPlayed());
    }

    @Override
    public void onDestroy() {
        presenter.onVideoEnded();
        super.onDestroy();
    }

    @Override
    public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

    }

    @Override
    public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer player, boolean wasRestored) {
        // The listeners are attached before loadVideo so that loading events, including onLoaded,
        // which reads the duration, reach the presenter.
        player.setPlaybackEventListener(presenter.getPlaybackEventListener());
        player.setPlayerStateChangeListener(presenter.getPlayerStateChangeListener());
        this.player = player;
        // A restored player already holds its video, so the video is loaded only on a first
        // initialization.
        if (!wasRestored) {
            player.loadVideo(videoId);
        }
    }

    @Override
    public long getVideoDurationInSeconds() {
        // Called from the presenter's onLoaded, which comes after loadVideo, so player is already
        // set by then; the seconds are truncated, so 90500 ms gives 90.
        return TimeUnit.MILLISECONDS.toSeconds(player.getDurationMillis());
    }

    @Override
    public long getSecondsPlayed() {
        // Returns 0 when the player has not initialized yet, for example when the fragment is
        // paused first.
        return (player != null) ? TimeUnit.MILLISECONDS.toSeconds(player.getCurrentTimeMillis()) : 0;
    }

}
