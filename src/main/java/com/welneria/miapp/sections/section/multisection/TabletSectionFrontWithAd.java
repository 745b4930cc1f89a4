/*
 * Shows a tablet section front that swaps a block of extra headlines for a banner ad. The inflated
 * layout holds the headlines and a divider, and the ad view is appended as one more child. After
 * init sets the ad's placement and listener, a successful load hides the headlines and divider and
 * keeps the ad attached, while a failed load shows them again and detaches the ad. Whether the ad
 * is attached is worked out from the child count.
 */
package com.welneria.miapp.sections.section.multisection;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.AdListener;
import com.welneria.miapp.R;
import com.welneria.miapp.ads.AdView;
import com.welneria.miapp.apptentive.ApptentiveUtils;
import com.welneria.miapp.serverconfig.models.Ads;
import com.welneria.miapp.utils.SystemHelpers;

public class TabletSectionFrontWithAd extends RelativeLayout {
    private LinearLayout additionalHeadlines;
    private AdView adView;
    private View divider;
    private int baseNumberOfChildren;

    public TabletSectionFrontWithAd(Context context) {
        this(context, null, 0);
    }

    public TabletSectionFrontWithAd(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.tablet_section_front_ad, this);

        additionalHeadlines = (LinearLayout) findViewById(R.id.additional_headlines);
        divider = findViewById(R.id.divider_one);
        adView = new AdView(context);
        // Taken before the ad is added, so it counts only inflated children; if the layout has 3
        // children, the ad makes 4 and containsAd compares against 3.
        baseNumberOfChildren = getChildCount();

        int horizontalSidePadding = SystemHelpers.dpToPixels(context, 15);
        int padding = SystemHelpers.dpToPixels(context, 10);
        setPadding(horizontalSidePadding, padding, horizontalSidePadding, padding);
        // Adding here gives the ad default RelativeLayout params, which init then reads and amends
        // without a null check.
        addView(adView);
    }

    public void init(Ads ads, String pl, String sect, String channel, String tileType) {
        adView.init(ads, pl, sect, channel, tileType);

        // Places the ad under the more label, centred; the rules live on the ad's own params, so
        // they survive later removeView and addView calls.
        RelativeLayout.LayoutParams params = (LayoutParams) adView.getLayoutParams();
        params.addRule(RelativeLayout.BELOW, R.id.multi_section_more_label);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        adView.setLayoutParams(params);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                additionalHeadlines.setVisibility(View.GONE);
                divider.setVisibility(View.GONE);

                // Guards against adding the ad twice, which would throw because it would already
                // have this parent.
                if (!containsAd()) {
                    addView(adView);
                }
            }

            @Override
            public void onAdFailedToLoad(int error) {
                super.onAdFailedToLoad(error);
                additionalHeadlines.setVisibility(View.VISIBLE);
                divider.setVisibility(View.VISIBLE);

                if (containsAd()) {
                    removeView(adView);
                }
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

    // The ad view is the only child added beyond the inflated layout
    private boolean containsAd() {
        return getChildCount() > baseNumberOfChildren;
    }
}
