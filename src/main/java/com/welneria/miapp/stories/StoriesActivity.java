/*
 * Shows a swipeable pager of stories from one section and serves as the view for
 * StoriesActivityPresenter. onCreate reads the server config, start index, section, feed type and
 * parent title from the launching intent and passes them to the presenter. The presenter loads the
 * feed and calls back through StoriesActivityInterface to fill the pager, set the title, request
 * banner ads and report comment counts. Page changes from the ViewPager and the destroy,
 * save-state and activity-result callbacks are passed on to the presenter. When Facebook is
 * enabled in the config, the options menu gets a comments item titled with the last reported
 * count, and a share item if an experiment flag allows it.
 */
package com.welneria.miapp.stories;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.welneria.miapp.App;
import com.welneria.miapp.LockedOrientationActivity;
import com.welneria.miapp.R;
import com.welneria.miapp.ads.BannerAdFragment;
import com.welneria.miapp.optimizely.OptimizelyHelpers;
import com.welneria.miapp.serverconfig.models.Ads;
import com.welneria.miapp.serverconfig.models.Section;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.sharing.ShareHelpers;
import com.welneria.miapp.utils.IntentHelpers;
import com.welneria.miapp.utils.SystemHelpers;
import com.optimizely.Optimizely;

public class StoriesActivity extends LockedOrientationActivity implements StoriesActivityInterface {
    /**
     * Menu.NONE is 0, so the comments item has id 0 and share has id 1. Both are added in code in
     * onPrepareOptionsMenu rather than inflated from the menu resource.
     */
    public static final int COMMENTS_MENU_ID = Menu.NONE;
    private static final int SHARE_MENU_ID = Menu.NONE + 1;
    /**
     * Only the section extra has a public key constant. The other extras are read with literal
     * keys in onCreate, so the launching intent must use those same strings.
     */
    public static final String SECTION_EXTRA_KEY = "section";

    private BannerAdFragment bannerAd;
    private ServerConfig serverConfig;
    /**
     * Boxed so that null can mean no count has arrived yet. While it is null, the comments item
     * keeps its plain title.
     */
    private Integer commentCount;
    private ViewPager viewPager;
    /**
     * The start page from the intent. The presenter reads it once, in init.
     */
    private int storyIndex;
    /**
     * Built during field initialisation, when the constructor only stores this activity. No view
     * work happens until onCreate calls init.
     */
    private StoriesActivityPresenter presenter = new StoriesActivityPresenter(this);

    /**
     * Only selection and scroll state matter: the presenter does per-story work on selection and
     * waits for the idle state before refreshing the banner.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int pageIndex) {
            presenter.onPageSelected(pageIndex);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            presenter.onPageScrollStateChanged(state);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stories);

        // Fetch intent objects and casts to the types we need
        Intent i = getIntent();
        // A missing extra gives null here, while getIntExtra falls back to 0 for the story index.
        this.serverConfig = (ServerConfig) i.getSerializableExtra("server_config");
        this.storyIndex = i.getIntExtra("story_index", 0);
        Section section = (Section) i.getSerializableExtra(SECTION_EXTRA_KEY);
        String sectionFeedType = i.getStringExtra("section_feed_type");
        // When present, this parent feed title replaces the section name as the activity title in
        // the presenter.
        String upPressTitle = i.getStringExtra("section_feed_parent");

        // Find all the view elements we need
        viewPager = (ViewPager) findViewById(R.id.activity_stories_pager);
        // Registered before the presenter attaches an adapter, so the presenter's first
        // setCurrentPage may also reach onPageSelected. The presenter ignores it when the index
        // equals its current page.
        viewPager.setOnPageChangeListener(pageChangeListener);
        // Must be fetched before presenter.init, because init calls initBannerAd. It may be null
        // if no fragment with that tag is attached; initBannerAd and requestBannerAd check for this.
        bannerAd = presenter.getBannerAd();

        //init presenter
        presenter.init(savedInstanceState, section, upPressTitle, sectionFeedType);
    }

    @Override
    protected void onDestroy() {
        // The presenter cancels its feed read, unregisters its broadcast receiver and removes its
        // paywall tick listener before the activity is torn down.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Saves the presenter's current page so that a recreated activity reopens on the same
        // story rather than the intent's start index.
        presenter.onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.stories_activity, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Runs each time the menu is shown or invalidated, so each item is added only if it is not
        // already present. The presenter invalidates the menu after a count arrives so that the
        // title is refreshed here.
        if (serverConfig.getSocial().getFacebook().isEnabled()) {
            if (menu.findItem(COMMENTS_MENU_ID) == null) {
                String commentsText = getString(R.string.action_comments);
                menu.add(Menu.NONE, COMMENTS_MENU_ID, Menu.NONE, commentsText);
            }

            // Example: with a count of 5, the title becomes the comments label followed by " (5)".
            if (commentCount != null) {
                String commentsText = App.getContext().getString(R.string.action_comments);
                String titleWithCount = commentsText + " (" + commentCount + ")";
                menu.findItem(COMMENTS_MENU_ID).setTitle(titleWithCount);
            }

            if (menu.findItem(SHARE_MENU_ID) == null && OptimizelyHelpers.canShareFromActionBar.get()) {
                menu = addShareToMenu(menu);
            }
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = true;

        switch (item.getItemId()) {
            case COMMENTS_MENU_ID:
                // The story comes from the presenter, which indexes the feed by the ViewPager's
                // live position.
                String storyUrl = presenter.getCurrentItem().getUrl();
                IntentHelpers.startCommentsActivity(this, storyUrl, serverConfig);
                break;
            case SHARE_MENU_ID:
                Optimizely.trackEvent("share_tap");
                presenter.shareStory();
                break;
            // The up arrow only closes this activity; it does not start a parent screen.
            case android.R.id.home:
                finish();
                break;
            case R.id.action_about:
                IntentHelpers.startAboutActivity(this, serverConfig);
                break;
            case R.id.action_settings:
                IntentHelpers.startSettingsActivity(this);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request and result codes are passed on, and the data intent is not used. A
        // non-OK result from the paywall login closes this activity.
        presenter.onActivityResult(requestCode, resultCode);
    }

    @Override
    public void setPages(StoriesPagerAdapter pagerAdapter) {
        // Also called again with the same adapter when the font changes, followed by
        // setCurrentPage to restore the position.
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void setCurrentPage(int pageIndex) {
        viewPager.setCurrentItem(pageIndex);
    }

    @Override
    public void setActivityTitle(String title) {
        // getSupportActionBar returns null when the theme has no action bar, and the title is then
        // skipped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void setCommentCount(int commentCount) {
        // Only stores the count. The menu title changes once invalidateOptionsMenu leads back to
        // onPrepareOptionsMenu.
        this.commentCount = commentCount;
    }

    @Override
    public FragmentManager getAppSupportFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    @Override
    public int getStoryIndex() {
        return storyIndex;
    }

    @Override
    public void requestBannerAd(String adSect, String adChannel) {
        //TODO find another way to check
        if (bannerAd != null) {
            // Called after the feed loads and again after each page change once scrolling settles.
            bannerAd.requestAd(adSect, adChannel);
        }
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void invalidateOptionsMenu() {
        // Overridden so that the platform method satisfies StoriesActivityInterface.
        super.invalidateOptionsMenu();
    }

    @Override
    public int getCurrentPage() {
        // The live pager position. The presenter uses it to pick the current item instead of the
        // page it last recorded.
        return viewPager.getCurrentItem();
    }

    @Override
    public void initBannerAd(Ads adsObject) {
        // Configures the banner with the story placement from the ads config, when there is one.
        if (bannerAd != null) {
            bannerAd.init(adsObject, adsObject.getAdmob().getPl().getStory());
        }
    }

    @Override
    public void openSyncronexLogin() {
        // The login screen's result comes back through onActivityResult to the presenter.
        IntentHelpers.startSyncronexLoginActivity(getActivity(), serverConfig);
    }

    @Override
    public void shareStory(String title, String url) {
        ShareHelpers.startShareIntent(this, title, url);
    }

    /***
     * Optimizely Helpers
     */

    public Menu addShareToMenu(Menu menu) {
        // The icon is resolved from a theme attribute so it follows the current theme. The item
        // shows in the action bar when there is room and in the overflow otherwise, and the same
        // menu is returned.
        String shareText = getString(R.string.action_share_story);
        MenuItem shareMenuItem = menu.add(Menu.NONE, SHARE_MENU_ID, Menu.NONE, shareText);
        shareMenuItem.setIcon(SystemHelpers.getResourceIdFromAttrId(getApplicationContext(), R.attr.action_share_icon));
        shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return menu;
    }
}
