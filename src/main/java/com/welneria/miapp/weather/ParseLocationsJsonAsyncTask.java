package com.welneria.miapp.weather;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welneria.miapp.weather.models.accuweatherfeed.Location;

/**
 * Use {@link ParseLocationsJsonAsyncTask#setListener(Listener)} with implementation
 * of {@link Listener} then call {@link AsyncTask#execute(Object[])} to begin.
 */
class ParseLocationsJsonAsyncTask extends AsyncTask<Void, Void, Location[]> {

    /**
     * Listener for {@link ParseLocationsJsonAsyncTask}
     */
    public interface Listener {
        /**
         * Called when task executes successfully with parsed {@link Location} array.
         * @param locations Parsed JSON locations from json string set by {@link ParseLocationsJsonAsyncTask#ParseLocationsJsonAsyncTask(String)}
         */
        void onSuccess(Location[] locations);

        /**
         * Called when task fails
         */
        void onFail();
    }

    private String json;
    private Listener listener;

    /**
     * Constructor
     * @param json JSON string containing weather locations data to deserialize
     */
    public ParseLocationsJsonAsyncTask(String json) {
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
     * An empty JSON array "[]" parses to a zero-length array, not null, so it reaches onSuccess. A
     * null or empty string yields null.
     */
    @Override
    protected Location[] doInBackground(Void... voids) {
        Gson gson = new Gson();
        Location[] locations;
        try {
            locations = gson.fromJson(json, Location[].class);
        } catch (JsonSyntaxException exception) {
            // invalid json, locations will return null and fail onPostExecute below
            locations = null;
        }
        return locations;
    }

    /**
     * Runs on the main thread. The listener must be set before execute(), because it is used
     * without a null check.
     */
    @Override
    protected void onPostExecute(Location[] locations) {
        if (locations != null) {
            this.listener.onSuccess(locations);
        } else {
            this.listener.onFail();
        }
    }
}
