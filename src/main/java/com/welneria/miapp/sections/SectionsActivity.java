/*
 * Hosts the paged sections screen with its navigation drawer, weather city search, banner ad and
 * alert strip, and acts as the passive view for SectionsActivityPresenter. UI callbacks (page
 * changes, drawer clicks, search text, alert close) are forwarded to the presenter, which drives
 * the screen back through the SectionsActivityInterface methods. Server config callbacks from the
 * base class switch between the loading indicator, the error layout and the presenter's handling
 * of the new config. The presenter, pager adapter and suggestion controller are built in the
 * constructor, but views are bound in onCreate and search views in onCreateOptionsMenu, and the
 * view methods dereference those fields.
 */
package com.welneria.miapp.sections;

import android.app.Activity;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.MenuItemCompat;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.ads.BannerAdFragment;
import com.welneria.miapp.alerts.AlertsView;
import com.welneria.miapp.apptentive.ApptentiveUtils;
import com.welneria.miapp.serverconfig.OnServerConfigAvailableEvent;
import com.welneria.miapp.serverconfig.ServerConfigActivity;
import com.welneria.miapp.serverconfig.models.Ads;
import com.welneria.miapp.serverconfig.models.Alert;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.utils.Helpers;
import com.welneria.miapp.utils.IntentHelpers;
import com.welneria.miapp.utils.LayoutListener;
import com.welneria.miapp.utils.animation.ViewAnimator;
import com.welneria.miapp.weather.CitySuggestionsController;

public class SectionsActivity extends ServerConfigActivity implements SectionsActivityInterface {

    private DrawerLayout drawerLayout;
    private ViewPager viewPager;
    private SectionsPagerAdapter sectionsPagerAdapter;
    private ActionBarDrawerToggle drawerToggle;
    private SectionsActivityPresenter presenter;
    private ExpandableListView navList;
    private SearchView weatherSearchView;
    private MenuItem weatherSearchMenuItem;
    private CitySuggestionsController citySuggestionsController;

    private BannerAdFragment bannerAd;

    private RelativeLayout loadingIndicator;

    private FrameLayout errorLayout;

    private AlertsView alertsView;

    /**
     * Builds the collaborators before onCreate so that the listener fields, which reach presenter
     * and citySuggestionsController only when an event fires, have targets. The expand listener is
     * assigned here, and it reads weatherSearchMenuItem and the action bar at event time.
     */
    public SectionsActivity() {
        this.citySuggestionsController = new CitySuggestionsController(this);
        this.sectionsPagerAdapter = new SectionsPagerAdapter(this.getSupportFragmentManager());
        this.presenter = new SectionsActivityPresenter(this);

        // Swaps the action bar logo while the search is open and hides the search item again on
        // collapse, so the item stays visible only from showWeatherSearchBox until the next
        // collapse.
        this.searchExpandListener = new MenuItemCompat.OnActionExpandListener() {
            @Override
            public boolean onMenuItemActionExpand(MenuItem item) {
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setLogo(R.drawable.notification_icon);
                }
                return true;
            }

            @Override
            public boolean onMenuItemActionCollapse(MenuItem item) {
                weatherSearchMenuItem.setVisible(false);
                if (getSupportActionBar() != null) {
                    getSupportActionBar().setLogo(R.drawable.logo);
                }
                return true;
            }
        };
    }

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int pageIndex) {
            // Any open weather search is collapsed before the presenter handles the new page, so a
            // search opened on one page does not carry over to the next.
            closeWeatherSearch();
            presenter.onPageSelected(pageIndex);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            presenter.onPageScrollStateChanged(state);
        }
    };

    private ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            // The presenter's return value decides whether the list's default expand or collapse
            // of the group runs; true consumes the click.
            return presenter.onNavGroupClick(groupPosition);
        }
    };

    private ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {
        @Override
        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
            return presenter.onNavChildClick(groupPosition, childPosition);
        }
    };

    private ExpandableListView.OnGroupExpandListener groupExpandListener = new ExpandableListView.OnGroupExpandListener() {
        @Override
        public void onGroupExpand(int groupPosition) {
            presenter.onNavGroupExpanded(groupPosition);
        }
    };

    private SearchView.OnQueryTextListener weatherCitySearchTextListener = new SearchView.OnQueryTextListener() {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Returning false leaves submission to the SearchView's default handling; a city is
            // picked through a suggestion click instead.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            // Before a server config exists, the change is reported as handled without querying.
            // Afterwards, the controller gets the text together with the AccuWeather settings from
            // the config, and its result is returned.
            return presenter.getServerConfig() == null || citySuggestionsController.onWeatherCitySearchTextChanged(newText, presenter.getServerConfig().getWeather().getAccuweather());
        }
    };

    private SearchView.OnSuggestionListener weatherCitiesSuggestionListener = new SearchView.OnSuggestionListener() {
        @Override
        public boolean onSuggestionSelect(int position) {
            // Returning true marks the selection as handled, so the SearchView does not rewrite
            // the query text while moving through suggestions.
            return true;
        }

        @Override
        public boolean onSuggestionClick(int position) {
            // The position is resolved against whichever cursor updateWeatherCitySuggestions last
            // put into the suggestions adapter.
            return citySuggestionsController.onWeatherCitySuggestionClick(position, weatherSearchView.getSuggestionsAdapter().getCursor());
        }
    };

    /**
     * Has no initializer and is assigned in the constructor.
     */
    private MenuItemCompat.OnActionExpandListener searchExpandListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sections);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setLogo(R.drawable.logo);
        }
        errorLayout = ((FrameLayout) findViewById(R.id.activity_sections_error_layout));
        drawerLayout = (DrawerLayout) findViewById(R.id.drawer);
        viewPager = (ViewPager) findViewById(R.id.activity_section_pager);
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(sectionsPagerAdapter);
        navList = (ExpandableListView) findViewById(R.id.left_drawer);
        loadingIndicator = ((RelativeLayout) findViewById(R.id.activity_sections_loading_indicator));
        // The banner fragment is looked up by tag and is null when no fragment carries that tag,
        // which requestBannerAd checks for.
        bannerAd = (BannerAdFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.sections_banner_ad_fragment_tag));
        // Must follow the drawerLayout lookup, because it installs the toggle as that layout's
        // drawer listener.
        initNavDrawer();
        navList.setOnGroupExpandListener(groupExpandListener);
        navList.setOnGroupClickListener(groupClickListener);
        navList.setOnChildClickListener(childClickListener);

        PagerTabStrip tabName = (PagerTabStrip) findViewById(R.id.activity_section_names);
        tabName.setTabIndicatorColor(getResources().getColor(R.color.section_tab_indicator_color));

        alertsView = ((AlertsView) findViewById(R.id.alerts_view));
        alertsView.setListener(new AlertsView.Listener() {
            @Override
            public void onClose() {
                presenter.hideAlerts();
            }
        });

        // The saved state reaches the presenter before the persisted alert close states are
        // cleared.
        presenter.setSavedInstanceState(savedInstanceState);

        presenter.clearPersistentAppAlertsClosedStates();

        // The running flag set here is cleared again in onDestroy, before the superclass teardown.
        App.setIsAppRunning(true);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after the activity has restored its state makes the drawer indicator match
        // whether the drawer is open.
        drawerToggle.syncState();
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenter.onResume();
    }

    @Override
    protected void onDestroy() {
        App.setIsAppRunning(false);
        super.onDestroy();
    }

    @Override
    public void onServerConfigAvailable(OnServerConfigAvailableEvent event) {
        hideErrorLayout();
        hideLoadingIndicator();
        presenter.onServerConfigAvailable(event);
    }

    @Override
    public void onServerConfigUnavailable() {
        showErrorLayout();
        hideLoadingIndicator();
    }

    @Override
    public void onServerConfigRetry() {
        showLoadingIndicator();
        hideErrorLayout();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The drawer toggle gets the first chance, so the home button opens or closes the drawer
        // before any menu id is matched.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case R.id.action_about:
                IntentHelpers.startAboutActivity(this, presenter.getServerConfig());
                break;
            case R.id.action_settings:
                IntentHelpers.startSettingsActivity(this);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.sections_activity, menu);

        // The search item, its SearchView and all search listeners are wired only here, so
        // closeWeatherSearch tolerates a null item when a page change comes before the menu
        // exists.
        this.weatherSearchMenuItem = menu.findItem(R.id.action_search);
        MenuItemCompat.setOnActionExpandListener(weatherSearchMenuItem, searchExpandListener);
        weatherSearchView = (SearchView) MenuItemCompat.getActionView(weatherSearchMenuItem);
        weatherSearchView.setOnSuggestionListener(weatherCitiesSuggestionListener);
        weatherSearchView.setQueryHint(App.getContext().getString(R.string.weather_search_cities_hint));
        weatherSearchView.setSuggestionsAdapter(CitySuggestionsController.getWeatherCitySuggestionsAdapter(this));
        weatherSearchView.setOnQueryTextListener(weatherCitySearchTextListener);
        return true;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The presenter writes its own state into outState and returns the bundle, which is then
        // passed on to the framework's own saving.
        super.onSaveInstanceState(presenter.updateAndGetInstanceState(outState));
    }

    @Override
    public void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        presenter.restoreInstanceState(savedInstanceState);
    }

    private void initNavDrawer() {
        // The two string resources serve as the accessibility descriptions for opening and for
        // closing the drawer.
        drawerToggle = new ActionBarDrawerToggle(
                this,                           /* host Activity */
                drawerLayout,                    /* DrawerLayout object */
                R.string.app_name,             /* nav drawer open - description for accessibility */
                R.string.action_navigation     /* nav drawer close - description for accessibility */
        ) {
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                // Opening the drawer is reported to ApptentiveUtils before the default toggle
                // handling runs.
                ApptentiveUtils.trackViewSectionMenu(SectionsActivity.this);
                super.onDrawerOpened(drawerView);
            }

        };
        drawerLayout.setDrawerListener(drawerToggle);
        drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, GravityCompat.START);
    }

    public void onSectionLoaded(int position) {
        presenter.onSectionLoaded(position);
    }

    @Override
    public Activity getActivity() {
        return this;

    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(App.getContext(), msg, Toast.LENGTH_LONG).show();
    }

    public int getCurrentPageIndex() {
        return this.viewPager.getCurrentItem();
    }

    @Override
    public void displaySections(ServerConfig serverConfig) {
        sectionsPagerAdapter.refresh(serverConfig);
    }

    @Override
    public void goToPage(int pageIndex) {
        // Passing false jumps straight to the page without the smooth scroll animation.
        viewPager.setCurrentItem(pageIndex, false);
    }

    @Override
    public void goToPage(String url) {
        // The presenter maps the url to a page index and calls goToPage(int).
        presenter.goToPage(url);
    }

    @Override
    public void hideLoadingIndicator() {
        this.loadingIndicator.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingIndicator() {
        this.loadingIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void setNavItems(NavListAdapter navListAdapter) {
        navList.setAdapter(navListAdapter);
    }

    @Override
    public void closeNav() {
        // The drawer is closed by its content view, the nav list, rather than by gravity.
        drawerLayout.closeDrawer(navList);
    }

    @Override
    public void requestBannerAd(String sect, String channel) {
        if (bannerAd != null) {
            bannerAd.requestAd(sect, channel);
        }
    }

    @Override
    public void finishActivity() {
        this.finish();
    }

    @Override
    public void initBannerAd(Ads ads) {
        // The section value passed alongside the ads config comes from its admob pl entry.
        bannerAd.init(ads, ads.getAdmob().getPl().getSection());
    }

    @Override
    public void collapseNavGroup(int groupPosition) {
        this.navList.collapseGroup(groupPosition);
    }

    @Override
    public void openInAppBrowser(String url, ServerConfig serverConfig) {
        IntentHelpers.startBrowserActivity(this, url, serverConfig);
    }

    @Override
    public void openExternalBrowser(String url) {
        IntentHelpers.openInExternalBrowser(this, url);
    }

    @Override
    public void showWeatherSearchBox() {
        // Expanding first and then showing the item opens the search field directly; a later
        // collapse hides the item again through searchExpandListener.
        this.weatherSearchMenuItem.expandActionView();
        this.weatherSearchMenuItem.setVisible(true);
    }

    @Override
    public void updateWeatherCitySuggestions(Cursor cursor) {
        // changeCursor swaps in the new results and closes the cursor it replaces.
        this.weatherSearchView.getSuggestionsAdapter().changeCursor(cursor);
    }

    @Override
    public void refresh() {
        presenter.refresh();
    }

    @Override
    public void closeWeatherSearch() {
        if (weatherSearchMenuItem != null) {
            weatherSearchMenuItem.collapseActionView();
        }
    }

    @Override
    public void setAlerts(Alert[] alerts) {
        alertsView.setAlerts(alerts);
        // The measured height of alertsView is valid only after layout, and the show and hide
        // methods use it as the pager offset. So the presenter is told to show alerts only once
        // layout is done.
        Helpers.waitForLayout(alertsView, new LayoutListener() {
            @Override
            public void onLayoutDone() {
                presenter.showAlerts();
            }
        });
    }

    @Override
    public void showAlertsWithAnimation() {
        // Slides the pager's top from 0 down to the alert height over 500 ms; with a 120 px alert
        // strip, the pager ends 120 px lower, freeing that band above it.
        new ViewAnimator()
                .on(viewPager).slideTop(0, alertsView.getMeasuredHeight()).setDuration(500)
                .play();
    }

    @Override
    public void showAlertsWithoutAnimation() {
        // Offsets the pager by the alert height at once through its top margin; the cast requires
        // the pager's layout params to be RelativeLayout ones.
        RelativeLayout.LayoutParams lytParams = ((RelativeLayout.LayoutParams) viewPager.getLayoutParams());
        lytParams.setMargins(0, alertsView.getMeasuredHeight(), 0, 0);
        viewPager.setLayoutParams(lytParams);
    }

    @Override
    public void hideAlerts() {
        // Reverses the show animation, sliding the pager's top from the alert height back to 0
        // over 500 ms.
        new ViewAnimator()
                .on(viewPager).slideTop(alertsView.getMeasuredHeight(), 0).setDuration(500)
                .play();
    }

    @Override
    public void showAlertDialog(Alert alert) {
        IntentHelpers.startAlertDialogActivity(this, alert);
    }

    /**
     * Toggled only by the server config callbacks: shown when the config is unavailable, and
     * hidden on retry or arrival.
     */
    private void showErrorLayout() {
        errorLayout.setVisibility(View.VISIBLE);
    }

    private void hideErrorLayout() {
        errorLayout.setVisibility(View.GONE);
    }

}
