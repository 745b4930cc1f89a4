/*
 * Hosts a swipeable photo gallery. onCreate unpacks the launching intent's extras, wires up the
 * pager and hands everything to GalleryActivityPresenter. The presenter then drives the screen
 * back through the GalleryActivityInterface methods implemented here. The presenter is built with
 * this activity at field initialization, so it exists before onCreate, but its init needs the
 * pager already found and given its listener. Page selection, menu actions, activity results and
 * destruction are forwarded to the presenter. In return the presenter sets the title, installs the
 * pager adapter, toggles swiping and finishes the activity.
 */
package com.welneria.miapp.gallery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.welneria.miapp.BaseActionBarActivity;
import com.welneria.miapp.R;
import com.welneria.miapp.customviews.SwipeControlViewPager;
import com.welneria.miapp.gallery.models.Photos;
import com.welneria.miapp.serverconfig.models.Section;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.utils.IntentHelpers;

public class GalleryActivity extends BaseActionBarActivity implements GalleryActivityInterface {

    /**
     * Extra keys that a caller must use when building the launching intent; onCreate reads each of
     * them by these names.
     */
    public static final String CONTENT_ID_EXTRA_NAME = "content_id";
    public static final String CONTENT_TITLE_EXTRA_NAME = "title";
    public static final String CONTENT_URL_EXTRA_NAME = "url";
    public static final String SERVER_CONFIG_EXTRA_NAME = "server_config";
    public static final String PHOTOS_EXTRA_NAME = "photos";
    public static final String FLAT_SECTION_EXTRA_NAME = "flat_section";
    public static final String ACTIVITY_TITLE_EXTRA_NAME = "activity_title";
    public static final String PAYWALL_CONTENT_EXTRA_NAME = "paywall_content";

    /**
     * Only page selection matters here: it is forwarded so the presenter can count a newly viewed
     * photo, and the scrolling callbacks are ignored.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Don't need to do anything here.
        }

        @Override
        public void onPageSelected(int pageIndex) {
            presenter.onPageSelected(pageIndex);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // Don't need to do anything here.
        }
    };

    private GalleryActivityPresenter presenter = new GalleryActivityPresenter(this);
    private SwipeControlViewPager viewPager;
    private ServerConfig serverConfig;
    /**
     * Read once from the intent, defaulting to false when absent; the presenter uses it to decide
     * whether paywall checks run at all.
     */
    private boolean paywallContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_gallery);

        Intent intent = getIntent();

        // The server config and Photos extras are required, because photos.getPhotos() is called
        // directly and the presenter's init reads analytics, ads and paywall settings from the
        // config.
        serverConfig = (ServerConfig) intent.getSerializableExtra(SERVER_CONFIG_EXTRA_NAME);
        Photos photos = (Photos) intent.getSerializableExtra(PHOTOS_EXTRA_NAME);
        String contentTitle = intent.getStringExtra(CONTENT_TITLE_EXTRA_NAME);
        String contentId = intent.getStringExtra(CONTENT_ID_EXTRA_NAME);
        String contentUrl = intent.getStringExtra(CONTENT_URL_EXTRA_NAME);
        String activityTitle = intent.getStringExtra(ACTIVITY_TITLE_EXTRA_NAME);
        Section section = (Section) intent.getSerializableExtra(FLAT_SECTION_EXTRA_NAME);
        paywallContent = intent.getBooleanExtra(PAYWALL_CONTENT_EXTRA_NAME, false);

        // The pager must be found and given its listener before presenter.init, because init calls
        // setPages, which sets the adapter on this view.
        viewPager = (SwipeControlViewPager) findViewById(R.id.activity_gallery_pager);
        viewPager.setOnPageChangeListener(pageChangeListener);

        presenter.init(savedInstanceState, photos.getPhotos(), contentUrl, contentId, contentTitle, section, activityTitle);
    }

    @Override
    protected void onDestroy() {
        // Called before super so the presenter drops its paywall tick listener and local broadcast
        // receiver while the activity is still intact.
        presenter.onDestroy();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.gallery_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        // Handled items return true; any other item goes to the superclass.
        switch (id) {
            case android.R.id.home:
                finishActivity();
                break;
            case R.id.action_about:
                IntentHelpers.startAboutActivity(this, serverConfig);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the request and result codes are forwarded; the presenter closes the gallery when
        // its login request returns.
        presenter.onActivityResult(requestCode, resultCode);
    }

    @Override
    public void setActionBarTitle(String title) {
        // The action bar may be absent, in which case the title is skipped.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    @Override
    public FragmentManager getActivityFragmentManager() {
        return getSupportFragmentManager();
    }

    @Override
    public void setPages(GalleryPagerAdapter galleryPagerAdapter) {
        viewPager.setAdapter(galleryPagerAdapter);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public boolean isPayWallContent() {
        return paywallContent;
    }

    @Override
    public void openSyncronexLogin() {
        IntentHelpers.startSyncronexLoginActivity(this, serverConfig);
    }

    @Override
    public void allowSwiping() {
        // Swiping is turned off while a photo is zoomed in and back on when it is zoomed out,
        // driven by the presenter's zoom broadcast receiver.
        viewPager.setSwipingEnabled(true);
    }

    @Override
    public void disableSwiping() {
        viewPager.setSwipingEnabled(false);
    }
}
