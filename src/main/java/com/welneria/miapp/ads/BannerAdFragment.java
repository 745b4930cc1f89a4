/*
 * Hosts the bottom banner ad in a fragment. It inflates a container with instant appear and
 * disappear transitions. init starts the presenter only when ads are enabled, and the presenter
 * then places its ad views into the container through addToLayout. requestAd hands each section
 * change to the presenter.
 */
package com.welneria.miapp.ads;

import android.animation.LayoutTransition;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.welneria.miapp.R;
import com.welneria.miapp.serverconfig.models.Ads;

public class BannerAdFragment extends Fragment implements BannerAdInterface {
	private RelativeLayout bannerAdContainer;
	private BannerAdFragmentPresenter presenter = new BannerAdFragmentPresenter(this);
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_ad_banner, container, false);
        bannerAdContainer = (RelativeLayout)rootView.findViewById(R.id.banner_ad_container);
        LayoutTransition layoutTransition = new LayoutTransition();
        // Null animators for appearing and disappearing make added or removed children show and
        // vanish with no layout animation.
        layoutTransition.setAnimator(LayoutTransition.APPEARING, null);
        layoutTransition.setAnimator(LayoutTransition.DISAPPEARING, null);
        bannerAdContainer.setLayoutTransition(layoutTransition);
        return rootView;
	}
	
	@Override
	public void onDestroy() {
		// Clearing the container makes any later addToLayout call a no-op after destruction.
		bannerAdContainer = null;
		super.onDestroy();
	}
	
	public void init(Ads ads, String pl) {
		// When ads are disabled the presenter is never initialised, so its current ad view stays
		// null and requestAd does nothing.
		if (ads.isAdsEnabled()) {
			presenter.init(ads, pl);
		}
	}
	
	public void requestAd(String sect, String channel) {
		// Fragment.getActivity fulfils the interface's getActivity, which the presenter uses for
		// ad-click tracking.
		presenter.requestAd(sect, channel);
	}

	@Override
	public void addToLayout(PublisherAdView adView) {
		if (adView != null && bannerAdContainer != null) {
			bannerAdContainer.addView(adView);
		}
	}
}
