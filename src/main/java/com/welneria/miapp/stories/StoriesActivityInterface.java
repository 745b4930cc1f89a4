/*
 * Defines everything StoriesActivityPresenter asks of its screen: filling and moving the pager,
 * title and comment count, config and start index, ads, paywall login, sharing, menu refresh and
 * finishing. The presenter reaches the activity only through these calls.
 */
package com.welneria.miapp.stories;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.welneria.miapp.serverconfig.models.Ads;
import com.welneria.miapp.serverconfig.models.ServerConfig;

interface StoriesActivityInterface {
    void setPages(StoriesPagerAdapter pagerAdapter);

    void setCurrentPage(int page);

    void setActivityTitle(String title);

    void setCommentCount(int commentCount);

    FragmentManager getAppSupportFragmentManager();

    Activity getActivity();

    ServerConfig getServerConfig();

    int getStoryIndex();

    void initBannerAd(Ads adsObject);

    void requestBannerAd(String adSect, String adChannel);

    void openSyncronexLogin();

    void finishActivity();

    void shareStory(String currentTitle, String currentStoryUrl);

    void invalidateOptionsMenu();

    int getCurrentPage();

}
