/*
 * Shows a swipeable pager of YouTube video detail pages and acts as the passive view for
 * VideosActivityPresenter. onCreate reads the server config, the starting video and section
 * indexes and the item array from the launching Intent, then hands them to the presenter. The
 * presenter calls back through VideosActivityInterface to set the title, the adapter, the current
 * page and the ads. Pager selection and scroll-state events go to the presenter, which decides
 * when analytics fire and when a new banner is requested.
 */
package com.welneria.miapp.videos;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuItem;

import com.welneria.miapp.LockedOrientationActivity;
import com.welneria.miapp.R;
import com.welneria.miapp.ads.BannerAdFragment;
import com.welneria.miapp.models.ArrayObject;
import com.welneria.miapp.serverconfig.models.Ads;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.utils.IntentHelpers;
import com.welneria.miapp.videos.models.youtubefeedv3.Item;

public class VideosActivity extends LockedOrientationActivity implements VideosActivityInterface {

    private ViewPager viewPager;
    private ServerConfig serverConfig;
    private BannerAdFragment bannerAd;
    /**
     * Forwards only selection and scroll-state changes, because the presenter's page-change logic
     * needs nothing from scroll offsets.
     */
    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Nothing to be done here.
        }

        @Override
        public void onPageSelected(int position) {
            presenter.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            presenter.onPageScrollStateChanged(state);
        }
    };
    private VideosActivityPresenter presenter;

    /**
     * The presenter is created in the constructor so it already exists when the page-change
     * listener and onCreate use it.
     */
    public VideosActivity() {
        presenter = new VideosActivityPresenter(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_videos);

        Intent intent = getIntent();

        serverConfig = (ServerConfig) intent.getSerializableExtra("server_config");
        // Both indexes default to 0, meaning the first video of the first flattened section when
        // the extras are absent.
        int videoIndex = intent.getIntExtra("video_index", 0);
        int sectionIndex = intent.getIntExtra("section_index", 0);
        // The "youtube_items" extra is required, since getItems is called on the cast result
        // without a null check.
        ArrayObject itemsObject = (ArrayObject) intent.getSerializableExtra("youtube_items");
        Item[] items = itemsObject.getItems();

        viewPager = (ViewPager) findViewById(R.id.activity_videos_pager);
        viewPager.setOnPageChangeListener(pageChangeListener);

        // Both viewPager and bannerAd must be assigned before presenter.init, because init
        // immediately calls setPages, setCurrentPage, initBannerAd and requestBannerAd on this
        // activity. The banner fragment is found by tag, so this is null if the layout does not
        // contain it.
        bannerAd = VideosActivityPresenter.getBannerAd(getSupportFragmentManager());

        presenter.init(savedInstanceState, items, serverConfig, sectionIndex, getSupportFragmentManager(), videoIndex);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.videos_activity, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Starts as true so each matched case reports the item as handled, and only the default
        // case takes its answer from the superclass.
        boolean handled = true;

        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_settings:
                IntentHelpers.startSettingsActivity(this);
                break;
            case R.id.action_about:
                IntentHelpers.startAboutActivity(this, serverConfig);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
                break;
        }

        return handled;
    }

    @Override
    public void setActionBarTitle(String title) {
        if (getSupportActionBar() != null) {
            getSupportActionBar().setTitle(title);
        }
    }

    @Override
    public void initBannerAd(Ads ads) {
        bannerAd.init(ads, ads.getAdmob().getPl().getStory());
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public void requestBannerAd(String sect, String chan) {
        // Skips the request when no banner fragment was found by tag in onCreate.
        if (bannerAd != null) {
            bannerAd.requestAd(sect, chan);
        }
    }

    @Override
    public void setCurrentPage(int position) {
        viewPager.setCurrentItem(position);
    }

    @Override
    public void setPages(VideosDetailPagerAdapter adapter) {
        viewPager.setAdapter(adapter);
    }
}
