/*
 * Robolectric tests of the rules behind the weather page: unit labels and rounding for wind and
 * pressure, high/low text with and without labels, hours and day names shown in the city's time
 * zone and the app's locale, and how the city list and its drop-down adapter add, remove and
 * reload cities. Feed models are built from small JSON snippets shaped like the AccuWeather feed.
 */
package com.welneria.miapp.weather;

import static org.junit.Assert.*;

import android.widget.FrameLayout;

import com.google.gson.Gson;
import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.utils.SharedPrefsHelpers;
import com.welneria.miapp.weather.models.LocationsList;
import com.welneria.miapp.weather.models.accuweatherfeed.Location;
import com.welneria.miapp.weather.models.accuweatherfeed.Measurement;
import com.welneria.miapp.weather.models.accuweatherfeed.Temperature;
import com.welneria.miapp.weather.models.accuweatherfeed.Wind;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules the weather page rests on: unit labels, high/low text, date formats, the city list. */
@RunWith(RobolectricTestRunner.class)
public class WeatherRulesTest {
    /**
     * Builds feed objects from JSON snippets so each case sets only the fields it needs.
     */
    private final Gson gson = new Gson();

    @Test
    public void unitOverrideLabelsAndRoundedValues() {
        // Values round to the nearest whole number (10.4 to 10, 16.7 to 17, 29.92 to 30, 1013.2 to
        // 1013). The label can differ from the feed's Unit text: "mi/h" shows as "mph" and "inHg"
        // as "in".
        assertEquals("NO 10mph", WeatherHelpers.getWindSpeed(gson.fromJson(
                "{\"Direction\":{\"Localized\":\"NO\"},\"Speed\":{\"Value\":10.4,\"Unit\":\"mi/h\",\"UnitType\":9}}", Wind.class)));
        assertEquals("S 17km/h", WeatherHelpers.getWindSpeed(gson.fromJson(
                "{\"Direction\":{\"Localized\":\"S\"},\"Speed\":{\"Value\":16.7,\"Unit\":\"km/h\",\"UnitType\":7}}", Wind.class)));
        assertEquals("30in", WeatherHelpers.getPressure(gson.fromJson(
                "{\"Value\":29.92,\"Unit\":\"inHg\",\"UnitType\":12}", Measurement.class)));
        assertEquals("1013mb", WeatherHelpers.getPressure(gson.fromJson(
                "{\"Value\":1013.2,\"Unit\":\"mb\",\"UnitType\":14}", Measurement.class)));
    }

    @Test
    public void highLowText() {
        Temperature temperature = gson.fromJson("{\"Maximum\":{\"Value\":90.6},\"Minimum\":{\"Value\":78}}", Temperature.class);
        // 90.6 rounds to 91. With the app's labels the text reads "Máx. 91 Mín. 78".
        assertEquals("Máx. 91 Mín. 78", WeatherHelpers.formatHighLowText(temperature,
                App.getContext().getString(R.string.weather_current_high_label),
                App.getContext().getString(R.string.weather_current_low_label)).toString());
        // An empty high label and a null low label both fall back to "H:" and "L:", with no space.
        assertEquals("H:91L:78", WeatherHelpers.formatHighLowText(temperature, "", null).toString());
        // A null temperature gives "-" for both values.
        assertEquals("H:-L:-", WeatherHelpers.formatHighLowText(null, null, "").toString());
        assertEquals("91/78", WeatherHelpers.getForecastHighAndLowText(temperature));
    }

    @Test
    public void dateFormatsInTheCityZoneAndAppLocale() {
        // 15:00 at -0400 is 19:00 UTC, which is 3pm in New York and 9pm in Madrid at +0200.
        assertEquals("3pm", WeatherHelpers.getHourlyTime("2024-06-10T15:00:00-0400", "America/New_York"));
        assertEquals("9pm", WeatherHelpers.getHourlyTime("2024-06-10T15:00:00-0400", "Europe/Madrid"));
        // 20:00 Monday at -0400 is already 02:00 Tuesday in Madrid. Spanish day names come from
        // the app's locale.
        assertEquals("lunes", WeatherHelpers.getDayOfWeek("2024-06-10T20:00:00-0400", "America/New_York"));
        assertEquals("martes", WeatherHelpers.getDayOfWeek("2024-06-10T20:00:00-0400", "Europe/Madrid"));
        // Input not in the expected form is returned as given.
        assertEquals("10/06/2024", WeatherHelpers.getDayOfWeek("10/06/2024", "Europe/Madrid"));
    }

    @Test
    public void cityListAddAndRemove() {
        CityIOController cities = new CityIOController();
        // Adding 1, 3, 2 and then 3 again goes [1], [3,1], [2,3,1], [3,2,1]: each add goes first,
        // and a duplicate key is moved rather than added twice.
        LocationsList list = cities.addToAndGetCities(new LocationsList(), city("1"));
        cities.addToAndGetCities(list, city("3"));
        cities.addToAndGetCities(list, city("2"));
        cities.addToAndGetCities(list, city("3"));
        assertEquals(Arrays.asList("3", "2", "1"), keys(list.getLocations())); // newest first, a re-added one moves up

        List<String> loaded = new ArrayList<>();
        // The presenter is built with null, and its one overridden method records which key would
        // be loaded.
        CityNamesAdapter adapter = new CityNamesAdapter(App.getContext(), R.layout.adapter_weather_city_name,
                list.getLocations(), new WeatherSectionFragmentPresenter(null) {
                    @Override
                    public void requestWeatherByLocationKey(String locationKey) {
                        loaded.add(locationKey);
                    }
                });
        // Edit mode puts an edit row at position 0, so city n in the list sits at row n+1.
        adapter.setEditMode(true);
        // rows: edit, 3, 2, 1; the selection is the saved row
        SharedPrefsHelpers.saveWeatherCity(3);
        // Row 3 is city 1, the saved selection. After it is removed the list is [3,2], and the
        // city now last, 2, is loaded.
        remove(adapter, 3); // the selected last city: the one now last loads
        assertEquals(Arrays.asList("3", "2"), keys(list.getLocations()));
        assertEquals(Arrays.asList("2"), loaded);
        SharedPrefsHelpers.saveWeatherCity(1);
        // Row 2 is city 2 while row 1 (city 3) is selected, so removing it loads nothing and
        // leaves [3].
        remove(adapter, 2); // not the selected one: nothing loads
        assertEquals(Arrays.asList("3"), keys(list.getLocations()));
        assertEquals(Arrays.asList("2"), loaded);
        // The list becomes [4,3]. Removing row 1 (city 4) while selection 0 points at the first
        // city loads "3", the new first.
        cities.addToAndGetCities(list, city("4"));
        SharedPrefsHelpers.saveWeatherCity(0); // row 0 shows the first city
        remove(adapter, 1);
        assertEquals(Arrays.asList("2", "3"), loaded);
    }

    private static Location city(String key) {
        // A city with only its key set, which is all the list and adapter compare.
        Location city = new Location();
        city.setKey(key);
        return city;
    }

    private static List<String> keys(List<Location> cities) {
        List<String> keys = new ArrayList<>();
        for (Location city : cities) {
            keys.add(city.getKey());
        }
        return keys;
    }

    private static void remove(CityNamesAdapter adapter, int row) {
        // getDropDownView builds the row's view for the given position, with a throwaway
        // FrameLayout as parent, and pressing its remove button runs the adapter's removal.
        adapter.getDropDownView(row, null, new FrameLayout(App.getContext()))
                .findViewById(R.id.remove_button).performClick();
    }
}
