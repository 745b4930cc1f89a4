/*
 * Drives the sectioned pager screen. When a server config event arrives, it either shows a
 * blocking force-update alert or flattens the config's sections, picks the starting page, and sets
 * up ads, navigation items and alerts, pushing each to the view. After that, the view reports page
 * selection, scroll state, drawer clicks and load completion back here. The presenter keeps the
 * current index and section in step, records analytics and advances the interstitial's section
 * counter. A static per-section flag array records which section feeds were marked saved and is
 * reset when a config is explicitly requested. The page index and alert visibility survive
 * recreation through the instance-state bundle.
 */
package com.welneria.miapp.sections;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.ads.Interstitial;
import com.welneria.miapp.alerts.AlertsHelpers;
import com.welneria.miapp.alerts.alert.AlertHelpers;
import com.welneria.miapp.apptentive.ApptentiveUtils;
import com.welneria.miapp.omniture.OmnitureAction;
import com.welneria.miapp.sections.models.NavItem;
import com.welneria.miapp.serverconfig.OnServerConfigAvailableEvent;
import com.welneria.miapp.serverconfig.ServerConfigDataProvider;
import com.welneria.miapp.serverconfig.UpdateServerConfigEvent;
import com.welneria.miapp.serverconfig.models.Ads;
import com.welneria.miapp.serverconfig.models.Alert;
import com.welneria.miapp.serverconfig.models.Section;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.utils.EventBus;
import com.welneria.miapp.utils.Helpers;
import com.welneria.miapp.utils.SharedPrefsHelpers;
import com.welneria.miapp.utils.SystemHelpers;

import java.util.List;

public class SectionsActivityPresenter {
    private static final String CURRENT_PAGE_INDEX_KEY = "current_page_index";
    private static final String ARE_ALERTS_VISIBLE = "ARE_ALERTS_VISIBLE";

    /**
     * Holds one entry per flattened section, where 1 means that section's feed was marked saved.
     * It is static, so it outlives a single presenter and is what the static helpers below read
     * and write.
     */
    private static int[] savedSections;
    private SectionsActivityInterface view;
    private Bundle savedInstanceState;
    /**
     * -1 means no page has been chosen yet; getPageIndex replaces it with the main page once
     * sections are known.
     */
    private int currentPageIndex;
    private Section currentSection;
    private Section[] flatSections;
    private boolean isWeatherEnabled;

    /**
     * Set on a page change and cleared once scrolling settles, so the banner ad is requested once
     * per settled page.
     */
    private boolean pageHasChanged;
    private ServerConfig serverConfig;
    private Interstitial interstitial;

    private List<NavItem> navItems;
    /**
     * -1 means no group has been expanded yet.
     */
    private int lastNavGroupExpandedPosition = -1;
    private boolean areAlertsVisible;

    public SectionsActivityPresenter(SectionsActivityInterface view) {
        currentPageIndex = -1;
        currentSection = new Section();
        this.view = view;
    }

    /**
     * Writes the page index and alert visibility into the given bundle and returns it;
     * restoreInstanceState reads back the same two keys.
     */
    public Bundle updateAndGetInstanceState(Bundle savedInstanceState) {
        savedInstanceState.putInt(CURRENT_PAGE_INDEX_KEY, currentPageIndex);
        savedInstanceState.putBoolean(ARE_ALERTS_VISIBLE, areAlertsVisible);
        return savedInstanceState;
    }

    public void restoreInstanceState(Bundle savedInstanceState) {
        // A bundle without this key yields 0 rather than -1, so the main-page default in
        // getPageIndex would not apply.
        currentPageIndex = savedInstanceState.getInt(CURRENT_PAGE_INDEX_KEY);
        setAreAlertsVisible(savedInstanceState.getBoolean(ARE_ALERTS_VISIBLE));
    }

    public void setSavedInstanceState(Bundle savedInstanceState) {
        this.savedInstanceState = savedInstanceState;
    }

    /**
     * Clears the persisted closed states of app alerts only on a fresh start, meaning
     * setSavedInstanceState has not been given a bundle. It must run after setSavedInstanceState,
     * or it clears every time.
     */
    public void clearPersistentAppAlertsClosedStates() {
        if (savedInstanceState == null) {
            SharedPrefsHelpers.clearPersistentAppAlertsClosedStates();
        }
    }

    public void onResume() {
        // The interstitial is null after a force-update config, which sets no sections or ads up.
        if (serverConfig != null && interstitial != null) {
            // Re-attaches a fresh listener on each resume before recording the current section
            // view.
            interstitial.setListener(createAdListener(serverConfig.getAds()));
            trackSectionView();
        }
    }

    @SuppressWarnings("unused")
    public void onServerConfigAvailable(OnServerConfigAvailableEvent event) {
        // The event carries no config itself; the latest one is read from the provider.
        serverConfig = ServerConfigDataProvider.getServerConfig();
        Alert[] alerts = serverConfig.getAlerts();
        Alert forceUpdateAlert = AlertHelpers.getForceUpdateAlert(alerts);

        // A displayable force-update alert blocks everything else: no sections, ads or
        // interstitial are set up, which is why onResume checks for a null interstitial.
        if (AlertHelpers.shouldDisplayAlert(forceUpdateAlert)) {
            view.showAlertDialog(forceUpdateAlert);
        } else {
            isWeatherEnabled = serverConfig.getWeather().getAccuweather().isEnabled();
            flatSections = Helpers.flattenServerConfigSections(serverConfig);
            // With weather enabled, the first flat section is the weather page, so the default
            // landing page is index 1. A restored index is kept as is and must be valid in the new
            // flat list for the next line.
            currentPageIndex = getPageIndex(currentPageIndex, isWeatherEnabled);
            currentSection = flatSections[currentPageIndex];

            final int numSections = flatSections.length;
            // Saved-section flags are reset when the config was explicitly requested; otherwise
            // they are kept from earlier unless none exist.
            setSavedSections(getInitialSavedSections(savedSections, event.wasRequested(), numSections));

            view.displaySections(serverConfig);

            initAds(serverConfig.getAds());

            view.goToPage(currentPageIndex);
            view.requestBannerAd(currentSection.getAdSect(), currentSection.getAdChannel());
            navItems = Helpers.getNavItems(serverConfig);
            view.setNavItems(new NavListAdapter(navItems));

            trackSectionView();

            SharedPrefsHelpers.saveUrbanAirshipConfig(serverConfig.getPushNotifications().getUrbanAirship());
            SharedPrefsHelpers.saveOptimizelyConfig(serverConfig.getAbTesting().getOptimizely());

            setAlerts(alerts);

            // An explicit refresh counts as a section view toward the interstitial.
            if (event.wasRequested()) {
                interstitial.incrementSections();
            }
        }
    }

    private static void setSavedSections(final int[] savedSection) {
        savedSections = savedSection;
    }

    @SuppressWarnings("unused")
    public void refresh() {
        // When online, posts an update request on the event bus, and the new config comes back
        // through onServerConfigAvailable; offline, only a toast is shown.
        if (SystemHelpers.isNetworkAvailable()) {
            EventBus.getInstance().post(new UpdateServerConfigEvent());
        } else {
            view.showToast(App.getContext().getString(R.string.no_connection));
        }
    }

    /**
     * The main page is recorded as both a main-page view and a section view. With weather enabled,
     * index 1 sends both, while index 0 sends a section view plus a weather event.
     */
    private void trackSectionView() {
        if (serverConfig != null && currentSection != null) {

            if (currentPageIndex == getMainPageIndex(isWeatherEnabled)) {
                new OmnitureAction()
                        .mainPageView(currentSection.getName())
                        .trackState(serverConfig.getAnalytics().getOmniture());
            }

            new OmnitureAction()
                    .sectionPageView(currentSection.getName())
                    .trackState(serverConfig.getAnalytics().getOmniture());

            if (isWeatherEnabled && currentPageIndex == 0) {
                ApptentiveUtils.trackViewWeather(view.getActivity());
            } else {
                ApptentiveUtils.trackViewSection(view.getActivity());
            }
        }
    }

    private int getPageIndex(int currentPageIndex, boolean isWeatherEnabled) {
        // Example: weather on with -1 gives 1, weather off with -1 gives 0, and any other value
        // such as 3 is returned unchanged.
        if (isWeatherEnabled && currentPageIndex == -1) {
            currentPageIndex = 1;
        } else if (currentPageIndex == -1) {
            currentPageIndex = 0;
        }
        return currentPageIndex;
    }

    private int getMainPageIndex(boolean isWeatherEnabled) {
        return isWeatherEnabled ? 1 : 0;
    }

    public boolean onNavGroupClick(int groupPosition) {
        NavItem navItem = navItems.get(groupPosition);
        return onNavItemClick(navItem);
    }

    public boolean onNavChildClick(int groupPosition, int childPosition) {
        NavItem navItem = navItems.get(groupPosition).getNavItems()[childPosition];
        return onNavItemClick(navItem);
    }

    /**
     * Returns whether the drawer should collapse. Items with children, labels and headings leave
     * it open; links and sections act and then close it.
     */
    private boolean onNavItemClick(NavItem navItem) {
        boolean collapseNavDrawer;
        String type = navItem.getType();

        if (navItem.getNavItems().length > 0 || "label".equals(type) || "heading".equals(type)) {
            collapseNavDrawer = false;
        } else {
            if ("internal_link".equals(type) || "print_edition".equals(type)) {
                view.openInAppBrowser(navItem.getUrl(), serverConfig);
            } else if ("external_link".equals(type)) {
                view.openExternalBrowser(navItem.getUrl());
            } else {
                // Any type not matched above is treated as a section and reached by its position
                // in the flattened list.
                view.goToPage(navItem.getFlatPosition());
                view.requestBannerAd(currentSection.getAdSect(), currentSection.getAdChannel());
            }
            collapseNavDrawer = true;
            view.closeNav();
        }
        return collapseNavDrawer;
    }

    public void onPageSelected(int pageIndex) {
        // Repeated reports of the same page are ignored, so tracking and the interstitial counter
        // advance once per real change.
        if (currentPageIndex != pageIndex) {
            pageHasChanged = true;
            currentPageIndex = pageIndex;
            currentSection = flatSections[pageIndex];
            trackSectionView();
            interstitial.incrementSections();
        }
    }

    @SuppressWarnings("unused")
    public void goToPage(String url) {
        // Matches the section URL case-insensitively; the first match wins, and no match leaves
        // the page unchanged.
        for (int i = 0; i < flatSections.length; i++) {
            if (url.equalsIgnoreCase(flatSections[i].getUrl())) {
                view.goToPage(i);
                break;
            }
        }
    }

    public void onPageScrollStateChanged(int state) {
        // Banner requests wait until the pager settles, so swiping across several pages issues one
        // request for the final page.
        if (state == ViewPager.SCROLL_STATE_IDLE && pageHasChanged) {
            view.requestBannerAd(currentSection.getAdSect(), currentSection.getAdChannel());
            pageHasChanged = false;
        }
    }

    private void initAds(Ads ads) {
        view.initBannerAd(ads);
        initInterstitialAd(ads);
    }

    private void initInterstitialAd(Ads ads) {
        // The interstitial must be created here before page changes call incrementSections on it.
        interstitial = Interstitial.getInstance(view.getActivity(), ads);
        interstitial.setListener(createAdListener(ads));
    }

    public AdListener createAdListener(final Ads ads) {
        return new AdListener() {

            @Override
            public void onAdClosed() {
                // After each close, the interstitial is reset with the ads config section value
                // and the current section's ad targeting, then reloaded for next time. The current
                // section is read at close time, not when the listener was built.
                interstitial.resetAttributes(
                        ads.getAdmob().getPl().getSection(),
                        currentSection.getAdSect(),
                        currentSection.getAdChannel());
                interstitial.load();
            }

            @Override
            public void onAdLeftApplication() {
                // Records the ad tap only when the view's host is an Activity.
                if (view.getActivity() instanceof Activity) {
                    ApptentiveUtils.trackViewAd(view.getActivity());
                }
                super.onAdLeftApplication();
            }
        };
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    /**
     * Example: a requested config with 12 sections always gets a fresh zeroed array of 12. An
     * unrequested one keeps the existing array even if the section count changed, and creates one
     * only when none exists.
     */
    private int[] getInitialSavedSections(int[] savedSections, boolean serverConfigWasRequested, int numSections) {
        if (serverConfigWasRequested) {
            savedSections = new int[numSections]; // Reset saved sections if ServerConfig was updated
        } else if (savedSections == null) {
            savedSections = new int[numSections];
        }
        return savedSections;
    }

    public static boolean isSectionFrontFeedSaved(final int sectionIndex) {
        // Returns false when no array exists yet; otherwise the index must be within the flattened
        // section count.
        return savedSections != null && savedSections[sectionIndex] == 1;
    }

    public static void markSectionFeedSaved(final int sectionIndex) {
        // Does nothing before the first config has created the array.
        if (savedSections != null) {
            savedSections[sectionIndex] = 1;
        }
    }

    public void onSectionLoaded(int position) {
        // Only the page the view currently shows hides the loading indicator; loads of
        // neighbouring pages are ignored.
        if (position == view.getCurrentPageIndex()) {
            view.hideLoadingIndicator();
        }
    }

    public void onNavGroupExpanded(int groupPosition) {
        int numChildren = navItems.get(groupPosition).getNavItems().length;
        // Only one group with children stays open: expanding a different one collapses the
        // previous one, which is -1 on the first expansion. Groups without children leave the
        // tracked position unchanged.
        if (groupPosition != lastNavGroupExpandedPosition
                && numChildren > 0) {
            view.collapseNavGroup(lastNavGroupExpandedPosition);
            lastNavGroupExpandedPosition = groupPosition;
        }
    }

    private void setAlerts(final Alert[] alerts) {
        // Shows alerts when they qualify; otherwise it hides the bar only if it was visible.
        if (AlertsHelpers.shouldDisplayAlerts(alerts)) {
            view.setAlerts(alerts);
        } else if (areAlertsVisible()) {
            hideAlerts();
        }
    }

    public void showAlerts() {
        // If the alerts are already visible, for example after a restore, they reappear without
        // animation.
        if (areAlertsVisible()) {
            view.showAlertsWithoutAnimation();
        } else {
            view.showAlertsWithAnimation();
        }
        setAreAlertsVisible(true);
    }

    public void hideAlerts() {
        view.hideAlerts();
        setAreAlertsVisible(false);
    }

    private void setAreAlertsVisible(final boolean areAlertsVisible) {
        this.areAlertsVisible = areAlertsVisible;
    }

    private boolean areAlertsVisible() {
        return areAlertsVisible;
    }
}
