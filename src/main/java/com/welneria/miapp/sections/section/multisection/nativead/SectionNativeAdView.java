/*
 * Acts as the view of SectionNativeAdPresenter for a native content ad row in a multi-section
 * list. It must sit inside a NativeContentAdView, and init, called once its children exist,
 * registers the headline, image and body views with that parent and stores the fallback views.
 * requestAd goes through the presenter; a loaded ad fills the children and makes each filled one
 * clickable, and a failure hides this row and its divider and shows the last headline and divider
 * instead.
 */
package com.welneria.miapp.sections.section.multisection.nativead;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.welneria.miapp.R;
import com.welneria.miapp.serverconfig.models.Ads;

public class SectionNativeAdView extends RelativeLayout implements View.OnClickListener, SectionNativeAdInterface {
    private ImageView adImageView;
    private TextView adHeadlineView;
    private TextView adSecondaryTextView;
    private SectionNativeAdPresenter presenter;
    private NativeContentAdView adView;
    private String channel;
    private String sect;
    private View lastHeadline;
    private View lastDivider;
    private View nativeAdDivider;

    public SectionNativeAdView(Context context) {
        this(context, null, 0);
    }

    public SectionNativeAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SectionNativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Built here so the presenter exists from the start, though it has no loader until init
        // runs.
        presenter = new SectionNativeAdPresenter(this);
    }

    public void init(Context context, Ads ads, String sect, String channel,
                              @Nullable View lastHeadline, @Nullable View lastDivider, @Nullable View nativeAdDivider) {
        adImageView = (ImageView) findViewById(R.id.section_native_ad_image);
        adHeadlineView = (TextView) findViewById(R.id.section_native_ad_headline_text);
        adSecondaryTextView = (TextView) findViewById(R.id.section_native_ad_secondary_text);

        // The parent must be a NativeContentAdView or this cast throws; registering the children
        // ties them to the ad bound later through setNativeAd.
        adView = (NativeContentAdView) getParent();
        adView.setHeadlineView(adHeadlineView);
        adView.setImageView(adImageView);
        adView.setBodyView(adSecondaryTextView);

        this.lastHeadline = lastHeadline;
        this.lastDivider = lastDivider;
        this.nativeAdDivider = nativeAdDivider;
        this.sect = sect;
        this.channel = channel;

        presenter.init(context, ads);
    }

    /**
     * Each fallback view may be null and is then left alone.
     */
    public void onAdFailedToLoad(int error) {
        setVisibility(View.GONE);
        if (nativeAdDivider != null) {
            nativeAdDivider.setVisibility(View.GONE);
        }
        if (lastHeadline != null) {
            lastHeadline.setVisibility(View.VISIBLE);
        }
        if (lastDivider != null) {
            lastDivider.setVisibility(View.VISIBLE);
        }
    }

    public void setAdHeadline(CharSequence text) {
        adHeadlineView.setText(text);
        // Each part becomes clickable only once it has received ad content.
        adHeadlineView.setOnClickListener(this);
    }

    public void setAdImage(Drawable image) {
        adImageView.setImageDrawable(image);
        adImageView.setOnClickListener(this);
    }

    public void setAdSecondaryText(CharSequence text) {
        adSecondaryTextView.setText(text);
        adSecondaryTextView.setOnClickListener(this);
    }

    public void setNativeContentAd(NativeContentAd contentAd) {
        adView.setNativeAd(contentAd);
    }

    public void startActivityForAd(Intent intent) {
        getContext().startActivity(intent);
    }

    public void requestAd() {
        // The stored sect is sent as the section and channel as the subsection.
        presenter.requestAd(sect, channel);
    }

    @Override
    public void onClick(View view) {
        // All three parts share this handler, so any of them opens the same ad link.
        presenter.onAdClicked(getContext());
    }
}
