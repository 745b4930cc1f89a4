/*
 * Wraps a single Google publisher ad view in a frame layout for section-front ad slots. init must
 * run before anything loads: it fixes a medium-rectangle size, chooses the ad unit and stores the
 * targeting values. requestAd then builds a request from those values and is a no-op until init
 * has run. Lifecycle calls are passed straight through to the inner ad view.
 */
package com.welneria.miapp.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.welneria.miapp.serverconfig.models.Ads;

public class AdView extends FrameLayout implements SectionFrontAdViewInterface {
	private String pageLevel = "";
	private String sect = "";
	private String channel = "";
	private String pkg = "";
	private String[] testDevices = {};
	private PublisherAdView publisherAdView;
	private boolean initialized;

	public AdView(Context context) {
		// Passes null attributes and default style 0 to the three-argument constructor, which
		// creates the inner ad view.
		this(context, null, 0);
	}

	public AdView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		publisherAdView = new PublisherAdView(context);
		this.addView(publisherAdView);
		// Descendants cannot take focus, so the embedded ad does not grab focus inside scrolling
		// lists.
		this.setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
	}

	public void init(Ads ads, String pl, String sect, String channel, String pkg) {
		// Only the first call takes effect; later calls keep the original ad unit and targeting.
		if (!initialized) {
			this.publisherAdView.setAdSizes(AdSize.MEDIUM_RECTANGLE);
			this.publisherAdView.setAdUnitId(AdsHelpers.getAdUnitId(ads));
			pageLevel = pl;
			this.sect = sect;
			this.channel = channel;
			this.pkg = pkg;
			testDevices = ads.getAdmob().getTestDevices();
			initialized = true;
		}
	}

	@Override
	public void setAdListener(AdListener listener) {
		publisherAdView.setAdListener(listener);
	}

	@Override
	public void setSize(AdSize size) {
		// This can replace the medium-rectangle size set by init.
		publisherAdView.setAdSizes(size);
	}

	@Override
	public void onResume() {
		publisherAdView.resume();
	}

	@Override
	public void onPause() {
		publisherAdView.pause();
	}

	@Override
	public void onDestroy() {
		publisherAdView.destroy();
	}

	@Override
	public void requestAd() {
		// Calls made before init are silently ignored.
		if (initialized) {
			publisherAdView.loadAd(AdsHelpers.createAdRequest(pageLevel, sect, channel, pkg, testDevices));
		}
	}
}
