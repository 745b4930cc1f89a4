/*
 * The host side of the banner presenter: a layout slot and the activity used for tracking.
 */
package com.welneria.miapp.ads;

import android.app.Activity;

import com.google.android.gms.ads.doubleclick.PublisherAdView;

public interface BannerAdInterface {

	void addToLayout(PublisherAdView adView);
	Activity getActivity();
	
}
