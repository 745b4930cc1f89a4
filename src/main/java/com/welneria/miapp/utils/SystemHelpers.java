/*
 * Static helpers that read device and app state through the context from App.getContext():
 * orientation, phone or tablet type, connectivity, locale, version name and code, and dp and pixel
 * sizes. The class keeps no state, so calls can come in any order. setAppLocale changes the
 * process default locale and the resources configuration that later lookups use.
 */
package com.welneria.miapp.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;

import com.welneria.miapp.App;
import com.welneria.miapp.R;

import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SystemHelpers {

    public static final String LANDSCAPE_ORIENTATION_KEY = "landscape";
    public static final String PORTRAIT_ORIENTATION_KEY = "portrait";

    public static final String TABLET_DEVICE_TYPE = "tablet";
    public static final String PHONE_DEVICE_TYPE = "phone";

    /**
     * Any orientation other than portrait, including undefined, is reported as landscape.
     */
    public static String getOrientation() {
        return App.getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? PORTRAIT_ORIENTATION_KEY : LANDSCAPE_ORIENTATION_KEY;
    }

    public static String getDeviceType() {
        String deviceType = PHONE_DEVICE_TYPE;

        // The answer comes from the boolean resource is_tablet, not from measuring the screen
        // here.
        if (App.getContext().getResources().getBoolean(R.bool.is_tablet)) {
            deviceType = TABLET_DEVICE_TYPE;
        }

        return deviceType;
    }

    public static boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) App.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, which counts as
        // unavailable.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static long getUtcTimeInSeconds() {
        // Integer division drops the milliseconds, e.g. 12345 ms gives 12 s.
        return System.currentTimeMillis() / 1000L;
    }

    public static void setAppLocale() {
        // The app_locale string is set as the Java default locale and in the resources
        // configuration, so formatting and resource lookups both use it.
        Locale locale = new Locale(App.getContext().getString(R.string.app_locale));
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        Resources resources = App.getContext().getResources();
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    public static String getInstallerPackageName(Context context) {
        return context.getPackageManager().getInstallerPackageName(context.getPackageName());
    }

    public static String getAppVersion() {
        String version = Strings.EMPTY;

        try {
            version = Helpers.getVersionName();
        } catch (PackageManager.NameNotFoundException e) {
            // The version stays empty here, so the method returns an empty string.
            Log.e(Strings.LOG_ERROR_TAG, e.toString());
        }

        Pattern p = Pattern.compile("(\\d+\\.\\d+\\.\\d+)");
        Matcher m = p.matcher(version);

        // Keeps the last x.y.z match, e.g. "2.5.1-beta" gives "2.5.1"; with no match the name is
        // returned unchanged.
        while (m.find()) {
            version = m.group(0);
        }

        return version;
    }

    /**
     * A missing package is thrown to the caller, not logged as in getAppVersion.
     */
    public static int getVersionCode() throws PackageManager.NameNotFoundException {
        String packageName = App.getContext().getPackageName();
        PackageInfo info = App.getContext().getPackageManager().getPackageInfo(packageName, 0);
        return info.versionCode;
    }

    public static int appVersionNameToVersionCode(String appVersionName) {

        int appVersionCode = 0;

        if (appVersionName == null) {
            throw new IllegalArgumentException("Version name can not be null");
        } else if (!appVersionName.matches("\\d{1,2}\\.\\d{1,4}\\.\\d{1,2}")) {
            throw new IllegalArgumentException("Invalid version name format");
        }

        String[] stringDigits = appVersionName.split("\\.");

        try {
            // Packs major*1000000 + minor*100 + patch, e.g. 1.23.4 gives 1000000 + 2300 + 4 =
            // 1002304; on a parse failure 0 is returned.
            appVersionCode = Integer.parseInt(stringDigits[0]) * 1000000
                    + Integer.parseInt(stringDigits[1]) * 100
                    + Integer.parseInt(stringDigits[2]);
        } catch (NumberFormatException e) {
            Log.e(Strings.LOG_ERROR_TAG, e.toString());
        }

        return appVersionCode;
    }

    public static int pixelsToDp(int px) {
        DisplayMetrics displayMetrics = App.getContext().getResources().getDisplayMetrics();
        // Divides by density and truncates, e.g. 45 px at density 2.0 gives 22 dp.
        return (int) (px / displayMetrics.density);
    }

    public static int dpToPixels(Context context, int dp) {
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        // applyDimension multiplies dp by density and the cast truncates, e.g. 3 dp at density 1.5
        // gives 4.5, returned as 4.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }

    public static boolean isTablet() {
        return TABLET_DEVICE_TYPE.equals(getDeviceType());
    }

    /**
     * Resolves attrId against the app_theme style: 0 when the style doesn't set it, -1 when
     * context is null.
     */
    public static int getResourceIdFromAttrId(Context context, int attrId) {

        int resourceId;

        if (context != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(R.style.app_theme, new int[] {attrId});
            resourceId = typedArray.getResourceId(0, 0);
            // A TypedArray must be recycled after use so the framework can reuse it.
            typedArray.recycle();

        } else {
            resourceId = -1;
        }

        return resourceId;
    }

}
