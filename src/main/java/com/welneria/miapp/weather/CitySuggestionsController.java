/*
 * Turns a city search query into location suggestions for the sections view, and saves the one the
 * user picks. Each text change cancels the request for the query one character shorter, then asks
 * WeatherLocationsController for matches. Its listener builds a MatrixCursor from the results and
 * hands it to the view. The adapter from getWeatherCitySuggestionsAdapter shows two of the
 * cursor's columns. A click reads the row back by fixed column index into a Location, which
 * CityIOController saves before the view refreshes and the search closes.
 */
package com.welneria.miapp.weather;

import android.app.SearchManager;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.provider.BaseColumns;
import android.support.v4.widget.CursorAdapter;
import android.support.v4.widget.SimpleCursorAdapter;

import com.welneria.miapp.R;
import com.welneria.miapp.network.Volley;
import com.welneria.miapp.sections.SectionsActivityInterface;
import com.welneria.miapp.serverconfig.models.AccuWeather;
import com.welneria.miapp.weather.models.accuweatherfeed.AdministrativeArea;
import com.welneria.miapp.weather.models.accuweatherfeed.Location;

public class CitySuggestionsController {

    private static final String SUGGEST_COLUMN_TEXT_3 = "suggest_text_3";
    /**
     * These indices must match the column order built in getWeatherCitySuggestionsCursor, where
     * index 0 is the row id; reordering that array breaks createLocation.
     */
    private static final int COLUMN_INDEX_CITY_NAME = 1;
    private static final int COLUMN_INDEX_ADMIN_AREA = 2;
    private static final int COLUMN_INDEX_KEY = 3;

    private WeatherLocationsController.Listener weatherLocationsListener = new WeatherLocationsController.Listener() {
        @Override
        public void onSuccess(Location[] locations) {
            sectionsView.updateWeatherCitySuggestions(getWeatherCitySuggestionsCursor(locations));
        }

        @Override
        public void onFail() {

        }
    };

    private WeatherLocationsController weatherLocationsController;
    private SectionsActivityInterface sectionsView;

    public CitySuggestionsController(SectionsActivityInterface sectionsView) {
        weatherLocationsController = new WeatherLocationsController(weatherLocationsListener);
        this.sectionsView = sectionsView;
    }

    private static MatrixCursor getWeatherCitySuggestionsCursor(Location[] locations) {
        String[] columns = new String[] {
            BaseColumns._ID,
            SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_TEXT_2,
            SUGGEST_COLUMN_TEXT_3
        };
        MatrixCursor cursor = new MatrixCursor(columns);
        for (int i = 0; i < locations.length; i++) {
            String[] row = new String[] {
                Integer.toString(i),
                locations[i].getLocalizedName(),
                locations[i].getAdministrativeArea().getLocalizedName(),
                locations[i].getKey(),
            };
            cursor.addRow(row);
        }
        return cursor;
    }

    public static CursorAdapter getWeatherCitySuggestionsAdapter(Context context) {
        String[] from = new String[] {
            SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_TEXT_2
        };
        int[] to = new int[] {
            R.id.city_name,
            R.id.area_name
        };
        return new SimpleCursorAdapter(
            context,
            R.layout.adapter_weather_city_drop_down_suggestion,
            null,
            from,
            to,
            0
        );
    }

    public boolean onWeatherCitySearchTextChanged(String query, AccuWeather accuWeather) {
        // An empty query sends nothing but still returns true.
        if (!"".equals(query)) {

            // cancel any previous request if present
            String baseUrl = WeatherHelpers.getBaseApiUrl(accuWeather.isDevMode());
            // Drops the last character to rebuild the URL of the request sent on the previous
            // keystroke, e.g. typing "Pari" cancels the pending request for "Par". This matches
            // only when the user has just added one character, and for a one-character query the
            // previous query is empty.
            String previousQuery = query.substring(0, query.length() - 1);
            String previousUrlPath = WeatherHelpers.getLocationsAutoCompleteEndpoint(previousQuery, accuWeather.getApiKey());
            Volley.getInstance().getRequestQueue().cancelAll(baseUrl + previousUrlPath);

            String urlPath = WeatherHelpers.getLocationsAutoCompleteEndpoint(query, accuWeather.getApiKey());
            weatherLocationsController.requestWeatherLocations(baseUrl + urlPath);
        }
        return true;
    }

    public boolean onWeatherCitySuggestionClick(int position, Cursor cursor) {
        // The cursor must be positioned first, because createLocation reads whichever row is
        // current.
        cursor.moveToPosition(position);
        CityIOController cityIOController = new CityIOController();
        cityIOController.saveCity(createLocation(cursor));
        this.sectionsView.refresh();
        this.sectionsView.closeWeatherSearch();
        return true;
    }

    /**
     * Rebuilds a Location with only the city name, key and area name; its other fields stay at
     * their defaults.
     */
    private Location createLocation(Cursor cursor) {
        String cityName = cursor.getString(COLUMN_INDEX_CITY_NAME);
        String areaName = cursor.getString(COLUMN_INDEX_ADMIN_AREA);
        String locationKey = cursor.getString(COLUMN_INDEX_KEY);
        AdministrativeArea area = new AdministrativeArea();
        area.setLocalizedName(areaName);
        Location location = new Location();
        location.setLocalizedName(cityName);
        location.setKey(locationKey);
        location.setAdministrativeArea(area);

        return location;
    }
}
