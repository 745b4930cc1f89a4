/*
 * Runs the banner ad with two alternating ad views so a new ad can replace the old one without a
 * gap. Each request loads into the current view and then switches current to the other view. When
 * a load succeeds, that view fades in and the other fades out after half the fade time. The
 * requestingAd flag blocks new requests until a listener reports success or failure. init must run
 * first, because requestAd checks for a null current view.
 */
package com.welneria.miapp.ads;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.welneria.miapp.App;
import com.welneria.miapp.apptentive.ApptentiveUtils;
import com.welneria.miapp.serverconfig.models.Ads;
import com.welneria.miapp.serverconfig.models.Size;
import com.welneria.miapp.utils.SystemHelpers;
import com.welneria.miapp.utils.animation.ViewAnimator;

class BannerAdFragmentPresenter {
	private BannerAdInterface view;
	private Ads ads = new Ads();
	private String pl = "";
	/**
	 * Fade length in milliseconds; the outgoing view starts fading 500 ms after the incoming one.
	 */
	private int animationDuration = 1000;

	private PublisherAdView primaryAdView;
	private PublisherAdView secondaryAdView;
	private PublisherAdView currentAdView;
	private boolean requestingAd;
	
	private AdListener primaryAdListener = new AdListener() {
		@Override
		public void onAdFailedToLoad(int errorCode) {
			// On failure only the failed view fades out; the previously shown ad is left as it is.
			new ViewAnimator().on(primaryAdView).fadeOut(animationDuration, 0);
			// Clearing the flag lets the next section change request again.
			requestingAd = false;
			super.onAdFailedToLoad(errorCode);
		}

		@Override
		public void onAdLoaded() {
			new ViewAnimator().on(primaryAdView).fadeIn(animationDuration, 0);
			new ViewAnimator().on(secondaryAdView).fadeOut(animationDuration, animationDuration / 2);
			requestingAd = false;
			super.onAdLoaded();
		}

		@Override
		public void onAdLeftApplication() {
			// Records an ad view for tracking when a click takes the user out of the app.
			ApptentiveUtils.trackViewAd(view.getActivity());
			super.onAdLeftApplication();
		}
	};

	private AdListener secondaryAdListener = new AdListener() {
		@Override
		public void onAdFailedToLoad(int errorCode) {
			new ViewAnimator().on(secondaryAdView).fadeOut(animationDuration, 0);
			requestingAd = false;
			super.onAdFailedToLoad(errorCode);
		}

		@Override
		public void onAdLoaded() {
			new ViewAnimator().on(secondaryAdView).fadeIn(animationDuration, 0);
			new ViewAnimator().on(primaryAdView).fadeOut(animationDuration, animationDuration / 2);
			requestingAd = false;
			super.onAdLoaded();
		}

		@Override
		public void onAdLeftApplication() {
			ApptentiveUtils.trackViewAd(view.getActivity());
			super.onAdLeftApplication();
		}
	};
	
	public BannerAdFragmentPresenter(BannerAdInterface view) {
		this.view = view;
	}

	/**
	 * Both views start as GONE and are added to the layout; the primary view serves the first
	 * request.
	 */
	public void init(Ads ads, String pl) {
		this.ads = ads;
		this.pl = pl;
		primaryAdView = getBannerAdView(ads);
		secondaryAdView = getBannerAdView(ads);
		currentAdView = primaryAdView;

		primaryAdView.setAdListener(primaryAdListener);
		secondaryAdView.setAdListener(secondaryAdListener);
		view.addToLayout(primaryAdView);
		view.addToLayout(secondaryAdView);
	}

	public void requestAd(String sect, String channel) {
		// Requests are dropped while one is in flight or before init has created the views.
		if (!requestingAd && currentAdView != null) {
			requestingAd = true;
			// pkg is passed as null, so banner requests carry no "pkg" targeting key.
			currentAdView.loadAd(AdsHelpers.createAdRequest(pl, sect, channel, null, ads.getAdmob().getTestDevices()));
			// For example, the first request loads primary and sets current to secondary, and the
			// second request loads secondary and sets current back to primary.
			if (currentAdView.equals(primaryAdView)) {
				currentAdView = secondaryAdView;
			} else {
				currentAdView = primaryAdView;
			}
		}
	}
	
	public PublisherAdView getBannerAdView(Ads ads) {
		// Uses the application instance as context, so the views are not tied to one activity.
		PublisherAdView bannerAdView = new PublisherAdView(App.getInstance());
		bannerAdView.setVisibility(View.GONE);
		bannerAdView.setAdUnitId(AdsHelpers.getAdUnitId(ads));
		bannerAdView.setAdSizes(getAdhesionAdSize(ads));
		return bannerAdView;
	}
	
	/**
	 * The phone adhesion size is the default; it is replaced by the tablet size only when the
	 * device type is exactly "tablet".
	 */
	private static AdSize getAdhesionAdSize(Ads ads) {
		Size adSize = ads.getAdhesion().getPhone().getSize();
		if ("tablet".equals(SystemHelpers.getDeviceType())) {
			adSize = ads.getAdhesion().getTablet().getSize();
		}
		return new AdSize(adSize.getWidth(), adSize.getHeight());
	}
}
