/*
 * Stateless helpers that build weather service URLs and turn feed values into display strings. URL
 * builders join a base URL ending in a slash with endpoint patterns filled by String.format, and
 * icon URLs pass through validateIconsBaseUrl first. Display helpers append unit labels through
 * getUnit, so a few unit type codes get fixed labels. They also convert feed timestamps into hour
 * or weekday text in a given time zone. Some results depend on device state read through
 * SystemHelpers and App, so they can differ between calls.
 */
package com.welneria.miapp.weather;

import android.text.Html;
import android.text.Spanned;
import android.util.Log;

import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.utils.SystemHelpers;
import com.welneria.miapp.weather.models.accuweatherfeed.Image;
import com.welneria.miapp.weather.models.accuweatherfeed.Measurement;
import com.welneria.miapp.weather.models.accuweatherfeed.Photo;
import com.welneria.miapp.weather.models.accuweatherfeed.Temperature;
import com.welneria.miapp.weather.models.accuweatherfeed.Wind;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class WeatherHelpers {

    public static final String API_BASE_PROD_URL = "https://api.accuweather.com/";
    public static final String API_BASE_DEV_URL = "https://apidev.accuweather.com/";
    /**
     * Placeholders take, in order, the location key, the API key and the language from the
     * app_locale string resource.
     */
    private static final String LOCAL_WEATHER_ENDPOINT = "localweather/v1/%s?apiKey=%s&details=true&language=%s&getPhotos=true";
    /**
     * The query placeholder expects an already URL-encoded value; getLocationsAutoCompleteEndpoint
     * encodes it before formatting.
     */
    public static final String LOCATIONS_AUTOCOMPLETE_ENDPOINT = "locations/v1/cities/autocomplete?q=%s&apikey=%s";
    private static final String DETAILED_ICONS_ENDPOINT = "detailed/";
    private static final String SIMPLE_LIGHT_ICONS_ENDPOINT = "simple/light/";
    public static final String SIMPLE_DARK_ICONS_ENDPOINT = "simple/dark/";

    public static final String API_VERSION = "v1";
    public static final String ICON_EXTENSION = ".png";

    /**
     * Formats an hour with its AM/PM marker, e.g. 15:00 gives "3PM", which getHourlyTime
     * lower-cases to "3pm".
     */
    private static final String HOULY_TIME_FORMAT = "ha";
    private static final String DAY_OF_WEEK_FORMAT = "EEEE";
    /**
     * Expects the date and time separated by a literal T and followed by a zone offset; parsing
     * uses Locale.US, so the device locale does not affect it.
     */
    private static final String ACCUWEATHER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZZZZZ";

    private static final String DEFAULT_ICON_BASE_URL = "http://";

    /**
     * Read only by getUnit, and wrapped as unmodifiable so the labels set in the static block
     * cannot change later.
     */
    private static final Map<Integer, String> OVERRIDDEN_UNITs;
    static {
        // unit labels replacing the feed's own for these unit type codes
        Map<Integer, String> unitOverrides = new ConcurrentHashMap<>();
        unitOverrides.put(9, "mph");
        unitOverrides.put(12, "in");
        OVERRIDDEN_UNITs = Collections.unmodifiableMap(unitOverrides);
    }
    public static final String API_KEY_PARAMETER = "apikey=";
    public static final String API_QUERY_PARAMETER = "q=";
    public static final String ENCODE_QUERY_WARNING = "Unable to encode query string";

    public static String getUnit(Measurement measurement) {
        // A unit type listed in the override map wins over the feed's unit label; any other type
        // keeps the label from the measurement.
        String unit = OVERRIDDEN_UNITs.get(measurement.getUnitType());
        if (unit == null) {
            unit = measurement.getUnit();
        }
        return unit;
    }

    public static Spanned formatHighLowText(Temperature temperature, String highText, String lowText) {
        // Null or empty labels fall back to "H:" and "L:"; labels are inserted into the HTML
        // unescaped.
        if (highText == null || highText.length() == 0) {
            highText = "H:";
        }
        if (lowText == null || lowText.length() == 0) {
            lowText = "L:";
        }
        String highString = "-";
        String lowString = "-";
        // Without a temperature both values show as "-". With values whose text is 75 and 60, the
        // default labels give "H:<b>75</b>L:<b>60</b>", with no separator between the two parts.
        if (temperature != null) {
            highString = String.valueOf(temperature.getMaximum().getValue());
            lowString = String.valueOf(temperature.getMinimum().getValue());
        }
        String highLowText = highText + "<b>" + highString + "</b>" +
                             lowText + "<b>" + lowString + "</b>";
        return Html.fromHtml(highLowText);
    }

    public static String getBaseApiUrl(Boolean devMode) {
        String baseApiUrl = API_BASE_PROD_URL;
        // devMode is a Boolean, so a null value throws when it is unboxed here.
        if (devMode) {
            baseApiUrl = API_BASE_DEV_URL;
        }
        return baseApiUrl;
    }

    public static String getLocalWeatherUrl(String baseApiUrl, String apiKey, String locationKey) {
        // Both base URL constants end in a slash, which the endpoint needs because it has none at
        // its start. App's context must exist to read the locale string.
        return baseApiUrl + String.format(LOCAL_WEATHER_ENDPOINT, locationKey, apiKey, App.getContext().getString(R.string.app_locale));
    }

    public static String getLocationsAutoCompleteEndpoint(String query, String apiKey) {
        try {
            // URLEncoder turns "New York" into "New+York". UTF-8 is always available in Java, so
            // the fallback that logs and formats the raw query is not expected to run.
            query = URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.w("Warning", ENCODE_QUERY_WARNING);
        }
        return String.format(LOCATIONS_AUTOCOMPLETE_ENDPOINT, query, apiKey);
    }

    public static String getTempText(int temperature) {
        return temperature + "°";
    }

    public static String getCurrentIconEndpoint() {
        // Tablets get the simple light icon set; every other device type gets the detailed one.
        return SystemHelpers.getDeviceType().equals(SystemHelpers.TABLET_DEVICE_TYPE)
            ? SIMPLE_LIGHT_ICONS_ENDPOINT
            : DETAILED_ICONS_ENDPOINT;
    }


    public static String validateIconsBaseUrl(String iconsBaseUrl) {
        // fall back to the default base url when none is set
        if ("".equals(iconsBaseUrl)) {
            iconsBaseUrl = DEFAULT_ICON_BASE_URL;
        } else {
            // For example "icons" becomes "icons/", so getIconUrl can append the endpoint
            // directly.
            if (!iconsBaseUrl.endsWith("/")) {
                iconsBaseUrl = iconsBaseUrl + "/";
            }
        }
        return iconsBaseUrl;
    }

    public static String getWeatherPhotoUrl(Photo[] photos) {
        String photoUrl = "";
        if (photos.length > 0) {
            // A new random photo is picked on each call, so repeated calls can return different
            // URLs; an empty array gives "".
            Random random = new Random();
            int index = random.nextInt(photos.length);
            // Any orientation other than portrait gets the landscape link.
            if ( SystemHelpers.getOrientation().equals(SystemHelpers.PORTRAIT_ORIENTATION_KEY) ) {
                photoUrl = photos[index].getPortraitLink();
            } else {
                photoUrl = photos[index].getLandscapeLink();
            }
        }
        return photoUrl;
    }

    public static String getIconUrl(String iconsBaseUrl, String iconEndpoint, int iconId) {
        // For example, base "icons", endpoint "detailed/" and id 7 give "icons/detailed/7.png".
        return validateIconsBaseUrl(iconsBaseUrl) + iconEndpoint + iconId + ICON_EXTENSION;
    }

    public static String getRealFeel(int realFeel) {
        return "" + realFeel;
    }

    public static String getDewPoint(int dewPoint) {
        return "" + dewPoint;
    }

    public static String getWindSpeed(Wind wind) {
        Measurement windSpeedMeasurement = wind.getSpeed();
        String direction = wind.getDirection().getLocalized();
        // Direction and value are separated by a space but value and unit are not, e.g. direction
        // "NW", value text 10 and a unit type whose override label is "mph" give "NW 10mph".
        return direction + " " + windSpeedMeasurement.getValue() + getUnit(windSpeedMeasurement);
    }

    public static String getHumidity(int humidity) {
        return humidity + "%";
    }

    public static String getUvIndex(int uvIndex) {
        return "" + uvIndex;
    }

    public static String getPressure(Measurement pressureMeasurement) {
        return pressureMeasurement.getValue() + getUnit(pressureMeasurement);
    }

    public static String getRadarImageUrl(Image[] images) {
        String radarImageUrl = "";
        if (images.length > 0) {
            // Takes the last element of the array; an empty array gives "".
            Image latestImage = images[images.length - 1];
            radarImageUrl = latestImage.getUrl();
        }
        return radarImageUrl;
    }

    public static String getHourlyTime(String accuweatherHourlyTime, String tzName) {
        SimpleDateFormat accuweatherDateFormat = new SimpleDateFormat(ACCUWEATHER_DATE_FORMAT, Locale.US);
        Date date;
        try {
            date = accuweatherDateFormat.parse(accuweatherHourlyTime);
            SimpleDateFormat hourlyTimeFormat = new SimpleDateFormat(HOULY_TIME_FORMAT, Locale.US);
            // For an unknown zone ID, TimeZone.getTimeZone returns GMT, so the hour is then shown
            // in GMT; a string that does not parse is returned unchanged.
            hourlyTimeFormat.setTimeZone(TimeZone.getTimeZone(tzName));
            return hourlyTimeFormat.format(date).toLowerCase(Locale.getDefault());
        } catch (ParseException e) {
            return accuweatherHourlyTime;
        }
    }

    /**
     * Returns the full day name in the given zone, in the app's locale. Unparseable input is
     * returned unchanged.
     */
    public static String getDayOfWeek(String accuweatherDate, String tzName) {
        SimpleDateFormat accuweatherDateFormat = new SimpleDateFormat(ACCUWEATHER_DATE_FORMAT, Locale.US);
        Date date;
        try {
            date = accuweatherDateFormat.parse(accuweatherDate);
            SimpleDateFormat dayOfWeekFormat = new SimpleDateFormat(DAY_OF_WEEK_FORMAT, Locale.getDefault());
            // As in getHourlyTime, an unknown zone ID falls back to GMT, which can shift the day
            // shown for times near midnight.
            dayOfWeekFormat.setTimeZone(TimeZone.getTimeZone(tzName));
            return dayOfWeekFormat.format(date);
        } catch (ParseException e) {
            return accuweatherDate;
        }
    }

    public static String getForecastHighAndLowText(Temperature temperature) {
        // Unlike formatHighLowText, a null temperature is not handled here; the result is maximum,
        // slash, minimum, e.g. "75/60".
        return temperature.getMaximum().getValue() +
            "/" +
            temperature.getMinimum().getValue();
    }
}
