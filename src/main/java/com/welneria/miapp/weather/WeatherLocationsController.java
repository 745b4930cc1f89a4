/*
 * Fetches a location list from a URL and reports it to a Listener. requestWeatherLocations sends
 * the request through AppRequestManager, and ParseLocationsJsonAsyncTask parses a successful
 * response into a Location array. That array reaches listener.onSuccess, while a failed request or
 * failed parse calls listener.onFail instead.
 */
package com.welneria.miapp.weather;

import com.android.volley.VolleyError;
import com.welneria.miapp.network.AppRequestManager;
import com.welneria.miapp.weather.models.accuweatherfeed.Location;

class WeatherLocationsController {

    public interface Listener {
        void onSuccess(Location[] locations);
        void onFail();
    }

    private Listener listener;

    public WeatherLocationsController(Listener listener) {
        this.listener = listener;
    }

    /**
     * Requests weather locations and parses the response.
     * @param url AccuWeather API url including the requested query and API key
     */
    public void requestWeatherLocations(String url) {
        // A new request manager is made per call, so each query's response is handled by its own
        // listener.
        AppRequestManager appRequestManager = new AppRequestManager();
        appRequestManager.setListener(new AppRequestManager.Listener() {
            @Override
            public void onRequestSuccess(String response) {
                parseLocations(response);
            }

            @Override
            public void onRequestFailure(VolleyError error) {
                listener.onFail();
            }
        });
        appRequestManager.requestUrl(url);
    }

    private void parseLocations(String json) {
        ParseLocationsJsonAsyncTask parseLocationsJsonAsyncTask = new ParseLocationsJsonAsyncTask(json);
        parseLocationsJsonAsyncTask.setListener(new ParseLocationsJsonAsyncTask.Listener() {
            @Override
            public void onSuccess(Location[] locations) {
                onHaveLocations(locations);
            }

            @Override
            public void onFail() {
                listener.onFail();
            }
        });
        // AsyncTask parses in the background and runs the callback on the main thread, so
        // listener.onSuccess can update views. An empty JSON array reaches onSuccess as an empty
        // array.
        parseLocationsJsonAsyncTask.execute();
    }

    private void onHaveLocations(Location[] locations) {
        listener.onSuccess(locations);
    }
}
