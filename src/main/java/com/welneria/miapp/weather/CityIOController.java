/*
 * Keeps the saved weather cities in an internal storage file and the selected city in shared
 * preferences. saveCity reads the stored list, merges the new city into it with addToAndGetCities
 * and writes it back, and after a successful write it stores position 0 as the selection.
 * updateCities overwrites the file with a given list. Reads and writes report through listeners
 * rather than return values, so the write in saveCity happens only inside the read callback.
 */
package com.welneria.miapp.weather;

import android.util.Log;

import com.welneria.miapp.utils.GetInternalStorageObject;
import com.welneria.miapp.utils.SharedPrefsHelpers;
import com.welneria.miapp.utils.WriteInternalStorageObject;
import com.welneria.miapp.weather.models.LocationsList;
import com.welneria.miapp.weather.models.accuweatherfeed.Location;

import java.util.Iterator;
import java.util.List;

public class CityIOController {

    /**
     * Every read and write uses this one file name, so the stored list is always replaced as a
     * whole.
     */
    private static final String SAVED_CITIES_FILE_NAME = "weather_cities";
    private static final int WEATHER_SAVED_CITY_FIRST_POSITION = 0;

    private static final String WRITE_CITIES_ERROR_MESSAGE = "Failed to write cities to internal storage.";
    private static final String READ_CITIES_WARNING_MESSAGE = "Failed to read cities from internal storage.";

    private void writeCities(WriteInternalStorageObject.Listener listener, LocationsList cities) {
        // The whole LocationsList object is written as the file's content, and the outcome reaches
        // the caller only through listener.
        WriteInternalStorageObject writeCities = new WriteInternalStorageObject(SAVED_CITIES_FILE_NAME, cities);
        writeCities.setListener(listener);
        writeCities.execute();
    }

    public void readCities(GetInternalStorageObject.Listener listener) {
        GetInternalStorageObject getCities = new GetInternalStorageObject(SAVED_CITIES_FILE_NAME);
        getCities.setListener(listener);
        getCities.execute();
    }

    /**
     * Order is read, merge, then write. The city is put first (moved there when its key is already
     * stored), and on a successful write the selected city becomes position 0, that city.
     */
    public void saveCity(final Location location) {

        final WriteInternalStorageObject.Listener writeListener = new WriteInternalStorageObject.Listener() {
            @Override
            public void onWriteInternalStorageObjectSuccess() {
                SharedPrefsHelpers.saveWeatherCity(WEATHER_SAVED_CITY_FIRST_POSITION);
            }

            @Override
            public void onWriteInternalStorageObjectFailure() {
                Log.e("Error", WRITE_CITIES_ERROR_MESSAGE);
            }
        };

        GetInternalStorageObject.Listener getListener = new GetInternalStorageObject.Listener() {
            @Override
            public void onGetInternalStorageObjectSuccess(Object object) {
                LocationsList locationsList = (LocationsList) object;
                writeCities(writeListener, addToAndGetCities(locationsList, location));
            }

            @Override
            public void onGetInternalStorageObjectFailure() {
                // When the stored list cannot be read, a new list holding only this city is
                // written, replacing whatever the file held.
                writeCities(writeListener, addToAndGetCities(new LocationsList(), location));
                Log.w("Error", READ_CITIES_WARNING_MESSAGE);
            }
        };
        readCities(getListener);
    }

    /**
     * Replaces the stored list with locations exactly as given; nothing is merged, and a
     * successful write leaves the saved selection unchanged.
     */
    public void updateCities(List<Location> locations) {

        WriteInternalStorageObject.Listener listener = new WriteInternalStorageObject.Listener() {
            @Override
            public void onWriteInternalStorageObjectSuccess() {

            }

            @Override
            public void onWriteInternalStorageObjectFailure() {
                Log.e("Error", WRITE_CITIES_ERROR_MESSAGE);
            }
        };
        LocationsList list = new LocationsList();
        list.setLocations(locations);
        writeCities(listener, list);
    }

    /**
     * Mutates and returns the passed list, so the list from getLocations must accept add. A city
     * whose key is already present moves to the front, where the selection goes after saving.
     */
    public LocationsList addToAndGetCities(LocationsList list, Location location) {
        List<Location> locations = list.getLocations();

        // This loop is skipped only when the key is absent; when the key is present, every entry
        // with that key is removed, not just the first.
        if (isCitySaved(locations, location)) {
            // An explicit Iterator is used so entries can be removed during the loop; removing
            // from the list inside a for-each would throw ConcurrentModificationException.
            for (Iterator<Location> saved = locations.iterator(); saved.hasNext(); ) {
                if (saved.next().getKey().equals(location.getKey())) {
                    saved.remove();
                }
            }
        }
        // Example: with [A, B, C] stored, saving B gives [B, A, C], and saving a new D gives [D,
        // A, B, C].
        locations.add(WEATHER_SAVED_CITY_FIRST_POSITION, location);
        list.setLocations(locations);
        return list;
    }

    /**
     * Compares by getKey only and stops at the first match; an empty list gives false.
     */
    private boolean isCitySaved(List<Location> locations, Location location){
        boolean isCitySaved = false;
        for (Location savedLocation : locations){
            if(savedLocation.getKey().equals(location.getKey())){
                isCitySaved = true;
                break;
            }
        }
        return isCitySaved;
    }
}
