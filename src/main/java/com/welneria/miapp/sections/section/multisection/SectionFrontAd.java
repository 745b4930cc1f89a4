/*
 * Wraps an app AdView in a layout inflated from section_front_ad_view, and init() places the ad
 * centred below the separator. The listener set in init() collapses the whole view to zero height
 * when an ad fails to load and restores wrap-content height when one loads. Calling requestAd()
 * before init() therefore leaves those changes unhandled.
 */
package com.welneria.miapp.sections.section.multisection;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.welneria.miapp.R;
import com.welneria.miapp.ads.AdView;
import com.welneria.miapp.apptentive.ApptentiveUtils;
import com.welneria.miapp.serverconfig.models.Ads;

public class SectionFrontAd extends RelativeLayout {

    private AdView adView;

    public SectionFrontAd(Context context) {
        this(context, null, 0);
    }

    public SectionFrontAd(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflate(context, R.layout.section_front_ad_view, this);
        adView = new AdView(context, attrs, defStyle);

        addView(adView);
    }

    public void init(Ads ads, String pl, String sect, String channel, String tileType) {
        adView.init(ads, pl, sect, channel, tileType);
        // The cast holds because the addView call in the constructor gave the child default
        // RelativeLayout params.
        LayoutParams params = (LayoutParams) adView.getLayoutParams();
        params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.BELOW, R.id.ad_view_separator);
        // Margins are in pixels.
        params.setMargins(0, 160, 0, 80);
        adView.setLayoutParams(params);

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
                // This is this view's own params from its parent, so it must be attached to a
                // parent when the callback fires.
                SectionFrontAd.this.getLayoutParams().height = 0;
                SectionFrontAd.this.requestLayout();
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                SectionFrontAd.this.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
                SectionFrontAd.this.requestLayout();
            }

            @Override
            public void onAdLeftApplication() {
                ApptentiveUtils.trackViewAd(getContext());
                super.onAdLeftApplication();
            }
        });
    }

    public void requestAd() {
        adView.requestAd();
    }
}
