/*
 * Shows full-screen ads after enough content views, as one instance shared by the whole process.
 * The first getInstance creates it and immediately starts loading an ad. The increment methods
 * share one persisted counter but compare it against a separate threshold for each content type.
 * The stored count moves toward the threshold, and the ad is shown once it is reached and an ad is
 * loaded. load builds its request from the targeting currently held, which resetAttributes can
 * change.
 */
package com.welneria.miapp.ads;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;
import com.welneria.miapp.serverconfig.models.Ads;
import com.welneria.miapp.utils.SharedPrefsHelpers;

public class Interstitial {
	private String pageLevel = "";
	private String sect = "";
	private String channel = "";
	private String[] testDevices;
	private Ads ads;
	private PublisherInterstitialAd interstitial;
	
	private static Interstitial instance;
	
	private Interstitial(Context context, Ads ads) {
		this.ads = ads;
		this.testDevices = ads.getAdmob().getTestDevices();
		interstitial = new PublisherInterstitialAd(context);
		interstitial.setAdUnitId(AdsHelpers.getAdUnitId(ads));
		load();
	}
	
	/**
	 * The context and ads arguments are used only on the first call; later calls return the
	 * existing instance unchanged.
	 */
	public static Interstitial getInstance(Context context, Ads ads) {
		if (instance == null) {
			instance = new Interstitial(context, ads);
		}
		return instance;
	}
	
	public void setListener(AdListener listener) {
		interstitial.setAdListener(listener);
	}
	
	public void incrementSections() {
		int threshold = ads.getInterstitial().getThresholds().getSections();
		increment(threshold);
	}
	
	public void incrementStories() {
		int threshold = ads.getInterstitial().getThresholds().getStories();
		increment(threshold);
	}
	
	public void incrementGallery() {
		int threshold = ads.getInterstitial().getThresholds().getGalleries();
		increment(threshold);
	}
	
	public void incrementVideos() {
		int threshold = ads.getInterstitial().getThresholds().getVideos();
		increment(threshold);
	}
	
	private void increment(int threshold) {
		// A threshold of zero or less turns interstitials off for that content type.
		if (ads.isAdsEnabled() && threshold > 0) {
			int count = SharedPrefsHelpers.getInterstitialCount();
			count++;
			// Example with threshold 3: a stored count of 1 becomes 2 and is saved, while a stored
			// count of 2 becomes 3 and triggers a show.
			if (count < threshold) {
				SharedPrefsHelpers.saveInterstitalCount(count);
			} else {
				if (interstitial.isLoaded()) {
					interstitial.show();
					// The count resets only after an ad is actually shown.
					SharedPrefsHelpers.saveInterstitalCount(0);
				} else {
					// ignore, no ad was ready
				}
			}
		}
	}
	
	/**
	 * Null arguments keep the previous values, since each setter ignores null.
	 */
	public void resetAttributes(String pl, String sect, String channel) {
		setPageLevel(pl);
		setSect(sect);
		setChannel(channel);
	}
	
	public void setPageLevel(String pl) {
		if(pl != null) pageLevel = pl;
	}
	
	public void setSect(String sect) {
		if(sect != null) this.sect = sect;
	}
	
	public void setChannel(String channel) {
		if(channel != null) this.channel = channel;
	}
	
	public void load() {
		if (ads.isAdsEnabled()) {
			// pkg is always null here, so interstitial requests carry no "pkg" key.
			PublisherAdRequest adRequest = AdsHelpers.createAdRequest(pageLevel, sect, channel, null, testDevices);
			interstitial.loadAd(adRequest);
		}
	}

}
