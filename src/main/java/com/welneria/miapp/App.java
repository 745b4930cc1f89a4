/*
 * Stores the Application as a static singleton in onCreate, then runs per-process startup:
 * background services, crash reporting via Fabric, app locale, preference defaults and helper
 * setup. A static running flag is kept here only for other classes to set and read.
 */
package com.welneria.miapp;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;

import com.crashlytics.android.Crashlytics;
import com.welneria.miapp.optimizely.OptimizelyHelpers;
import com.welneria.miapp.urbanairship.UrbanAirshipHelpers;
import com.welneria.miapp.utils.Helpers;
import com.welneria.miapp.utils.IntentHelpers;
import com.welneria.miapp.utils.SharedPrefsHelpers;
import com.welneria.miapp.utils.SystemHelpers;

import io.fabric.sdk.android.Fabric;

public class App extends Application {

    private static boolean isAppRunning;
    /**
     * Null until onCreate runs; getContext dereferences it, so calling getContext earlier throws a
     * NullPointerException.
     */
    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before initialize, which passes App.getInstance() to Fabric.with and would
        // otherwise hand it null.
        App.setInstance(this);
        initialize();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        SystemHelpers.setAppLocale();
    }

    public static App getInstance() {
        return instance;
    }

    private static void setInstance(App instance) {
        App.instance = instance;
    }

    public static Context getContext() {
        return instance.getApplicationContext();
    }

    /**
     * Font size and generic user id are written only when absent, so they persist across launches,
     * while the interstitial count and caption visibility are reset on every launch.
     */
    private void initialize() {
        //start Omniture configuration service
        IntentHelpers.startOmnitureConfigurationService(this);

        Fabric.with(App.getInstance(), new Crashlytics());

        SystemHelpers.setAppLocale();

        if (SharedPrefsHelpers.getFontSize() == null) {
            SharedPrefsHelpers.saveFontSize(getString(R.string.font_size_normal));
        }

        if (SharedPrefsHelpers.getGenericUserId() == null) {
            //save generic user id
            SharedPrefsHelpers.saveGenericUserId();
        }

        //initiate interstitial ad count
        SharedPrefsHelpers.saveInterstitalCount(0);

        //setup Urban Airship
        UrbanAirshipHelpers.initUrbanAirship();

        // setup Optimizely
        OptimizelyHelpers.initOptimizely(this);

        // set caption and counter title to false as default
        SharedPrefsHelpers.saveCaptionAndCounterVisibility(false);

        // override Omniture configuration
        Helpers.overrideOmnitureConfiguration(this);

        //register for GCM messages
        IntentHelpers.startGCMRegisterService(this);
    }

    public static void setIsAppRunning(boolean isRunning) {
        isAppRunning = isRunning;
    }

    public static boolean getIsAppRunning() {
        return isAppRunning;
    }

}
