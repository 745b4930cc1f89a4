/*
 * Drives the stories screen. init reads config through the view, settles the title, sets up the
 * paywall delegates and ads, then requests the section feed. When the feed arrives,
 * onSectionFeedReady builds the pager adapter, registers local broadcast receivers, restores any
 * saved page, records analytics and fills the view. Each newly selected page repeats the per-story
 * work: comment count, analytics events, paywall ticks and the interstitial story count. The
 * banner ad is refreshed once scrolling settles. A paywall hit opens login at most once while it
 * is pending, and a failed login finishes the activity.
 */
package com.welneria.miapp.stories;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;

import com.android.volley.VolleyError;
import com.google.android.gms.ads.AdListener;
import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.ads.BannerAdFragment;
import com.welneria.miapp.ads.Interstitial;
import com.welneria.miapp.apptentive.ApptentiveUtils;
import com.welneria.miapp.logging.Logger;
import com.welneria.miapp.network.AppRequestManager;
import com.welneria.miapp.omniture.OmnitureAction;
import com.welneria.miapp.pressplus.MIPressPlusDelegate;
import com.welneria.miapp.sections.section.SectionFeedManager;
import com.welneria.miapp.sections.section.models.sectionfeed.Item;
import com.welneria.miapp.sections.section.models.sectionfeed.SectionFeed;
import com.welneria.miapp.serverconfig.models.Ads;
import com.welneria.miapp.serverconfig.models.Section;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.serverconfig.models.Syncronex;
import com.welneria.miapp.syncronex.SyncronexAPIHelpers;
import com.welneria.miapp.utils.Helpers;
import com.pressplus.android.PressPlus;

import org.json.JSONException;
import org.json.JSONObject;

class StoriesActivityPresenter {

    private StoriesActivityInterface view;
    private SectionFeedManager sectionFeedManager;
    /**
     * Null until the feed arrives; getCurrentItem returns null before then.
     */
    private SectionFeed sectionFeed;
    private ServerConfig serverConfig;
    private StoriesPagerAdapter pagerAdapter;
    private int storyIndex;
    /**
     * Starts at the intent's start index and follows each selected page. It is the value written
     * in onSaveInstanceState.
     */
    private int currentPage;
    private SyncronexAPIHelpers syncronexAPIHelpers;
    /**
     * Keeps a second login screen from opening while one is pending. It is cleared only when login
     * returns OK.
     */
    private boolean syncronexLoginActivityRunning;
    /**
     * Kept because the feed arrives later, and onSectionFeedReady needs to know whether this is a
     * restore.
     */
    private Bundle savedInstanceState;
    private MIPressPlusDelegate pressPlusDelegate;
    private Section section;
    private String activityTitle;
    private Interstitial interstitial;
    /**
     * Set on selection and cleared when scrolling goes idle, so one banner request is made per
     * settled page change rather than during a drag.
     */
    private boolean pageHasChanged;
    /**
     * Stays null unless the intent gave a feed type. Only "multisection" changes which story event
     * is tracked.
     */
    private String sectionType;

    public StoriesActivityPresenter(StoriesActivityInterface view) {
        this.view = view;
    }

    public void init(Bundle savedInstanceState, Section section, String activityTitle, String sectionType) {
        this.savedInstanceState = savedInstanceState;
        // Must run after the activity has stored its intent extras, because the config and start
        // index are read back through the view.
        this.serverConfig = view.getServerConfig();
        this.storyIndex = view.getStoryIndex();
        this.currentPage = storyIndex;

        this.section = section;
        // Example: a section named Sports with a parent title Home gives the title Home; with no
        // parent title, it stays Sports.
        this.activityTitle = this.section.getName();
        if (activityTitle != null) {
            this.activityTitle = activityTitle;
        }
        if (sectionType != null) {
            this.sectionType = sectionType;
        }

        view.setActivityTitle(this.activityTitle);

        // The feed callback uses the interstitial and the PressPlus delegate, so they are set up
        // before the feed is requested.
        initPressPlus();
        initSyncronex();
        initAds(serverConfig.getAds());

        this.sectionFeedManager = new SectionFeedManager(this.section.getUrl());
        getSectionFeed();
    }

    private void onSectionFeedReady(SectionFeed sectionFeed) {
        this.sectionFeed = sectionFeed;
        pagerAdapter = new StoriesPagerAdapter(view.getAppSupportFragmentManager(),
                sectionFeed,
                section,
                serverConfig,
                activityTitle);

        // Receivers are registered only once the adapter exists, because the font_changed handler
        // reattaches pagerAdapter.
        registerReceivers();

        if (savedInstanceState != null) {
            // On a restore, the saved page replaces the start index. The key comes from the same
            // string resource that onSaveInstanceState writes.
            currentPage = savedInstanceState.getInt(App.getContext().getString(R.string.state_current_page));
        }

        // Set up initial omniture tracking state
        Item item = sectionFeed.getItems()[currentPage];
        trackAppentiveStoryEvent(sectionType);
        new OmnitureAction().articlePageView(section.getName(), item).trackState(serverConfig.getAnalytics().getOmniture());

        // The pager needs an adapter before setCurrentPage can move it to a page.
        view.setPages(pagerAdapter);

        view.setCurrentPage(currentPage);
        view.requestBannerAd(section.getAdSect(), section.getAdChannel());
        getCommentCount();
        // Story counts and paywall ticks are skipped on a restore, so recreating the activity does
        // not count the same story twice.
        if (savedInstanceState == null) {
            interstitial.incrementStories();
            String url = item.getUrl();
            tickPressPlus(url);
            tickSyncronex(url);
        }
    }

    private void getSectionFeed() {
        // The listener is set before getExistingOrNewSectionFeed, the call that leads to either
        // callback.
        sectionFeedManager.setListener(new SectionFeedManager.Listener() {
            @Override
            public void onSectionFeedAvailable(SectionFeed sectionFeed) {
                onSectionFeedReady(sectionFeed);
            }

            @Override
            public void onSectionFeedFailure() {
                // On failure only a toast is shown; the pager stays empty and the activity stays
                // open.
                Helpers.showLongToast(App.getContext().getString(R.string.no_section_content));
            }
        });
        sectionFeedManager.getExistingOrNewSectionFeed();
    }

    void onDestroy() {
        sectionFeedManager.cancelReadFeed();
        // Null when the feed never arrived, because receivers are registered only in
        // onSectionFeedReady.
        if (localBroadcastManager != null) {
            localBroadcastManager.unregisterReceiver(localReceiver);
        }
        removeSyncronexApiListeners();
    }

    void onSaveInstanceState(Bundle outState) {
        outState.putInt(App.getContext().getString(R.string.state_current_page), currentPage);
    }

    void onActivityResult(int requestCode, int resultCode) {
        switch (requestCode) {
            // Syncronex login activity
            case 2:
                // OK clears the guard so that a later paywall hit can open login again. Any other
                // result, including back, closes the stories screen.
                if (resultCode == Activity.RESULT_OK) {
                    syncronexLoginActivityRunning = false;
                } else {
                    view.finishActivity();
                }
                break;
            default:
                Logger.error("Unexpected Activity request code");
        }
    }

    public void onPageSelected(int pageIndex) {
        // The pager can report the page that is already current, such as when setCurrentPage
        // restores it, so repeats do no work.
        if (currentPage != pageIndex) {
            pageHasChanged = true;
            currentPage = pageIndex;
            getCommentCount();
            Item item = sectionFeed.getItems()[currentPage];
            trackAppentiveStoryEvent(sectionType);
            new OmnitureAction().articlePageView(section.getName(), item).trackState(serverConfig.getAnalytics().getOmniture());
            String url = item.getUrl();
            tickPressPlus(url);
            tickSyncronex(url);
            interstitial.incrementStories();
        }
    }

    public void onPageScrollStateChanged(int state) {
        // Waiting for SCROLL_STATE_IDLE means pages only dragged past during a fling do not each
        // trigger a banner request.
        if (state == ViewPager.SCROLL_STATE_IDLE && pageHasChanged) {
            view.requestBannerAd(section.getAdSect(), section.getAdChannel());
            pageHasChanged = false;
        }
    }

    /***
     * Appentive
     */

    public void trackAppentiveStoryEvent(String sectionType) {
        // Calling equals on the literal keeps a null section type safe; null picks the plain story
        // event.
        if ("multisection".equals(sectionType)) {
            ApptentiveUtils.trackViewMSSFStoryPage(view.getActivity());
        } else {
            ApptentiveUtils.trackViewStoryPage(view.getActivity());
        }
    }

    private LocalBroadcastManager localBroadcastManager;
    /**
     * close_activity finishes this screen. font_changed reattaches the same adapter so the pages
     * are created again, then restores the current page.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if ("close_activity".equals(action)) {
                view.finishActivity();
            }

            if ("font_changed".equals(action)) {
                view.setPages(pagerAdapter);
                view.setCurrentPage(currentPage);
            }
        }
    };

    private void registerReceivers() {
        IntentFilter localBroadcastIntentFilter = new IntentFilter();
        localBroadcastIntentFilter.addAction("close_activity");
        localBroadcastIntentFilter.addAction("font_changed");
        // LocalBroadcastManager delivers only broadcasts sent within this app. The registration is
        // undone in onDestroy.
        localBroadcastManager = LocalBroadcastManager.getInstance(App.getContext());
        localBroadcastManager.registerReceiver(localReceiver, localBroadcastIntentFilter);
    }

    /***
     * Ads
     */

    private void initAds(Ads adsObject) {
        // The banner is set up through the view, which skips it when no banner fragment is
        // attached.
        view.initBannerAd(adsObject);
        initInterstitialAd(adsObject);
    }

    private void initInterstitialAd(final Ads ads) {
        interstitial = Interstitial.getInstance(view.getActivity(), ads);
        interstitial.setListener(createAdListener(ads));
    }

    public AdListener createAdListener(final Ads ads) {
        return new AdListener() {
            @Override
            public void onAdClosed() {
                // After an interstitial is dismissed, it is reset with the story placement and
                // this section's ad targeting, and the next one is loaded.
                interstitial.resetAttributes(ads.getAdmob().getPl().getStory(),
                        section.getAdSect(),
                        section.getAdChannel());
                interstitial.load();
            }

            @Override
            public void onAdLeftApplication() {
                // instanceof is false for null, so tracking is skipped only when no activity comes
                // back.
                if (view.getActivity() instanceof Activity) {
                    ApptentiveUtils.trackViewAd(view.getActivity());
                }
                super.onAdLeftApplication();
            }
        };
    }

    /***
     * PressPlus
     */

    private void initPressPlus() {
        // The delegate exists only when PressPlus is enabled, and tickPressPlus checks the same
        // flag before using it.
        if (serverConfig.getPaywall().getPressPlus().isEnabled()) {
            pressPlusDelegate = new MIPressPlusDelegate(serverConfig.getPaywall().getPressPlus());
            PressPlus.GetInstance().setDelegate(pressPlusDelegate);
        }
    }

    private void tickPressPlus(String url) {
        if (serverConfig.getPaywall().getPressPlus().isEnabled()) {
            // Each story view is reported with its URL and the zone id held by the delegate.
            PressPlus.GetInstance().tick(view.getActivity(), url, pressPlusDelegate.getZoneID());
        }
    }

    /***
     * Syncronex
     */
    private void initSyncronex() {
        final Syncronex syncronexConfig = serverConfig.getPaywall().getSyncronex();
        // When disabled, syncronexAPIHelpers stays null, so ticking and listener removal do
        // nothing.
        if (syncronexConfig.isEnabled()) {
            syncronexAPIHelpers = SyncronexAPIHelpers.getInstance(syncronexConfig);
            addSyncronexApiListeners();
        }
    }

    private void addSyncronexApiListeners() {
        if (syncronexAPIHelpers != null) {
            syncronexAPIHelpers.addTickListener(syncronexTickListener);
        }
    }

    private void removeSyncronexApiListeners() {
        if (syncronexAPIHelpers != null) {
            syncronexAPIHelpers.removeTickListener(syncronexTickListener);
        }
    }

    private void tickSyncronex(String url) {
        if (serverConfig.getPaywall().getSyncronex().isEnabled() &&
                syncronexAPIHelpers != null) {
            syncronexAPIHelpers.tick(url);
        }
    }

    private void startSyncronexLoginActivity() {
        // Login opens only once until onActivityResult clears the flag after a successful login.
        if (!syncronexLoginActivityRunning) {
            view.openSyncronexLogin();
            syncronexLoginActivityRunning = true;
        }
    }

    private SyncronexAPIHelpers.TickListener syncronexTickListener = new SyncronexAPIHelpers.TickListener() {
        @Override
        public void onPaywallHit() {
            startSyncronexLoginActivity();
        }
    };

    /***
     * Facebook comments
     */

    private void getCommentCount() {
        if (serverConfig.getSocial().getFacebook().isEnabled()) {
            // The URL is captured for this call. A new request object is made each time, so
            // several can be in flight when pages change quickly.
            final String storyUrl = getCurrentItem().getUrl();
            AppRequestManager appRequestManager = new AppRequestManager();
            appRequestManager.setListener(new AppRequestManager.Listener() {
                @Override
                public void onRequestSuccess(String jsonData) {
                    // Example: if the object keyed by the story URL has comments 3, the count
                    // becomes 3. A missing key or field leaves 0, which is still shown.
                    int count = 0;
                    try {
                        JSONObject jsonObject = new JSONObject(jsonData);
                        count = jsonObject.getJSONObject(storyUrl).getInt("comments");
                    } catch (JSONException ignore) {
                    }

                    // A response for a story that is no longer showing is dropped.
                    if (storyUrl.equals(getCurrentItem().getUrl())) {
                        // The count is stored, then the menu is invalidated so that
                        // onPrepareOptionsMenu rebuilds the title.
                        view.setCommentCount(count);
                        view.invalidateOptionsMenu();
                    }
                }

                @Override
                public void onRequestFailure(VolleyError volleyError) {
                }
            });

            // Asks the Graph API for the object whose id is the story URL.
            String apiUrl = "https://graph.facebook.com/?ids=" + storyUrl;
            appRequestManager.requestUrl(apiUrl);
        }
    }

    public Item getCurrentItem() {
        // Indexes by the pager's live position, not currentPage, and returns null before the feed
        // has loaded.
        return sectionFeed != null ? sectionFeed.getItems()[view.getCurrentPage()] : null;
    }

    public BannerAdFragment getBannerAd() {
        // The banner is found by a tag from string resources, and the result is null if no
        // fragment carries that tag.
        FragmentManager fragmentManager = view.getAppSupportFragmentManager();
        String fragmentTag = App.getContext().getString(R.string.stories_banner_ad_fragment_tag);
        return (BannerAdFragment) fragmentManager.findFragmentByTag(fragmentTag);
    }

    public void shareStory() {
        // Shares the title and URL of the story at the pager's current position.
        view.shareStory(getCurrentItem().getTitle(), getCurrentItem().getUrl());
    }

}
