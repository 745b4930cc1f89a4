/*
 * Lets the IMA SDK play ads on the same VideoPlayer that shows the content. getVideoAdPlayer,
 * getAdUiContainer and getContentProgressProvider expose what IMA needs. pauseContentForAdPlayback
 * and resumeContentAfterAdPlayback flip the isAdDisplayed flag, and every player callback and
 * progress query branches on that flag. savePosition and restorePosition keep the place across a
 * screen pause. The child views are only looked up in onFinishInflate, so this view must be
 * inflated from a layout that holds both ids.
 */
package com.welneria.miapp.ads.videos;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;
import com.welneria.miapp.R;
import com.welneria.miapp.videos.video.videoplayer.VideoPlayer;
import com.welneria.miapp.videos.video.videoplayer.VideoPlayerInterface;

import java.util.ArrayList;
import java.util.List;

/**
 * Holds the VideoPlayer and the container IMA draws its ad UI in. Ads and content share the one
 * player: an ad break stores the content position, and resuming content reloads the content at it.
 */
public class VideoPlayerWithAdPlayback extends RelativeLayout {

    public interface OnContentCompleteListener {
        void onContentComplete();
    }

    private VideoPlayer videoPlayer;
    private ViewGroup adUiContainer;
    /**
     * Set by pauseContentForAdPlayback or playAd and cleared only by resumeContentAfterAdPlayback.
     * It decides whether player events reach the IMA callbacks or the content listener, and which
     * saved position is used.
     */
    private boolean isAdDisplayed;
    private String contentVideoUrl;
    private String adUrl;
    /**
     * Taken when an ad break starts or when the screen pauses during content.
     * resumeContentAfterAdPlayback seeks back to it.
     */
    private int savedContentPosition;
    /**
     * Written only by savePosition while an ad is showing, and read only by restorePosition.
     */
    private int savedAdPosition;
    private OnContentCompleteListener onContentCompleteListener;
    /**
     * Callbacks registered by IMA. Each player event that arrives while an ad shows is passed on
     * to all of them in turn.
     */
    private final List<VideoAdPlayer.VideoAdPlayerCallback> adCallbacks = new ArrayList<>();

    /**
     * IMA plays its ads through this, on the shared player.
     */
    private final VideoAdPlayer videoAdPlayer = new VideoAdPlayer() {
        @Override
        public void playAd() {
            isAdDisplayed = true;
            // Loading the ad replaces the content source on the shared player, which is why
            // resuming content has to reload contentVideoUrl.
            videoPlayer.setVideoPath(adUrl);
            videoPlayer.play();
        }

        @Override
        public void loadAd(String url) {
            adUrl = url;
        }

        @Override
        public void stopAd() {
            // Leaves isAdDisplayed set. Only resumeContentAfterAdPlayback clears it.
            videoPlayer.stopPlayback();
        }

        @Override
        public void pauseAd() {
            videoPlayer.pause();
        }

        @Override
        public void resumeAd() {
            videoPlayer.play();
        }

        @Override
        public void addCallback(VideoAdPlayerCallback callback) {
            adCallbacks.add(callback);
        }

        @Override
        public void removeCallback(VideoAdPlayerCallback callback) {
            adCallbacks.remove(callback);
        }

        @Override
        public VideoProgressUpdate getAdProgress() {
            return isAdDisplayed ? getProgress() : VideoProgressUpdate.VIDEO_TIME_NOT_READY;
        }
    };

    private final ContentProgressProvider contentProgressProvider = new ContentProgressProvider() {
        @Override
        public VideoProgressUpdate getContentProgress() {
            return isAdDisplayed ? VideoProgressUpdate.VIDEO_TIME_NOT_READY : getProgress();
        }
    };

    /**
     * Player events go to IMA while an ad shows; the end of the content goes to the listener.
     */
    private final VideoPlayerInterface.PlayerCallback playerCallback = new VideoPlayerInterface.PlayerCallback() {
        @Override
        public void onPrepared() {
            // Nothing to report: IMA hears of the ad starting through onPlay.
        }

        @Override
        public void onError() {
            if (isAdDisplayed) {
                for (VideoAdPlayer.VideoAdPlayerCallback callback : adCallbacks) {
                    callback.onError();
                }
            }
        }

        @Override
        public void onCompleted() {
            // The end of an ad goes to IMA as onEnded. The end of the content goes to the
            // listener, and nothing happens if no listener is set.
            if (isAdDisplayed) {
                for (VideoAdPlayer.VideoAdPlayerCallback callback : adCallbacks) {
                    callback.onEnded();
                }
            } else if (onContentCompleteListener != null) {
                onContentCompleteListener.onContentComplete();
            }
        }

        @Override
        public void onPlay() {
            if (isAdDisplayed) {
                for (VideoAdPlayer.VideoAdPlayerCallback callback : adCallbacks) {
                    callback.onPlay();
                }
            }
        }

        @Override
        public void onPause() {
            if (isAdDisplayed) {
                for (VideoAdPlayer.VideoAdPlayerCallback callback : adCallbacks) {
                    callback.onPause();
                }
            }
        }

        @Override
        public void onResume() {
            if (isAdDisplayed) {
                for (VideoAdPlayer.VideoAdPlayerCallback callback : adCallbacks) {
                    callback.onResume();
                }
            }
        }
    };

    public VideoPlayerWithAdPlayback(Context context) {
        super(context);
    }

    public VideoPlayerWithAdPlayback(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoPlayerWithAdPlayback(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        videoPlayer = (VideoPlayer) findViewById(R.id.video_player);
        adUiContainer = (ViewGroup) findViewById(R.id.video_player_ad_ui_container);
        // Registered once here because videoPlayer is null until inflation finishes.
        videoPlayer.addPlayerCallback(playerCallback);
    }

    /**
     * A duration of 0 or less means the player is not prepared, so it returns NOT_READY rather
     * than a 0/0 update. Position 5000 of 60000 gives VideoProgressUpdate(5000, 60000).
     */
    private VideoProgressUpdate getProgress() {
        int duration = videoPlayer.getDuration();
        return duration > 0
            ? new VideoProgressUpdate(videoPlayer.getCurrentPosition(), duration)
            : VideoProgressUpdate.VIDEO_TIME_NOT_READY;
    }

    public boolean isAdDisplayed() {
        return isAdDisplayed;
    }

    public void setOnContentCompleteListener(OnContentCompleteListener listener) {
        onContentCompleteListener = listener;
    }

    public VideoAdPlayer getVideoAdPlayer() {
        return videoAdPlayer;
    }

    public ViewGroup getAdUiContainer() {
        return adUiContainer;
    }

    public ContentProgressProvider getContentProgressProvider() {
        return contentProgressProvider;
    }

    public void setContentVideoPath(String url) {
        contentVideoUrl = url;
    }

    /**
     * Stops the content, keeping its position, and hands the player to the ad.
     */
    public void pauseContentForAdPlayback() {
        isAdDisplayed = true;
        // Read before stopPlayback, while the content is still loaded in the player.
        savedContentPosition = videoPlayer.getCurrentPosition();
        videoPlayer.stopPlayback();
        // Controls stay off during the ad until resumeContentAfterAdPlayback turns them back on.
        videoPlayer.disablePlaybackControls();
    }

    /**
     * Loads the content, seeks to where it stopped and plays it.
     */
    public void resumeContentAfterAdPlayback() {
        isAdDisplayed = false;
        // Reloads the content that the ad replaced, then seeks. A break taken at 42000 reloads the
        // content, seeks to 42000 and plays.
        videoPlayer.setVideoPath(contentVideoUrl);
        videoPlayer.enablePlaybackControls();
        videoPlayer.seekTo(savedContentPosition);
        videoPlayer.play();
    }

    /**
     * Keeps the position of whatever plays (ad or content) while the screen is paused.
     */
    public void savePosition() {
        // Saves only the position of whatever is playing, so the other saved position keeps its
        // last value.
        if (isAdDisplayed) {
            savedAdPosition = videoPlayer.getCurrentPosition();
        } else {
            savedContentPosition = videoPlayer.getCurrentPosition();
        }
    }

    public void restorePosition() {
        // Seeks without starting playback.
        videoPlayer.seekTo(isAdDisplayed ? savedAdPosition : savedContentPosition);
    }
}
