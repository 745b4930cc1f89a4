// Stand-in for the IMA SDK's AdError: why an ad request or ad failed.
package com.google.ads.interactivemedia.v3.api;

public class AdError extends Exception {
    AdError(String message) {
        super(message);
    }
}
