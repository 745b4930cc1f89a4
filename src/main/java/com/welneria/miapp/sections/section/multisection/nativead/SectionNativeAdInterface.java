/*
 * Lists what the native ad presenter calls on its view: bind the loaded ad, fill its headline,
 * image and body, report a failed load, and open the ad's link.
 */
package com.welneria.miapp.sections.section.multisection.nativead;

import android.content.Intent;
import android.graphics.drawable.Drawable;

import com.google.android.gms.ads.formats.NativeContentAd;

public interface SectionNativeAdInterface {
    void onAdFailedToLoad(int errorCode);

    void setAdHeadline(CharSequence headlineText);

    void setAdImage(Drawable image);

    void setAdSecondaryText(CharSequence secondaryText);

    void setNativeContentAd(NativeContentAd contentAd);

    void startActivityForAd(Intent intent);
}
