// Stand-in for the IMA SDK's AdEvent: an event of ad playback and its type.
package com.google.ads.interactivemedia.v3.api;

public interface AdEvent {
    AdEventType getType();

    enum AdEventType {
        LOADED, CONTENT_PAUSE_REQUESTED, CONTENT_RESUME_REQUESTED, PAUSED, RESUMED, ALL_ADS_COMPLETED,
        STARTED, SKIPPED, CLICKED, COMPLETED
    }

    interface AdEventListener {
        void onAdEvent(AdEvent event);
    }
}
