/*
 * Holds the video pager's logic: it picks the section, builds the pager adapter, counts video
 * views for the interstitial ad, and fires Apptentive and Omniture page-view tracking. init must
 * run first, because every other method reads the section, serverConfig and interstitial that it
 * sets. Page selection marks a change, and the banner ad is requested again only once scrolling
 * settles.
 */
package com.welneria.miapp.videos;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.ads.BannerAdFragment;
import com.welneria.miapp.ads.Interstitial;
import com.welneria.miapp.apptentive.ApptentiveUtils;
import com.welneria.miapp.omniture.OmnitureAction;
import com.welneria.miapp.serverconfig.models.Ads;
import com.welneria.miapp.serverconfig.models.Section;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.utils.Helpers;
import com.welneria.miapp.videos.models.youtubefeedv3.Item;

class VideosActivityPresenter {
    private Interstitial interstitial;
    /**
     * Starts at 0 and is compared in onPageSelected so that repeated selection of the same page is
     * not counted again.
     */
    private int currentPage;
    private Section section;
    /**
     * Set on a page change and cleared once the banner ad has been requested again after the
     * scroll goes idle.
     */
    private boolean pageHasChanged;
    private Bundle savedInstanceState;
    private VideosActivityInterface view;
    private ServerConfig serverConfig;

    public VideosActivityPresenter(VideosActivityInterface view) {
        this.view = view;
    }

    public void init(Bundle state, Item[] items, ServerConfig serverConfig, int sectionIndex, FragmentManager manager, int videoPosition) {
        savedInstanceState = state;
        Section[] sections = Helpers.flattenServerConfigSections(serverConfig);

        // sectionIndex indexes the flattened section list, not the top-level sections of the
        // config.
        section = sections[sectionIndex];
        this.serverConfig = serverConfig;

        // The interstitial is created before the pages are set, because onPageSelected
        // dereferences it and can run as soon as the adapter and current page are applied.
        initInterstitialAd(serverConfig.getAds());

        view.setActionBarTitle(section.getName());
        view.setPages(new VideosDetailPagerAdapter(manager, items, serverConfig, section.getName()));
        // This must follow setPages, since the pager needs an adapter before it can move to
        // videoPosition.
        view.setCurrentPage(videoPosition);
        view.initBannerAd(serverConfig.getAds());
        view.requestBannerAd(section.getAdSect(), section.getAdChannel());
        ApptentiveUtils.trackViewVideoPage(view.getActivity());
        new OmnitureAction().videoDetailPageView(section.getName(), section.getName())
            .trackState(serverConfig.getAnalytics().getOmniture());
    }

    public void onPageSelected(int position) {
        // Counting, tracking and the banner refresh all happen only when the position actually
        // changes.
        if (currentPage != position) {
            pageHasChanged = true;
            currentPage = position;

            interstitial.incrementVideos();
            ApptentiveUtils.trackViewVideoPage(view.getActivity());
            new OmnitureAction().videoDetailPageView(section.getName(), section.getName())
                .trackState(serverConfig.getAnalytics().getOmniture());
        }
    }

    public void onPageScrollStateChanged(int state) {
        // Waiting for SCROLL_STATE_IDLE avoids requesting a banner for pages the user only swipes
        // past. The flag makes a settled scroll request at most one banner per page change.
        if (state == ViewPager.SCROLL_STATE_IDLE && pageHasChanged) {
            view.requestBannerAd(section.getAdSect(), section.getAdChannel());

            pageHasChanged = false;
        }
    }

    private void initInterstitialAd(Ads ads) {
        section.getAdChannel();

        interstitial = Interstitial.getInstance(view.getActivity(), ads);
        interstitial.setListener(createAdListener(ads));

        // The first video is counted only on a fresh launch, so recreating the activity from saved
        // state does not count it twice.
        if (savedInstanceState == null) {
            interstitial.incrementVideos();
        }
    }

    public AdListener createAdListener(final Ads ads) {
        return new AdListener() {
            @Override
            public void onAdClosed() {
                // After an interstitial closes, its targeting is reset to this section's ad values
                // and the next ad is loaded right away.
                interstitial.resetAttributes(ads.getAdmob().getPl().getStory(),
                    section.getAdSect(), section
                        .getAdChannel());
                interstitial.load();
            }

            @Override
            public void onAdLeftApplication() {
                // Called after an ad leaves the app and goes to an activity.
                if (view.getActivity() instanceof Activity) {
                    ApptentiveUtils.trackViewAd(view.getActivity());
                }

                super.onAdLeftApplication();
            }
        };
    }

    /**
     * Static so the activity can fetch the fragment before init runs. It returns whatever
     * findFragmentByTag returns, which is null when no fragment has that tag.
     */
    public static BannerAdFragment getBannerAd(FragmentManager fragmentManager) {
        String tag = App.getContext().getString(R.string.videos_banner_ad_fragment_tag);

        return (BannerAdFragment) fragmentManager.findFragmentByTag(tag);
    }
}
