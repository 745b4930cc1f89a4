/*
 * Callbacks through which the video ad controller reports an ad's lifecycle.
 */
package com.welneria.miapp.ads.videos;

public interface VideoPlayerAdCallback {

    void onAdStarted();
    void onAdCompleted();
    void onAdSkipped();
    void onAdClicked();
    void onAdFailed();

}
