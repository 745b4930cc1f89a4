// Stand-in for Google Mobile Ads' PublisherAdRequest: one ad request; with no ad server its targeting goes nowhere.
package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

public class PublisherAdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    private PublisherAdRequest() {
    }

    public static class Builder {
        public Builder addNetworkExtras(AdMobExtras extras) {
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest();
        }
    }
}
