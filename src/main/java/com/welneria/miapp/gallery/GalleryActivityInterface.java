/*
 * Methods that GalleryActivityPresenter calls on its hosting activity: title and page setup,
 * config and paywall flag, swipe control, login launch and finishing.
 */
package com.welneria.miapp.gallery;

import android.app.Activity;
import android.support.v4.app.FragmentManager;

import com.welneria.miapp.serverconfig.models.ServerConfig;

interface GalleryActivityInterface {
    void setActionBarTitle(String title);

    Activity getActivity();

    ServerConfig getServerConfig();

    FragmentManager getActivityFragmentManager();

    void setPages(GalleryPagerAdapter galleryPagerAdapter);

    void finishActivity();

    boolean isPayWallContent();

    void openSyncronexLogin();

    void allowSwiping();

    void disableSwiping();
}
