// Stand-in for Google Mobile Ads' AdMobExtras: the custom targeting sent with a request (no ad server reads it).
package com.google.android.gms.ads.mediation.admob;

import android.os.Bundle;

public final class AdMobExtras {
    public AdMobExtras(Bundle extras) {
    }
}
