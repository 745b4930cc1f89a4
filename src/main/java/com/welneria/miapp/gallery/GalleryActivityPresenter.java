/*
 * Holds the gallery's screen logic on behalf of the activity, reaching it only through
 * GalleryActivityInterface. init, called from onCreate, sets the title, installs the pager
 * adapter, records analytics, prepares paywall checking and the interstitial ad, and subscribes to
 * local zoom broadcasts. onDestroy undoes the listener and receiver registrations. The
 * interstitial counter is advanced on a fresh launch and on each change of the selected page. When
 * the paywall helper reports a hit, a login screen is opened unless one is already marked running,
 * and a result for request code 2 closes the gallery.
 */
package com.welneria.miapp.gallery;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.ads.AdListener;
import com.welneria.miapp.App;
import com.welneria.miapp.ads.Interstitial;
import com.welneria.miapp.apptentive.ApptentiveUtils;
import com.welneria.miapp.logging.Logger;
import com.welneria.miapp.omniture.OmnitureAction;
import com.welneria.miapp.sections.section.models.sectionfeed.Photo;
import com.welneria.miapp.serverconfig.models.Ads;
import com.welneria.miapp.serverconfig.models.Omniture;
import com.welneria.miapp.serverconfig.models.Section;
import com.welneria.miapp.serverconfig.models.Syncronex;
import com.welneria.miapp.syncronex.SyncronexAPIHelpers;
import com.welneria.miapp.utils.SharedPrefsHelpers;

class GalleryActivityPresenter {

    private GalleryActivityInterface view;
    private Interstitial interstitial;
    private SyncronexAPIHelpers syncronexAPIHelpers;
    /**
     * Index of the last counted page; it starts at 0, so selecting page 0 is ignored until another
     * page has been selected.
     */
    private int currentPage;
    private boolean syncronexLoginActivityRunning;
    /**
     * Defaults to an empty Section so the title, analytics and ad attributes have an object to
     * read when the intent carries no section.
     */
    private Section section = new Section();
    private PhotoZoomReceiver receiver = new PhotoZoomReceiver();
    private Omniture omniture;
    private String contentId = "";
    private String contentUrl = "";
    private String contentTitle = "";

    private SyncronexAPIHelpers.TickListener syncronexTickListener =
            new SyncronexAPIHelpers.TickListener() {
                @Override
                public void onPaywallHit() {
                    startSyncronexLoginActivity();
                }
            };

    public GalleryActivityPresenter(GalleryActivityInterface view) {
        this.view = view;
    }

    void init(Bundle savedInstanceState, Photo[] photos, String contentUrl, String contentId,
              String contentTitle, Section section, String activityTitle) {
        this.contentId = contentId;
        this.contentUrl = contentUrl;
        this.contentTitle = contentTitle;
        if(section != null) {
            this.section = section;
        }

        // An explicit activity title wins over the section name.
        if (activityTitle != null) {
            view.setActionBarTitle(activityTitle);
        } else {
            view.setActionBarTitle(this.section.getName());
        }

        GalleryPagerAdapter galleryPagerAdapter = new GalleryPagerAdapter(view.getActivityFragmentManager(),
                photos);
        view.setPages(galleryPagerAdapter);

        // Kept in a field because onPageSelected reuses it to track each photo view.
        omniture = view.getServerConfig().getAnalytics().getOmniture();
        new OmnitureAction().galleryPageView(this.section.getName(), contentId, contentUrl, contentTitle)
                .trackState(omniture);
        ApptentiveUtils.trackViewGalleryPage(view.getActivity());

        //Syncronex
        initSyncronex();

        //Interstitial Ad
        initInterstitialAd();

        registerReceivers();

        // A null bundle means a fresh launch rather than a recreation. Only then are captions
        // reset to hidden for all pages, the paywall ticked and the gallery counter advanced, so a
        // recreation does not repeat them.
        if (savedInstanceState == null) {
            SharedPrefsHelpers.saveCaptionAndCounterVisibility(false);

            if (view.isPayWallContent()) {
                tickSyncronex(contentUrl);
            }

            //don't increment if this was a recreated activity, but increment onCreate of new instance of activity
            interstitial.incrementGallery();
        }
    }

    public void onDestroy() {
        removeSyncronexApiListeners();
        unregisterReceivers();
    }

    /**
     * Request code 2 is the only one handled. The running flag is cleared only on RESULT_OK, but
     * the gallery finishes for any result code.
     */
    void onActivityResult(int requestCode, int resultCode) {
        if (requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                syncronexLoginActivityRunning = false;
            }

            // The gallery is closed whenever the login screen returns.
            view.finishActivity();
        } else {
            Logger.error("Unexpected Activity Request Code");
        }
    }

    private void initInterstitialAd() {
        final Ads ads = view.getServerConfig().getAds();
        interstitial = Interstitial.getInstance(view.getActivity(), ads);
        interstitial.setListener(createAdListener(ads));
    }

    /**
     * When the interstitial closes, it is reset with the story value from the ad config and the
     * current section's ad section and channel, then loaded again so the next one is ready.
     */
    public AdListener createAdListener(final Ads ads) {
        return new AdListener() {
            @Override
            public void onAdClosed() {
                // not sure if we should interstitial.load() with
                // new story, sect, chan here?
                String story = ads.getAdmob().getPl().getStory();
                interstitial.resetAttributes(story, section.getAdSect(), section.getAdChannel());
                interstitial.load();
            }

            @Override
            public void onAdLeftApplication() {
                if (view.getActivity() instanceof Activity) {
                    ApptentiveUtils.trackViewAd(view.getActivity());

                }

                super.onAdLeftApplication();
            }
        };
    }

    /**
     * Paywall checking is set up only for paywalled content whose config has it enabled. Otherwise
     * syncronexAPIHelpers stays null and later tick and listener calls are skipped.
     */
    private void initSyncronex() {
        if (view.isPayWallContent()) {
            Syncronex syncronex = view.getServerConfig().getPaywall().getSyncronex();
            if (syncronex.isEnabled()) {
                syncronexAPIHelpers = SyncronexAPIHelpers.getInstance(syncronex);
                addSyncronexApiListeners();
            }
        }
    }

    private void addSyncronexApiListeners() {
        if (syncronexAPIHelpers != null)
            syncronexAPIHelpers.addTickListener(syncronexTickListener);
    }

    private void removeSyncronexApiListeners() {
        if (syncronexAPIHelpers != null)
            syncronexAPIHelpers.removeTickListener(syncronexTickListener);
    }

    /**
     * Both checks are needed: the enabled flag is re-read from config, and the helper exists only
     * if initSyncronex found paywall checking enabled.
     */
    protected void tickSyncronex(String contentUrl) {
        if (isSyncronexEnabled() && syncronexAPIHelpers != null) {
            syncronexAPIHelpers.tick(contentUrl);
        }
    }

    private boolean isSyncronexEnabled() {
        return view.isPayWallContent() &&
                view.getServerConfig().getPaywall().getSyncronex().isEnabled();
    }

    private void startSyncronexLoginActivity() {
        // The flag keeps repeated paywall hits from stacking several login screens.
        if (!syncronexLoginActivityRunning) {
            view.openSyncronexLogin();
            syncronexLoginActivityRunning = true;
        }
    }

    public void onPageSelected(int pageIndex) {
        // Reselecting the same page does nothing. A real change records a photo view with the same
        // section and content details as the gallery view, and advances the interstitial counter.
        if (currentPage != pageIndex) {
            currentPage = pageIndex;
            new OmnitureAction().photoView(section.getName(), contentId, contentUrl, contentTitle)
                    .trackEvent(omniture);

            interstitial.incrementGallery();
        }
    }

    /**
     * Pager swiping is disabled on a zoomed-in broadcast and re-enabled on a zoomed-out one; other
     * actions are ignored.
     */
    public class PhotoZoomReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("gallery_photo_zoomed_in".equals(intent.getAction())) {
                view.disableSwiping();
            } else if ("gallery_photo_zoomed_out".equals(intent.getAction())) {
                view.allowSwiping();
            }
        }
    }

    private void registerReceivers() {
        IntentFilter localBroadcastIntentFilter = new IntentFilter();
        localBroadcastIntentFilter.addAction("gallery_photo_zoomed_in");
        localBroadcastIntentFilter.addAction("gallery_photo_zoomed_out");
        // The receiver is registered on the application context's local broadcast manager, so it
        // must be unregistered in onDestroy or it outlives the activity.
        LocalBroadcastManager.getInstance(App.getContext()).registerReceiver(receiver, localBroadcastIntentFilter);
    }

    private void unregisterReceivers() {
        LocalBroadcastManager.getInstance(App.getContext()).unregisterReceiver(receiver);
    }
}
