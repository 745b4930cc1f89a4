// Stand-in for Google Mobile Ads' NativeContentAdView: a layout that holds a native ad and its asset views.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeContentAdView extends FrameLayout {
    private View headlineView;
    private View imageView;
    private View bodyView;
    private NativeContentAd nativeAd;

    public NativeContentAdView(Context context) {
        super(context);
    }

    public NativeContentAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public void setImageView(View view) {
        imageView = view;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    /**
     * Here setNativeAd and the asset-view setters only store their arguments, while the library's
     * NativeContentAdView also registers the ad with the view for impression and click tracking.
     */
    public void setNativeAd(NativeContentAd ad) {
        nativeAd = ad;
    }
}
