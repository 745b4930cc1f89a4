/*
 * Drives IMA SDK ad playback on top of a VideoPlayerWithAdPlayback. play() either requests ads for
 * a tag or goes straight to content. The loader hands back an AdsManager, which is initialised and
 * then started on its LOADED event. Content pause and resume requests switch the player and add or
 * remove a tap handler on the toggle view. The isAdPlaying flag is shared by ad events, errors,
 * play() and that tap handler. Ad lifecycle events and failures are forwarded to the
 * VideoPlayerAdCallback.
 */
package com.welneria.miapp.ads.videos;

import android.content.Context;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsManagerLoadedEvent;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;

public class VideoPlayerController implements
        AdErrorEvent.AdErrorListener, AdEvent.AdEventListener, AdsLoader.AdsLoadedListener, VideoPlayerWithAdPlayback.OnContentCompleteListener {

    private View playPauseToggle;
    private VideoPlayerWithAdPlayback videoPlayerWithAdPlayback;
    private AdsLoader adsLoader;
    private ImaSdkFactory sdkFactory;
    private AdsManager adsManager;
    /**
     * Tells the tap handler whether a tap should pause or resume the ad; ad events, taps, errors
     * and play() keep it in step.
     */
    private boolean isAdPlaying;
    private VideoPlayerAdCallback adCallback;

    public VideoPlayerController(Context context, VideoPlayerWithAdPlayback videoPlayerWithAdPlayback, View playPauseToggle, VideoPlayerAdCallback adCallback) {
        this.videoPlayerWithAdPlayback = videoPlayerWithAdPlayback;
        this.playPauseToggle = playPauseToggle;
        this.videoPlayerWithAdPlayback.setOnContentCompleteListener(this);
        this.adCallback = adCallback;
        this.isAdPlaying = false;

        // Create an AdsLoader once per controller.
        sdkFactory = ImaSdkFactory.getInstance();
        // One loader serves every requestAds call, so its error and loaded listeners are
        // registered only once, here.
        adsLoader = sdkFactory.createAdsLoader(context);
        adsLoader.addAdErrorListener(this);
        adsLoader.addAdsLoadedListener(this);
    }

    private void requestAds(String adTagUrl) {
        // Create the ad display container.
        AdDisplayContainer adDisplayContainer = sdkFactory.createAdDisplayContainer();
        // The player's ad player and UI container let the SDK render the ad inside this player's
        // own views.
        adDisplayContainer.setPlayer(videoPlayerWithAdPlayback.getVideoAdPlayer());
        adDisplayContainer.setAdContainer(videoPlayerWithAdPlayback.getAdUiContainer());

        // Create the ads request.
        AdsRequest request = sdkFactory.createAdsRequest();
        request.setAdTagUrl(adTagUrl);
        request.setAdDisplayContainer(adDisplayContainer);
        // The progress provider lets the SDK time ad breaks against the content's playback
        // position.
        request.setContentProgressProvider(videoPlayerWithAdPlayback.getContentProgressProvider());

        // Request the ad. After the ad is loaded, onAdsManagerLoaded() will be called.
        adsLoader.requestAds(request);
    }

    @Override
    public void onAdsManagerLoaded(AdsManagerLoadedEvent adsManagerLoadedEvent) {
        adsManager = adsManagerLoadedEvent.getAdsManager();
        // Listeners are attached before init() so that the LOADED event that follows reaches
        // onAdEvent, which then starts the ad.
        adsManager.addAdErrorListener(this);
        adsManager.addAdEventListener(this);
        adsManager.init();
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        switch (adEvent.getType()) {
            case LOADED:
                // Play the VAST ad when AdsManager loads.
                adsManager.start();
                break;
            case CONTENT_PAUSE_REQUESTED:
                // AdsManager wants to pause content.
                videoPlayerWithAdPlayback.pauseContentForAdPlayback();
                isAdPlaying = true;
                // While an ad runs, taps on the toggle view control the ad rather than the
                // content.
                setPlayPauseOnAdTouch();
                break;
            case CONTENT_RESUME_REQUESTED:
                // AdsManager wants to resume content.
                videoPlayerWithAdPlayback.resumeContentAfterAdPlayback();
                isAdPlaying = false;
                removePlayPauseOnAdTouch();
                break;
            case PAUSED:
                // PAUSED and RESUMED keep the flag in step when the ad is paused or resumed other
                // than by a tap.
                isAdPlaying = false;
                break;
            case RESUMED:
                isAdPlaying = true;
                break;
            case ALL_ADS_COMPLETED:
                // Cleanup ads manager
                if (adsManager != null) {
                    // Destroying and clearing the manager means a later play() works with the
                    // fresh manager delivered to onAdsManagerLoaded.
                    adsManager.destroy();
                    adsManager = null;
                }
                break;
            case STARTED:
                adCallback.onAdStarted();
                break;
            case SKIPPED:
                adCallback.onAdSkipped();
                break;
            case CLICKED:
                // After a click the flag reads as not playing, so the next tap on the toggle calls
                // resume().
                isAdPlaying = false;
                adCallback.onAdClicked();
                break;
            case COMPLETED:
                adCallback.onAdCompleted();
                break;
            default:
                break;
        }
    }

    private void setPlayPauseOnAdTouch() {
        playPauseToggle.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                boolean handled = false;
                // Only ACTION_DOWN toggles, so one tap pauses or resumes exactly once; move and up
                // events return false and do nothing.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    if (isAdPlaying) {
                        adsManager.pause();
                        isAdPlaying = false;
                    } else {
                        adsManager.resume();
                        isAdPlaying = true;
                    }
                    handled = true;
                }
                return handled;
            }
        });
    }

    private void removePlayPauseOnAdTouch() {
        playPauseToggle.setOnTouchListener(null);
    }

    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        Log.e("Ad Error", adErrorEvent.getError().getMessage());
        // An error is handled as if there were no ad: the flag is cleared, content resumes, the
        // tap override is removed and the callback hears of the failure.
        isAdPlaying = false;

        // Error in player, cleanup video playback and let player try to resume.
        videoPlayerWithAdPlayback.resumeContentAfterAdPlayback();
        removePlayPauseOnAdTouch();
        adCallback.onAdFailed();
    }

    @Override
    public void onContentComplete() {
        // Notify adsLoader of content completion.
        adsLoader.contentComplete();
    }

    public void setContentVideo(String videoPath){
        videoPlayerWithAdPlayback.setContentVideoPath(videoPath);
    }

    public void savePosition() {
        videoPlayerWithAdPlayback.savePosition();
    }

    public void restorePosition() {
        videoPlayerWithAdPlayback.restorePosition();
    }

    public void play(String adTag) {
        // A null or empty tag skips the ad request entirely; for example, getVideoAdTag returns ""
        // for a null VideoAd, so content resumes at once with the flag false.
        if (adTag != null && !"".equals(adTag)) {
            requestAds(adTag);
        } else {
            isAdPlaying = false;
            videoPlayerWithAdPlayback.resumeContentAfterAdPlayback();
        }
    }

}
