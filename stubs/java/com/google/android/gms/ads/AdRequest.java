// Stand-in for Google Mobile Ads' AdRequest: the error codes passed to AdListener.onAdFailedToLoad.
package com.google.android.gms.ads;

public final class AdRequest {
    public static final int ERROR_CODE_INTERNAL_ERROR = 0;
    public static final int ERROR_CODE_NO_FILL = 3;

    private AdRequest() {
    }
}
