/*
 * Lists the callbacks VideosActivityPresenter uses to drive its screen, so the presenter never
 * touches the pager, action bar or ad fragment directly.
 */
package com.welneria.miapp.videos;

import android.app.Activity;

import com.welneria.miapp.serverconfig.models.Ads;

interface VideosActivityInterface {
    void setActionBarTitle(String title);
    void requestBannerAd(String sect, String channel);
    void setCurrentPage(int position);
    void setPages(VideosDetailPagerAdapter adapter);
    void initBannerAd(Ads ads);
    Activity getActivity();
}
