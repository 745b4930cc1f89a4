// Stand-in for the YouTube Android player API's YouTubePlayerSupportFragment: answers initialize() with a
// player that reports each loaded video as started and counts play time; no video is streamed.
package com.google.android.youtube.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;

public class YouTubePlayerSupportFragment extends Fragment implements YouTubePlayer.Provider {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private YouTubePlayer.OnInitializedListener pendingListener;

    public void initialize(String developerKey, YouTubePlayer.OnInitializedListener listener) {
        pendingListener = listener;
        if (isResumed()) {
            answerInitialize();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        answerInitialize();
    }

    @Override
    public void onStop() {
        handler.removeCallbacksAndMessages(null);
        super.onStop();
    }

    private void answerInitialize() {
        final YouTubePlayer.OnInitializedListener listener = pendingListener;
        if (listener != null) {
            pendingListener = null;
            // Always succeeds here, with a new player and wasRestored false, posted to the main
            // looper; the library's fragment can report failure through onInitializationFailure
            // instead.
            handler.post(() -> listener.onInitializationSuccess(this, new Player(), false));
        }
    }

    private class Player implements YouTubePlayer {
        private PlaybackEventListener playbackListener;
        private PlayerStateChangeListener stateListener;
        private long startedAt = -1;

        @Override
        public void setPlaybackEventListener(PlaybackEventListener listener) {
            playbackListener = listener;
        }

        @Override
        public void setPlayerStateChangeListener(PlayerStateChangeListener listener) {
            stateListener = listener;
        }

        @Override
        public void loadVideo(final String videoId) {
            startedAt = -1;
            stateListener.onLoading();
            // No video is fetched: onLoaded, onVideoStarted and onPlaying follow after one
            // main-looper turn, and onError or onVideoEnded never come.
            handler.post(() -> {
                stateListener.onLoaded(videoId);
                startedAt = SystemClock.uptimeMillis();
                stateListener.onVideoStarted();
                playbackListener.onPlaying();
            });
        }

        /** Unknown: no video data is fetched. */
        @Override
        public int getDurationMillis() {
            return 0;
        }

        @Override
        public int getCurrentTimeMillis() {
            return startedAt < 0 ? 0 : (int) (SystemClock.uptimeMillis() - startedAt);
        }
    }
}
