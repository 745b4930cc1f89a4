package com.welneria.miapp.omniture;

import com.welneria.miapp.serverconfig.models.Omniture;

import java.util.Hashtable;

/**
 * Collects playback and ad events for one video and sends them as a single action when track() is
 * called, then resets the counters.
 */
public class VideoTracker {

    public static final String SEGMENT_START = "1:Start";
    public static final String SEGMENT_25 = "2:25%"; // reported when the 25% mark was hit
    public static final String SEGMENT_50 = "3:50%"; // reported when the 50% mark was hit
    public static final String SEGMENT_75 = "4:75%"; // reported when the 75% mark was hit
    public static final String SEGMENT_COMPLETE = "5:End";
    private static final String VIDEO_SEGMENT = "appvidsegment"; // will be one of the constants above
    private static final String APP_VIDEO_LENGTH = "appvidlength"; // track length in seconds
    private static final String APP_VIDEO_PLAYBACK = "appvidplayback"; // total duration viewed in seconds
    private static final String APP_VID_COMPLETE = "appvidcomplete"; // true if the video was watched to completion
    private static final String APP_VID_SEGVIEW = "appvidsegview";
    private static final String APP_AD_SELECTION_COUNT = "appadselectioncount"; // how many times an ad has been clicked
    private static final String APP_AD_COMPLETION_COUNT = "appadcompletioncount"; // how many times an ad has completed
    private static final String APP_AD_FAILED_TO_LOAD_COUNT = "appadfailedtoloadcount"; // how many times an ad failed
    private static final String APP_AD_IMPRESSION_COUNT = "appadimpressioncount"; // how many times an ad started
    private static final String APP_AD_SKIPPED_COUNT = "appadskippedcount"; // how many times an ad was skipped
    private static final long ONE_HUNDRED_PERCENT = 100;
    private static final String VIDEO_VIEW_TRACKING_NAME = "appvideoview"; // tracking key

    private int adSelectionCount = 0;
    private int adCompletionCount = 0;
    private int adFailedCount = 0;
    private int adImpressionCount = 0;
    private int adSkippedCount = 0;

    private long secondsPlayed;
    private long videoLength;

    private boolean playbackCompleted = false;
    private boolean playbackHasStarted = false;
    /**
     * Set by playback start or by an ad starting or failing. Clicks, completions and skips alone
     * do not allow a hit to be sent.
     */
    private boolean trackingLifecycleStarted = false;

    private Hashtable<String, Object> contextData;
    private Omniture omniture;

    public VideoTracker(Hashtable<String, Object> contextData, Omniture omniture) {
        this.contextData = contextData;
        this.omniture = omniture;
    }

    /**
     * Called when the content track starts playback.
     */
    public void onPlaybackStarted() {
        playbackHasStarted = true;
        trackingLifecycleStarted = true;
    }

    public void onPlaybackEnded(long secondsPlayed, long videoLength) {
        this.secondsPlayed = secondsPlayed;
        this.videoLength = videoLength;

        // Set only after playback started and with a positive length. reset() removes this key, so
        // a later hit from this tracker reports it only when set again.
        if (playbackHasStarted && videoLength > 0) {
            contextData.put(APP_VID_SEGVIEW, true);
        }

        // The video is considered complete if the length and playback time are the same (allowing
        // for a 2 second buffer around the duration). Videos that report no length or no playback
        // time are never considered complete.
        if ((videoLength - secondsPlayed <= 2) && secondsPlayed > 0 && videoLength > 0) {
            playbackCompleted = true;
        }
    }

    public void onAdClicked() {
        adSelectionCount++;
    }

    public void onAdCompleted() {
        adCompletionCount++;
    }

    public void onAdFailed() {
        adFailedCount++;
        trackingLifecycleStarted = true;
    }

    public void onAdStarted() {
        adImpressionCount++;
        trackingLifecycleStarted = true;
    }

    public void onAdSkipped() {
        adSkippedCount++;
    }

    public void track() {
        // Without a starting event nothing is sent, and the counters keep accumulating.
        if(trackingLifecycleStarted) {
            contextData.put(VIDEO_SEGMENT, getSegment(getPercentWatched()));
            contextData.put(APP_VID_COMPLETE, playbackCompleted);
            contextData.put(APP_VIDEO_LENGTH, videoLength);
            contextData.put(APP_VIDEO_PLAYBACK, secondsPlayed);
            contextData.put(APP_AD_SELECTION_COUNT, adSelectionCount);
            contextData.put(APP_AD_COMPLETION_COUNT, adCompletionCount);
            contextData.put(APP_AD_FAILED_TO_LOAD_COUNT, adFailedCount);
            contextData.put(APP_AD_IMPRESSION_COUNT, adImpressionCount);
            contextData.put(APP_AD_SKIPPED_COUNT, adSkippedCount);
            // The table is handed over uncopied, so the required keys are added to this same
            // table. That table is then reused by the next track().
            new ActionTracker(VIDEO_VIEW_TRACKING_NAME, contextData).trackEvent(omniture);
            reset();
        }
    }

    /**
     * videoLength is not cleared and stays at the last reported value until onPlaybackEnded runs
     * again.
     */
    private void reset() {
        playbackHasStarted = false;
        secondsPlayed = 0;
        playbackCompleted = false;

        adSelectionCount = 0;
        adCompletionCount = 0;
        adFailedCount = 0;
        adImpressionCount = 0;
        adSkippedCount = 0;
        trackingLifecycleStarted = false;
        contextData.remove(APP_VID_SEGVIEW);
    }

    /**
     * Each lower bound is inclusive: 24 gives Start, 25 gives 25%, 99 gives 75%, and 100 or more
     * gives End.
     */
    public String getSegment(long percentWatched) {
        if (percentWatched < 25) {
            return SEGMENT_START;
        } else if (percentWatched < 50) {
            return SEGMENT_25;
        } else if (percentWatched < 75) {
            return SEGMENT_50;
        } else if (percentWatched < 100) {
            return SEGMENT_75;
        } else {
            return SEGMENT_COMPLETE;
        }
    }

    public long getPercentWatched() {
        // Integer division truncates. For example, 59 s of 240 s gives 5900 / 240 = 24, which maps
        // to Start. A length of 0 or less counts as 0%.
        return videoLength > 0 ? secondsPlayed * ONE_HUNDRED_PERCENT / videoLength : 0;
    }
}
