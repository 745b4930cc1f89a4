/*
 * Loads a native content ad for a section and feeds its parts to a view through
 * SectionNativeAdInterface. init builds the loader and must run before requestAd, which otherwise
 * does nothing. Each loaded content ad is bound to the view, its non-empty parts are copied over,
 * and its advertiser text is kept as the click target. App install ads and load errors both end in
 * the view's failure path. A click turns the kept text into a URL and, if it checks out, asks the
 * view to open it.
 */
package com.welneria.miapp.sections.section.multisection.nativead;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.webkit.URLUtil;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.welneria.miapp.ads.AdsHelpers;
import com.welneria.miapp.apptentive.ApptentiveUtils;
import com.welneria.miapp.serverconfig.models.Ads;
import com.welneria.miapp.utils.IntentHelpers;

public class SectionNativeAdPresenter {
    private SectionNativeAdInterface view;
    private AdLoader adLoader;
    private String adUrl;
    private Ads ads;

    public SectionNativeAdPresenter(SectionNativeAdInterface view) {
        this.view = view;
    }

    public void init(Context context, Ads ads) {
        this.ads = ads;

        adLoader = new AdLoader.Builder(context, AdsHelpers.getAdUnitId(ads))
            .forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
                @Override
                public void onContentAdLoaded(NativeContentAd nativeContentAd) {
                    view.setNativeContentAd(nativeContentAd);
                    processAdHeadline(nativeContentAd);
                    processAdImage(nativeContentAd);
                    processAdBody(nativeContentAd);
                    // Replaced on every load, so a click goes to the most recently loaded ad; it
                    // is null until the first load.
                    adUrl = (String) nativeContentAd.getAdvertiser();
                }
            }).forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                    // App install ads are not shown; treat them as a failed load
                    view.onAdFailedToLoad(AdRequest.ERROR_CODE_INTERNAL_ERROR);
                }
            }).withAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(int error) {
                    view.onAdFailedToLoad(error);
                    super.onAdFailedToLoad(error);
                }
            }).build();
    }

    public void requestAd(String section, String subsection) {
        if (adLoader != null) {
            // adLoader is only set by init, which also stores ads, so ads has been assigned by the
            // time this runs.
            adLoader.loadAd(AdsHelpers.createAdRequest(ads.getAdmob().getPl().getSection(), section,
                subsection, null, ads.getAdmob().getTestDevices()));
        }
    }

    public void onAdClicked(Context context) {
        // Tracking and launching happen only for a usable URL; tracking is recorded before the
        // activity check, so it counts even when no activity can handle the link.
        String validURL = getValidAdUrl(adUrl);
        if (!TextUtils.isEmpty(validURL)) {
            ApptentiveUtils.trackViewAd(context);
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(validURL));
            if (IntentHelpers.isValidActivityUri(context, intent)) {
                view.startActivityForAd(intent);
            }
        }
    }

    private void processAdImage(NativeContentAd nativeContentAd) {
        // Uses only the first image; an empty list or a null drawable leaves the image view as it
        // was.
        if (nativeContentAd.getImages().size() > 0) {
            Drawable image = nativeContentAd.getImages().get(0).getDrawable();
            if (image != null) {
                view.setAdImage(image);
            }
        }
    }

    private void processAdHeadline(NativeContentAd nativeContentAd) {
        // Skipped when empty, so the view keeps its previous text and the headline gets no click
        // listener from this load.
        if (!TextUtils.isEmpty(nativeContentAd.getHeadline())) {
            view.setAdHeadline(nativeContentAd.getHeadline());
        }
    }

    private void processAdBody(NativeContentAd nativeContentAd) {
        if (!TextUtils.isEmpty(nativeContentAd.getBody())) {
            view.setAdSecondaryText(nativeContentAd.getBody());
        }
    }

    @Nullable
    private static String getValidAdUrl(String url) {
        // guessUrl adds a missing scheme, so a bare host such as example.com becomes an http URL;
        // an empty input, or a result that is still not valid, yields null.
        if (!TextUtils.isEmpty(url)) {
            String guessedUrl = URLUtil.guessUrl(url);
            if (URLUtil.isValidUrl(guessedUrl)) {
                return guessedUrl;
            }
        }

        return null;
    }
}
