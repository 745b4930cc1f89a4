package com.welneria.miapp.weather;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welneria.miapp.weather.models.accuweatherfeed.Location;

/**
 * Use {@link ParseLocationJsonAsyncTask#setListener(Listener)}  with implementation
 * of {@link Listener} then call {@link AsyncTask#execute(Object[])} to begin.
 */
class ParseLocationJsonAsyncTask extends AsyncTask<Void, Void, Location> {

    /**
     * Listener for {@link ParseLocationJsonAsyncTask}
     */
    public interface Listener {
        /**
         * Called when task executes successfully with parsed {@link Location} object.
         * @param locationData Parsed JSON data from json string set by {@link ParseLocationJsonAsyncTask#ParseLocationJsonAsyncTask(String)}
         */
        void onSuccess(Location locationData);

        /**
         * Called when task fails
         */
        void onFail();
    }

    private String json;
    private Listener listener;

    /**
     * Constructor
     * @param json JSON string containing single location data to deserialize
     */
    public ParseLocationJsonAsyncTask(String json) {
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
     * Runs off the main thread. A null or empty json string makes Gson return null and is reported
     * through onFail.
     */
    @Override
    protected Location doInBackground(Void... voids) {
        Gson gson = new Gson();
        Location locationData = null;
        try {
            locationData = gson.fromJson(json, Location.class);
        } catch (JsonSyntaxException exception) {
            // invalid json, locationData will return null and fail onPostExecute below
            locationData = null;
        }
        return locationData;
    }

    /**
     * Runs on the main thread. setListener must be called before execute(), because the listener
     * is used without a null check. An AsyncTask can run only once, so a new task is needed per
     * response.
     */
    @Override
    protected void onPostExecute(Location locationData) {
        if (locationData != null) {
            this.listener.onSuccess(locationData);
        } else {
            this.listener.onFail();
        }
    }
}
