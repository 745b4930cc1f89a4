/*
 * Static helpers shared across the app. The main job is turning a server config into navigation.
 * getNavItems builds a headed list of sections and more-options, while flattenServerConfigSections
 * builds a flat section array, sized by getNumberOfSections, with channel and sect filled in. Both
 * put weather first and replace each non-multisection parent that has children with those
 * children, so a position numbered in the nav list indexes the flat array. The other helpers pick
 * store links from the installer package, hash text, wait for a layout pass, strip query strings,
 * close streams and load an analytics config from file storage.
 */
package com.welneria.miapp.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.adobe.mobile.Config;
import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.logging.Logger;
import com.welneria.miapp.sections.models.NavItem;
import com.welneria.miapp.serverconfig.models.MoreOption;
import com.welneria.miapp.serverconfig.models.Section;
import com.welneria.miapp.serverconfig.models.ServerConfig;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

public class Helpers {

    private static final String GOOGLE_PLAYSTORE_URL = "http://play.google.com/store/apps/details?id=";
    private static final String AMAZON_APPSTORE_URL = "http://www.amazon.com/gp/mas/dl/android?p=";
    private static final String GOOGLE_PLAYSTORE_APPS_MARKET_ID = "market://details?id=";
    private static final String AMZN_APPS_MARKET_ID= "amzn://apps/android?p=";
    public static final String AMAZON_STORE_IDENTIFIER = "com.amazon.venezia";
    private static final String GOOGLE_PLAYSTORE_IDENTIFIER = "com.android.vending";

    /**
     * Counts entries in the flat array. Each root counts once, a non-multisection root with n
     * children adds n-1 because its children replace it, and weather adds one. Example: with
     * weather on, roots A (3 children), B (multisection, 2 children) and C (none) give 3 + 2 + 0 +
     * 0 + 1 = 6, matching weather, A1, A2, A3, B, C.
     */
    private static int getNumberOfSections(ServerConfig config){
        Section[] sections = config.getSections();
        int numberOfSections = sections.length;

        for(Section section : sections){
            if(!section.getType().equals("multisection")) {
                numberOfSections += section.getSections().length != 0 ? (section.getSections().length - 1) : 0;
            }
        }

        // If the weather section is shown add 1 to numberOfSections.
        numberOfSections = config.getWeather().getAccuweather().isEnabled() ? ++numberOfSections : numberOfSections;

        return numberOfSections;
    }

    public static List<NavItem> getNavItems(ServerConfig config) {
        List<NavItem> navItems = new ArrayList<>();

        boolean showWeather = config.getWeather().getAccuweather().isEnabled();

        // Sections go first and more options after, each behind its own heading row. The same list
        // is filled and returned.
        navItems = addSectionsToNavItems(navItems, config.getSections(), showWeather);
        navItems = addMoreOptionsToNavItems(navItems, config.getMoreOptions());

        return navItems;
    }

    /**
     * position counts slots in the flattened section array, not list rows. Heading rows get 0 and
     * don't advance it.
     */
    private static List<NavItem> addSectionsToNavItems(List<NavItem> navItems, Section[] sections, boolean showWeather) {
        int position = 0;

        // Add title
        navItems.add(new NavItem("heading", App.getContext().getString(R.string.nav_header_sections), null, 0, null));

        // Add weather if enabled
        if(showWeather) {
            navItems.add(new NavItem(null, App.getContext().getString(R.string.weather_title), null, position, null));
            position++;
        }

        // Add sections
        for (Section section : sections) {
            // A parent whose children are expanded takes the position of its first child, because
            // position is read before the inner loop advances it.
            NavItem mainNavItem = new NavItem(null, section.getName(), null, position, null);
            Section[] subSections = section.getSections();

            if (subSections.length > 0 && !section.getType().equals("multisection")) {
                NavItem[] subNavItems = new NavItem[subSections.length];

                for (int i = 0; i < subSections.length; i++) {
                    subNavItems[i] = new NavItem(null, subSections[i].getName(), null, position, null);
                    position++;
                }

                mainNavItem.setNavItems(subNavItems);
            }

            navItems.add(mainNavItem);

            // Expanded parents have already advanced position once per child, so only leaf and
            // multisection entries advance it here. Example: with weather on, then A with 2
            // children, then C, the positions are weather 0, A 1 with children 1 and 2, and C 3.
            if(subSections.length == 0 || section.getType().equals("multisection")){
                position++;
            }
        }

        return navItems;
    }

    private static List<NavItem> addMoreOptionsToNavItems(List<NavItem> navItems, MoreOption[] options) {

        // The heading is added only when at least one option exists. Options all use position 0
        // because they have no slot in the flat section array.
        if (options.length > 0) {
            navItems.add(new NavItem("heading", App.getContext().getString(R.string.nav_header_more_options), null, 0, null));

            for (MoreOption option : options) {
                MoreOption[] subOptions = option.getMoreOptions();
                NavItem[] subNavItems = new NavItem[subOptions.length];

                for (int j = 0; j < subOptions.length; j++) {
                    MoreOption subOption = subOptions[j];
                    // Only one level of sub-options is read; children of a sub-option are not
                    // turned into rows.
                    subNavItems[j] = new NavItem(subOption.getType(), subOption.getName(), subOption.getUrl(), 0, null);
                }

                navItems.add(new NavItem(option.getType(), option.getName(), option.getUrl(), 0, subNavItems));
            }
        }

        return navItems;
    }

    /**
     * The array length comes from getNumberOfSections, so its counting rule and the branches below
     * must stay in step. If they don't, count either runs past the end or leaves trailing nulls.
     */
    public static Section[] flattenServerConfigSections(ServerConfig config){
        int count = 0;

        // Get the root sections.
        Section[] rootSections = config.getSections();
        // Get the number of sections.
        int numberOfSections = getNumberOfSections(config);
        // Flatten the root sections' sub sections.
        Section[] sections = new Section[numberOfSections];

        if(config.getWeather().getAccuweather().isEnabled()){
            // Weather takes index 0, matching position 0 in the nav list.
            sections[count] = createWeatherSection();
            count++;
        }

        for (Section rootSection : rootSections) {
            Section[] subSections = rootSection.getSections();
            // If the subsection array length is not 0 and the root section isn't a multisection type we need
            // to use each of its children as main sections. The channel will be the name of the parent section.
            if(subSections.length != 0 && !rootSection.getType().equals("multisection")){
                for(Section subSection : subSections){
                    // A child's channel falls back to its parent's name. These setters change the
                    // section objects the config returned, and they are then stored in the flat
                    // array.
                    subSection = setSectionChannel(subSection, rootSection.getName());
                    subSection = setSectionSect(subSection);
                    sections[count] = subSection;
                    count++;
                }
            } else{
                // If the subsection array length is 0 or the root section type is multisection we need to use the root section itself.
                // The channel will be itself also.
                rootSection = setSectionChannel(rootSection, rootSection.getName());
                rootSection = setSectionSect(rootSection);
                sections[count] = rootSection;
                count++;
            }
        }

        return sections;
    }

    // Create a weather section.
    private static Section createWeatherSection(){
        Section weatherSection = new Section();
        weatherSection.setName(App.getContext().getString(R.string.weather_title));

        weatherSection = setSectionSect(weatherSection);

        // The fixed channel Weather applies only when the section's ad channel is empty.
        return setSectionChannel(weatherSection, "Weather");
    }

    /**
     * Changes and returns the same section so callers can reassign the result. A non-empty ad
     * channel always wins over the fallback argument.
     */
    public static Section setSectionChannel(Section section, String channel){
        // If the ad channel != "" use that channel else use the channel param.
        if("".equals(section.getAdChannel())) {
            section.setChannel(channel);
        } else {
            section.setChannel(section.getAdChannel());
        }

        return section;
    }

    /**
     * As with the channel, a non-empty ad sect wins; otherwise the section name is used.
     */
    public static Section setSectionSect(Section section){
        // If the ad sect != "" use that sect else use the section name.
        if("".equals(section.getAdSect())) {
            section.setSect(section.getName());
        } else {
            section.setSect(section.getAdSect());
        }
        return section;
    }

    public static String getVersionName() throws PackageManager.NameNotFoundException {
        PackageManager pm = App.getContext().getPackageManager();
        String packageName = App.getContext().getPackageName();

        // getPackageInfo throws NameNotFoundException for an unknown package. The empty string is
        // returned only when there is no package manager.
        return pm != null ? pm.getPackageInfo(packageName, 0).versionName : "";
    }

    /**
     * Returns null when no installer is reported, and a market-scheme deep link for the two
     * recognised stores. For any other installer it returns the initial parse of an empty string.
     * The installer name is looked up again for each check.
     */
    public static Uri getAppStoreUri(Context context, String packageIdentifier) {
        Uri deepLink = Uri.parse("");

        if (SystemHelpers.getInstallerPackageName(context) != null) {
            if (GOOGLE_PLAYSTORE_IDENTIFIER.equals(SystemHelpers.getInstallerPackageName(context))) {
                deepLink = Uri.parse(GOOGLE_PLAYSTORE_APPS_MARKET_ID + packageIdentifier);
            } else if (AMAZON_STORE_IDENTIFIER.equals(SystemHelpers.getInstallerPackageName(context))) {
                deepLink = Uri.parse(AMZN_APPS_MARKET_ID + packageIdentifier);
            }
        } else {
            deepLink = null;
        }

        return deepLink;
    }

    /**
     * Follows the same installer rules as getAppStoreUri but builds a web address instead. Any
     * other installer gets an empty string, and no installer gets null.
     */
    public static String getAppStoreBrowserUri(Context context, String packageIdentifier) {
        String webLink = "";

        if (SystemHelpers.getInstallerPackageName(context) != null) {
            if (GOOGLE_PLAYSTORE_IDENTIFIER.equals(SystemHelpers.getInstallerPackageName(context))) {
                webLink = GOOGLE_PLAYSTORE_URL + packageIdentifier;
            } else if (AMAZON_STORE_IDENTIFIER.equals(SystemHelpers.getInstallerPackageName(context))) {
                webLink = AMAZON_APPSTORE_URL + packageIdentifier;
            }
        } else {
            webLink = null;
        }

        return webLink;
    }

    public static String getShorterString(String first, String second) {
        // On equal lengths the first string is returned.
        return first.length() <= second.length() ? first : second;
    }

    public static void showLongToast(String message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_LONG).show();
    }

    public static void showShortToast(String message) {
        Toast.makeText(App.getContext(), message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Returns the lowercase 32-character hex form of the MD5 of the text's UTF-8 bytes, or null if
     * the runtime has no MD5 provider.
     */
    public static String generateMD5(String text) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] digest = messageDigest.digest(text.getBytes(Charset.forName("UTF-8")));
            StringBuilder stringBuilder = new StringBuilder();

            for (byte b : digest) {
                // Masking with 0xFF removes sign extension, and OR-ing 0x100 forces three hex
                // digits, so substring(1, 3) keeps two with any leading zero. For example, byte
                // 0x0A gives "10a" and then "0a", and byte -1 gives "1ff" and then "ff".
                String hex = Integer.toHexString(b & 0xFF | 0x100);
                stringBuilder.append(hex.substring(1, 3));
            }

            return stringBuilder.toString();

        } catch (NoSuchAlgorithmException e) {
            Log.e("Error", e.toString());
        }
        return null;
    }

    public static boolean arrayIndexExists(Object[] arrayToCheck, int arrayIndex){
        // Returns false for a null array or a negative or out-of-range index, so callers can index
        // afterwards without catching.
        return arrayToCheck != null && arrayIndex > -1 && arrayIndex < arrayToCheck.length;
    }

    public static void waitForLayout(final View view, final LayoutListener layoutListener) {
        ViewTreeObserver treeObserver = view.getViewTreeObserver();

        // The listener removes itself on the first global layout pass, so onLayoutDone runs once.
        // Jelly Bean and later use the renamed removal method.
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){
                    view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    view.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }

                layoutListener.onLayoutDone();
            }
        });
    }

    public static String removeQueryStringFromUrl(String url) {
        String urlWithoutQueryString = "";

        if (url != null) {
            // split takes a regex, so the question mark is escaped. Everything from the first
            // question mark on is dropped, and a URL without one comes back whole.
            String[] splitUrl = url.split("\\?");
            urlWithoutQueryString = splitUrl[0];
        }

        // A null URL gives an empty string rather than null.
        return urlWithoutQueryString;
    }

    public static void closeQuietly(Closeable closeable) {

        // A null argument is ignored, and close failures are printed instead of thrown.
        if (closeable != null) {

            try {
                closeable.close();
            } catch (IOException ex) {
                ex.printStackTrace();
            }
        }
    }

    // Overrides the bundled Omniture config with a new one read from file storage
    public static void overrideOmnitureConfiguration(Context context) {

        try {
            // The file is read from the app's private storage. If it is missing or unreadable, the
            // error is logged and no override is applied.
            InputStream is = context.openFileInput("omnitureConfig.json");
            Config.overrideConfigStream(is);
        } catch (IOException e) {
            Logger.error("Unable to read omniture configuration file.");
            e.printStackTrace();
        }
    }
}
