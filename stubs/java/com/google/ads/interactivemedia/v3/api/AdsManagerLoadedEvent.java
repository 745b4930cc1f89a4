// Stand-in for the IMA SDK's AdsManagerLoadedEvent: hands over the AdsManager of a loaded response.
package com.google.ads.interactivemedia.v3.api;

public interface AdsManagerLoadedEvent {
    AdsManager getAdsManager();
}
