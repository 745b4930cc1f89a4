package com.welneria.miapp.weather;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welneria.miapp.weather.models.accuweatherfeed.LocalWeather;

/**
 * Use {@link ParseLocalWeatherJsonAsyncTask#setListener(Listener)} with implementation
 * of {@link Listener} then call {@link AsyncTask#execute(Object[])} to begin.
 */
class ParseLocalWeatherJsonAsyncTask extends AsyncTask<Void, Void, LocalWeather> {

    /**
     * Listener for {@link ParseLocalWeatherJsonAsyncTask}
     */
    public interface Listener {
        /**
         * Called when task executes successfully with parsed {@link LocalWeather} object.
         * @param localWeatherData Parsed JSON data from json string set by {@link ParseLocalWeatherJsonAsyncTask#ParseLocalWeatherJsonAsyncTask(String)}
         */
        void onSuccess(LocalWeather localWeatherData);

        /**
         * Called when task fails
         */
        void onFail();
    }

    private String json;
    private Listener listener;

    /**
     * Constructor
     * @param json JSON string containing weather data to deserialize
     */
    public ParseLocalWeatherJsonAsyncTask(String json) {
        this.json = json;
    }

    /**
     * Set listener to listen for event callbacks.
     * @param listener Implementation of {@link Listener} with event callbacks
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Runs off the main thread. A null or empty json string makes Gson return null, so it fails
     * the same way as invalid JSON.
     */
    @Override
    protected LocalWeather doInBackground(Void... voids) {
        Gson gson = new Gson();
        LocalWeather localWeather;
        try {
            localWeather = gson.fromJson(json, LocalWeather.class);
        } catch (JsonSyntaxException exception) {
            // invalid json, localWeather will return null and fail onPostExecute below
            localWeather = null;
        }
        return localWeather;
    }

    /**
     * Runs on the main thread. setListener must be called before execute(), because the listener
     * is used without a null check.
     */
    @Override
    protected void onPostExecute(LocalWeather localWeatherData) {
        if (localWeatherData != null) {
            this.listener.onSuccess(localWeatherData);
        } else {
            this.listener.onFail();
        }
    }
}
