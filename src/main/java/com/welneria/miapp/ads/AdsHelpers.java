/*
 * Static helpers that build ad requests with custom targeting, choose the phone or tablet ad unit,
 * and strip section names down to letters and digits.
 */
package com.welneria.miapp.ads;

import android.os.Bundle;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.welneria.miapp.serverconfig.models.Admob;
import com.welneria.miapp.serverconfig.models.Ads;
import com.welneria.miapp.utils.SystemHelpers;

public class AdsHelpers {
	
	public static PublisherAdRequest createAdRequest(String pl, String sect, String channel, String pkg, String[] testDevices) {
		Bundle bundle = new Bundle();
		// Null targeting values are omitted from the extras rather than sent as keys.
		if (pl != null)
			bundle.putString("pl", pl);
		
		if (sect != null)
			bundle.putString("sect", cleanSectionName(sect));
		
		if (channel != null)
			bundle.putString("channel", cleanSectionName(channel));
		
		if (pkg != null)
			bundle.putString("pkg", pkg);
		
		AdMobExtras admobExtras = new AdMobExtras(bundle);
		PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();
		builder.addNetworkExtras(admobExtras);
		// testDevices must be non-null, because the loop dereferences it.
		for (String testDevice : testDevices) {
			builder.addTestDevice(testDevice);
		}
		// The emulator is always registered as a test device, in addition to the configured ones.
		builder.addTestDevice(PublisherAdRequest.DEVICE_ID_EMULATOR);
		return builder.build();
	}

	public static String getAdUnitId(Ads ads) {
		Admob admob = ads.getAdmob();
		// Any device type other than "tablet" uses the phone ad unit.
		return "tablet".equals(SystemHelpers.getDeviceType()) ? admob.getTablet().getAdUnitId() : admob.getPhone().getAdUnitId();
	}

	/**
	 * Removes every character outside ASCII letters and digits, so "World News & Sport" becomes
	 * "WorldNewsSport". A null argument would throw, which is why createAdRequest checks for null
	 * first.
	 */
	public static String cleanSectionName(String sect) {
		String regex = "[^a-zA-Z0-9]";
		return sect.replaceAll(regex, "");
	}
}
