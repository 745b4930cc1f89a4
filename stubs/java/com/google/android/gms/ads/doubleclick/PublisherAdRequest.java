// Stand-in for Google Mobile Ads' PublisherAdRequest: the targeting extras and test devices of one request.
package com.google.android.gms.ads.doubleclick;

import com.google.android.gms.ads.mediation.admob.AdMobExtras;

import java.util.ArrayList;
import java.util.List;

public class PublisherAdRequest {
    public static final String DEVICE_ID_EMULATOR = "emulator";

    private final AdMobExtras networkExtras;
    private final List<String> testDevices;

    private PublisherAdRequest(Builder builder) {
        networkExtras = builder.networkExtras;
        testDevices = builder.testDevices;
    }

    public AdMobExtras getNetworkExtras() {
        return networkExtras;
    }

    public List<String> getTestDevices() {
        return testDevices;
    }

    public static class Builder {
        private AdMobExtras networkExtras;
        private final List<String> testDevices = new ArrayList<>();

        public Builder addNetworkExtras(AdMobExtras extras) {
            networkExtras = extras;
            return this;
        }

        public Builder addTestDevice(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
