/*
 * Fetches the local weather for either the device position or a given location key, and reports
 * one outcome to a Listener. With no key, it asks AppLocationManager for a position and searches
 * locations by latitude and longitude; if that fails, it looks up the configured location key
 * instead. Either lookup's JSON is parsed into a Location whose key then drives the weather
 * request. The weather JSON is parsed off the main thread and handed to listener.onSuccess, while
 * any failed request or parse ends in listener.onFail. The base URL, API key and configured key
 * are kept in fields set at the start of each call and read by the later callbacks.
 */
package com.welneria.miapp.weather;

import android.location.Location;

import com.android.volley.VolleyError;
import com.welneria.miapp.network.AppLocationManager;
import com.welneria.miapp.network.AppRequestManager;
import com.welneria.miapp.serverconfig.models.AccuWeather;
import com.welneria.miapp.weather.models.accuweatherfeed.LocalWeather;

class LocalWeatherController {

    public interface Listener {
        void onSuccess(LocalWeather localWeather);
        void onFail();
    }

    /**
     * Empty until a getLocalWeather call sets them. The callbacks read them when they fire, so a
     * new call made in the meantime changes the URLs an earlier chain builds.
     */
    private String baseApiUrl = "";
    private String apiKey = "";
    private String locationKey = "";
    private Listener listener;

    public LocalWeatherController(Listener listener) {
        this.listener = listener;
    }

    public void getLocalWeather(AccuWeather accuWeather) {
        setAccuWeatherData(accuWeather);
        getLocation();
    }

    /**
     * Skips the position and location lookups and requests weather for the key passed in; the
     * configured key is still stored but not used on this path.
     */
    public void getLocalWeather(AccuWeather accuWeather, String locationKey) {
        setAccuWeatherData(accuWeather);
        onHaveLocationKey(locationKey);
    }

    private void setAccuWeatherData(AccuWeather accuWeather) {
        baseApiUrl = WeatherHelpers.getBaseApiUrl(accuWeather.isDevMode());
        apiKey = accuWeather.getApiKey();
        locationKey = accuWeather.getLocationKey();
    }

    private void getLocation() {
        AppLocationManager.LocationResult locationResult = new AppLocationManager.LocationResult() {
            @Override
            public void onSuccess(Location location) {
                onLocationObtained(location);
            }

            @Override
            public void onFail() {
                // Used when no device position is available, so the lookup falls back to the
                // location key from the AccuWeather settings.
                String url = baseApiUrl + "locations/v1/" + locationKey + ".json?apikey=" + apiKey;
                getLocationData(url);
            }
        };

        AppLocationManager appLocationManager = new AppLocationManager();
        appLocationManager.getLocation(locationResult);
    }

    private void onLocationObtained(Location location) {
        double latitude = location.getLatitude();
        double longitude = location.getLongitude();
        // Coordinates are joined with a comma, e.g. latitude 48.85 and longitude 2.35 give
        // q=48.85,2.35.
        String url = baseApiUrl + "locations/v1/cities/geoposition/search.json?q=" + latitude + "," + longitude + "&apikey=" + apiKey;
        getLocationData(url);
    }

    private void getLocationData(String url) {
        AppRequestManager requestManager = new AppRequestManager();
        requestManager.setListener(new AppRequestManager.Listener() {
            @Override
            public void onRequestSuccess(String response) {
                parseLocationData(response);
            }

            @Override
            public void onRequestFailure(VolleyError error) {
                listener.onFail();
            }
        });
        requestManager.requestUrl(url);
    }

    private void parseLocationData(String json) {
        ParseLocationJsonAsyncTask parseLocationJsonAsyncTask = new ParseLocationJsonAsyncTask(json);
        parseLocationJsonAsyncTask.setListener(new ParseLocationJsonAsyncTask.Listener() {
            @Override
            public void onSuccess(com.welneria.miapp.weather.models.accuweatherfeed.Location locationData) {
                // Only the key from the parsed response is used, and both the position and the key
                // lookups end up here.
                onHaveLocationKey(locationData.getKey());
            }

            @Override
            public void onFail() {
                listener.onFail();
            }
        });
        parseLocationJsonAsyncTask.execute();
    }

    private void onHaveLocationKey(String locationKey) {
        // baseApiUrl and apiKey must already be set, which setAccuWeatherData does in both entry
        // methods before reaching this point.
        String url = WeatherHelpers.getLocalWeatherUrl(baseApiUrl, apiKey, locationKey);
        requestLocalWeather(url);
    }

    private void requestLocalWeather(String url) {
        AppRequestManager appRequestManager = new AppRequestManager();
        appRequestManager.setListener(new AppRequestManager.Listener() {
            @Override
            public void onRequestSuccess(String response) {
                parseLocalWeather(response);
            }

            @Override
            public void onRequestFailure(VolleyError error) {
                listener.onFail();
            }
        });
        appRequestManager.requestUrl(url);
    }

    private void parseLocalWeather(String json) {
        ParseLocalWeatherJsonAsyncTask parseLocalWeatherJsonAsyncTask = new ParseLocalWeatherJsonAsyncTask(json);
        parseLocalWeatherJsonAsyncTask.setListener(new ParseLocalWeatherJsonAsyncTask.Listener() {
            @Override
            public void onSuccess(LocalWeather localWeather) {
                listener.onSuccess(localWeather);
            }

            @Override
            public void onFail() {
                listener.onFail();
            }
        });
        parseLocalWeatherJsonAsyncTask.execute();
    }
}
