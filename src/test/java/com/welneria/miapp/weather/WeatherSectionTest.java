/*
 * Runs the app's weather page (page 0 of SectionsActivity) under Robolectric against a local
 * StubServer that serves a fresh copy of the sample data, and checks both what the page shows and
 * which requests reach the server. setUp turns off both location providers and starts the server.
 * Each test then reaches the page through weatherPage, which calls start() the first time. The
 * tests wait on idleUntil conditions rather than fixed steps, because loads, image fetches and
 * file writes finish later. Saved cities are written through CityIOController and read back from
 * the app's "weather_cities" file.
 */
package com.welneria.miapp.weather;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screen.*;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welneria.miapp.LauncherActivity;
import com.welneria.miapp.R;
import com.welneria.miapp.customviews.CustomSpinner;
import com.welneria.miapp.gallery.GalleryActivity;
import com.welneria.miapp.gallery.models.Photos;
import com.welneria.miapp.sections.SectionsActivity;
import com.welneria.miapp.sections.Start;
import com.welneria.miapp.utils.SharedPrefsHelpers;
import com.welneria.miapp.weather.customviews.ForecastList;
import com.welneria.miapp.weather.models.accuweatherfeed.AdministrativeArea;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.ObjectInputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import stubserver.StubServer;

/** The weather page (page 0) run from the app's start on the stub server. */
@RunWith(RobolectricTestRunner.class)
public class WeatherSectionTest {
    /**
     * A fresh folder for each test, so rewriting stub.json or Miami's weather file in one test
     * never reaches another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The shadows of this location manager decide which providers are on and which locations the
     * app is fed.
     */
    private final Context app = RuntimeEnvironment.getApplication();
    private final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    /**
     * These stay null until start() runs; tearDown checks screen for that reason.
     */
    private StubServer server;
    private File data;
    private ActivityController<SectionsActivity> screen;
    private SectionsActivity sections;
    private ViewPager pager;

    @Before
    public void setUp() throws Exception {
        // no location: straight to the config's location_key
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        // The server serves this copy, not SAMPLE_DATA itself, so tests can edit its files.
        data = StubServer.copy(StubServer.SAMPLE_DATA, tmp.newFolder());
        server = StubServer.start(data);
    }

    @After
    public void tearDown() {
        if (screen != null) {
            screen.pause(); // off the app's static event bus, which the next test's refresh posts to
        }
        // A new server is started in setUp for every test.
        server.stop();
    }

    @Test
    public void localWeatherOfTheConfigLocationKey() throws Exception {
        View page = weatherPage("Miami");
        // Only the first two AccuWeather calls are compared: the location lookup for the config
        // key 347936, then its local weather in Spanish with photos.
        assertEquals(Arrays.asList("api.accuweather.com/locations/v1/347936.json?apikey=aw-sample-key",
                "api.accuweather.com/localweather/v1/347936?apiKey=aw-sample-key&details=true&language=es&getPhotos=true"),
                accuWeatherRequests().subList(0, 2));
        // The first 17 texts in view order: the city, the current conditions, then the label and
        // value pairs of the details.
        assertEquals(Arrays.asList("Miami", "88°", "F", "Soleado", "Máx. 91 Mín. 78", "Sensación térmica", "91",
                "Viento", "NO 10mph", "Índice UV", "7", "Humedad", "62%", "Punto de rocío", "71", "Presión", "30in"),
                texts(page).subList(0, 17));
        // The images load after the text does, so the test waits for all four to be requested.
        assertTrue(idleUntil(() -> server.requests.containsAll(Arrays.asList("localhost/weather/detailed/1.png",
                "localhost/weather/foto-sol.png", "localhost/weather/radar.png", "localhost/weather/simple/dark/7.png"))));
        // With a radar image present, the no-radar message stays hidden and the error layout is
        // gone.
        assertEquals(View.INVISIBLE, page.findViewById(R.id.no_radar_message).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.section_error_message).getVisibility());

        ForecastList hourly = page.findViewById(R.id.hourly_forecast_list);
        assertEquals(Arrays.asList("3pm", "88", "Soleado"), texts(hourly.getChildAt(0)));
        assertEquals(7, hourly.getChildCount()); // 6 hours and the footer
        // "Ver más" adds two hours (8 hours plus footer gives 9), and "Ver menos" takes them back
        // off.
        footer(hourly, "Ver más").performClick();
        assertEquals(9, hourly.getChildCount());
        footer(hourly, "Ver menos").performClick();
        assertEquals(7, hourly.getChildCount());
        ForecastList days = page.findViewById(R.id.ten_day_forecast_list);
        assertEquals(Arrays.asList("lunes", "91/78", "Soleado"), texts(days.getChildAt(0)));
        // Expanded, the list holds 10 days plus the footer, which is now the 11th child at index
        // 10 and reads "Ver menos".
        footer(days, "Ver más").performClick();
        assertEquals(11, days.getChildCount());
        assertEquals("Ver menos", texts(days.getChildAt(10)).get(0));
        assertEquals(Arrays.asList("347936"), savedCityKeys()); // the found city is saved
    }

    @Test
    public void deviceLocationComesBeforeTheConfigKey() throws Exception {
        // GPS on and fine location granted, so the app asks for location updates instead of using
        // the config key.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        start();
        // The location is simulated only once a listener is registered; before that it would reach
        // nobody.
        assertTrue(idleUntil(() -> !shadowOf(locations).getLocationUpdateListeners().isEmpty()));
        Location madrid = new Location(LocationManager.GPS_PROVIDER);
        madrid.setLatitude(40.4);
        madrid.setLongitude(-3.6);
        shadowOf(locations).simulateLocation(madrid);
        weatherPage("Madrid");
        // The geoposition search carries the simulated coordinates exactly, as q=40.4,-3.6, and
        // its result (Madrid, 308526) becomes the saved city.
        assertEquals("api.accuweather.com/locations/v1/cities/geoposition/search.json?q=40.4,-3.6&apikey=aw-sample-key",
                accuWeatherRequests().get(0));
        assertEquals(Arrays.asList("308526"), savedCityKeys());
    }

    @Test
    public void failureShowsToastAfterALoadElseTheErrorLayout() throws Exception {
        // Saved before start, so the page opens on the first city, Madrid; Miami is drop-down row
        // 2, after the edit row and Madrid.
        saveCities(MADRID, MIAMI);
        View page = weatherPage("Madrid");
        File stub = new File(data, "stub.json");
        String settings = new String(Files.readAllBytes(stub.toPath()), StandardCharsets.UTF_8);
        // Changes the key the stub server expects, so every later request the app sends with
        // aw-sample-key fails.
        Files.write(stub.toPath(), settings.replace("aw-sample-key\"}", "other-key\"}").getBytes(StandardCharsets.UTF_8));

        cityRow(page, 2).performClick(); // Miami fails: the toast, Madrid's weather stays
        assertTrue(idleUntil(() -> "No se pudo cargar el tiempo.".equals(ShadowToast.getTextOfLatestToast())));
        // The failed load leaves the page already shown untouched, still at Madrid's 79°.
        assertEquals("79°", ((TextView) page.findViewById(R.id.current_temp)).getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.section_error_message).getVisibility());

        // refresh builds a new page that has never loaded, so the same failure shows the error
        // layout instead of a toast, with the loading indicator hidden.
        sections.refresh(); // a new page that has not loaded yet: the error layout
        assertTrue(idleUntil(() -> page(pager) != null && page(pager) != page
                && page(pager).findViewById(R.id.section_error_message).getVisibility() == View.VISIBLE));
        assertEquals(Arrays.asList("No se pudo cargar el tiempo."), texts(page(pager).findViewById(R.id.section_error_message)));
        assertEquals(View.GONE, page(pager).findViewById(R.id.section_loading_indicator).getVisibility());
    }

    @Test
    public void citiesArePickedAndRemoved() throws Exception {
        saveCities(MADRID, MIAMI, ORLANDO);
        View page = weatherPage("Madrid");
        CustomSpinner spinner = page.findViewById(R.id.city_names);
        // Four rows: "Editar ciudades" at row 0, then the three cities in their saved order.
        assertEquals(4, spinner.getAdapter().getCount());
        assertEquals(Arrays.asList("Editar ciudades"), texts(dropDownRow(spinner, 0)));
        assertEquals(Arrays.asList("Miami", "Florida"), texts(dropDownRow(spinner, 2)));

        // Row 3 is Orlando (84°) and row 2 is Miami (88°); the stored selection is the row
        // position, 2 for Miami.
        cityRow(page, 3).performClick();
        assertTrue(idleUntil(() -> texts(page).contains("84°")));
        cityRow(page, 2).performClick();
        assertTrue(idleUntil(() -> texts(page).contains("88°")));
        assertEquals(2, SharedPrefsHelpers.getWeatherCity());

        View madrid = dropDownRow(spinner, 1);
        assertEquals(View.GONE, madrid.findViewById(R.id.remove_button).getVisibility());
        // Clicking the edit row shows the remove buttons, so the rows are fetched again to see
        // them.
        dropDownRow(spinner, 0).performClick(); // edit
        madrid = dropDownRow(spinner, 1);
        assertEquals(View.VISIBLE, madrid.findViewById(R.id.remove_button).getVisibility());
        madrid.findViewById(R.id.remove_button).performClick(); // above the selected Miami: the selection moves up
        // With Madrid gone the list is Miami then Orlando, so Miami's position drops from 2 to 1
        // and is saved as such.
        assertTrue(idleUntil(() -> Arrays.asList("347936", "328169").equals(savedCityKeys())
                && SharedPrefsHelpers.getWeatherCity() == 1));
        assertEquals(1, spinner.getSelectedItemPosition());
        assertEquals("Miami", ((TextView) page.findViewById(R.id.city_name)).getText().toString());
        assertTrue(texts(page).contains("88°"));

        dropDownRow(spinner, 2).findViewById(R.id.remove_button).performClick(); // Orlando, below it
        assertTrue(idleUntil(() -> Arrays.asList("347936").equals(savedCityKeys())));
        // With Miami alone left, the adapter holds one row, and the page keeps showing Miami.
        assertEquals(1, spinner.getAdapter().getCount());
        assertEquals("Miami", ((TextView) page.findViewById(R.id.city_name)).getText().toString());
        assertTrue(texts(page).contains("88°"));
    }

    @Test
    public void searchSavesThePickedCityAndReloads() throws Exception {
        View page = weatherPage("Miami");
        page.findViewById(R.id.add_icon).performClick();
        // The add icon opens a SearchView somewhere in the window, so it is looked up from the
        // decor view.
        SearchView search = find(sections.getWindow().getDecorView(), SearchView.class);
        // Typing without submitting triggers the autocomplete request; the sample answer gives one
        // suggestion.
        search.setQuery("Mad", false);
        assertTrue(idleUntil(() -> search.getSuggestionsAdapter().getCursor() != null
                && search.getSuggestionsAdapter().getCursor().getCount() == 1));
        assertTrue(server.requests.contains("api.accuweather.com/locations/v1/cities/autocomplete?q=Mad&apikey=aw-sample-key"));
        View suggestion = search.getSuggestionsAdapter().getView(0, null, search);
        assertEquals(Arrays.asList("Madrid", "Madrid"), texts(suggestion));

        // Calls the inner text view's item listener directly, as picking the first suggestion
        // would; the parent is null and the id is 0.
        find(search, AutoCompleteTextView.class).getOnItemClickListener().onItemClick(null, suggestion, 0, 0);
        assertTrue(search.isIconified()); // the search is closed
        assertTrue(idleUntil(() -> page(pager) != page && texts(page(pager)).contains("79°")));
        // The picked city is saved ahead of Miami, and a new page opens on it.
        assertEquals(Arrays.asList("308526", "347936"), savedCityKeys());
        assertEquals("Madrid", ((TextView) page(pager).findViewById(R.id.city_name)).getText().toString());
    }

    @Test
    public void radarTapOpensTheGalleryElseNoRadar() throws Exception {
        View page = weatherPage("Miami");
        // The enlarge button starts GalleryActivity with a Photos extra whose first photo is the
        // radar image.
        page.findViewById(R.id.enlarge_radar_button).performClick();
        Intent gallery = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        Photos photos = (Photos) gallery.getSerializableExtra("photos");
        assertEquals("http://localhost:8080/weather/radar.png", photos.getPhotos()[0].getUrl());
        GalleryActivity activity = Robolectric.buildActivity(GalleryActivity.class, gallery).setup().get();
        assertEquals(1, ((ViewPager) activity.findViewById(R.id.activity_gallery_pager)).getAdapter().getCount());

        File miami = new File(data, "accuweather/347936.json");
        String weather = new String(Files.readAllBytes(miami.toPath()), StandardCharsets.UTF_8);
        // Empties the first "Images" array in Miami's weather (the pattern stops at the first
        // ']'), so the refreshed page has no radar.
        Files.write(miami.toPath(), weather.replaceFirst("\"Images\":\\[[^\\]]*\\]", "\"Images\":[]")
                .getBytes(StandardCharsets.UTF_8));
        sections.refresh();
        assertTrue(idleUntil(() -> page(pager) != page && texts(page(pager)).contains("88°")));
        View noRadar = page(pager);
        assertEquals(View.VISIBLE, noRadar.findViewById(R.id.no_radar_message).getVisibility());
        assertEquals(View.INVISIBLE, noRadar.findViewById(R.id.radar_image).getVisibility());
        // The hidden radar image starts nothing when clicked.
        noRadar.findViewById(R.id.radar_image).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private void start() throws Exception {
        // The launcher is set up first; Start.next() then gives the intent that SectionsActivity
        // is built from.
        Robolectric.buildActivity(LauncherActivity.class).setup();
        screen = Robolectric.buildActivity(SectionsActivity.class, Start.next()).setup();
        sections = screen.get();
        pager = sections.findViewById(R.id.activity_section_pager);
        assertTrue(Start.shown(sections));
        assertEquals("El Tiempo", pager.getAdapter().getPageTitle(0));
        // Page 0 must be the weather page, and it is selected without a smooth scroll.
        pager.setCurrentItem(0, false);
    }

    /** Page 0 once it shows the weather of city. */
    private View weatherPage(String city) throws Exception {
        // A lazy start, so a test can save cities or enable location before the app first runs.
        if (sections == null) {
            start();
        }
        // Ready means the page shows the city's name and current_temp has some text.
        assertTrue(idleUntil(() -> page(pager) != null && texts(page(pager)).contains(city)
                && ((TextView) page(pager).findViewById(R.id.current_temp)).length() > 0));
        return page(pager);
    }

    /**
     * Each array is key, name and area, in the order saveCities reads them.
     */
    private static final String[] MADRID = {"308526", "Madrid", "Madrid"};
    private static final String[] MIAMI = {"347936", "Miami", "Florida"};
    private static final String[] ORLANDO = {"328169", "Orlando", "Florida"};

    /** The cities (key, name, area) in the app's cities file, as the app writes it. */
    private void saveCities(String[]... savedCities) throws Exception {
        List<com.welneria.miapp.weather.models.accuweatherfeed.Location> cities = new ArrayList<>();
        for (String[] saved : savedCities) {
            com.welneria.miapp.weather.models.accuweatherfeed.Location city =
                    new com.welneria.miapp.weather.models.accuweatherfeed.Location();
            city.setKey(saved[0]);
            city.setLocalizedName(saved[1]);
            AdministrativeArea area = new AdministrativeArea();
            area.setLocalizedName(saved[2]);
            city.setAdministrativeArea(area);
            cities.add(city);
        }
        // The write may finish after this call, so the test waits until the file holds one key for
        // each city passed.
        new CityIOController().updateCities(cities);
        assertTrue(idleUntil(() -> savedCityKeys().size() == savedCities.length));
    }

    /**
     * Reads the serialized LocationsList back; if the file is missing or a read fails, the result
     * is the keys read before the failure, often none.
     */
    private List<String> savedCityKeys() {
        List<String> keys = new ArrayList<>();
        try (ObjectInputStream in = new ObjectInputStream(app.openFileInput("weather_cities"))) {
            for (com.welneria.miapp.weather.models.accuweatherfeed.Location city
                    : ((com.welneria.miapp.weather.models.LocationsList) in.readObject()).getLocations()) {
                keys.add(city.getKey());
            }
        } catch (Exception e) {
            // no file yet
        }
        return keys;
    }

    private List<String> accuWeatherRequests() {
        // The server records host and path with the query; the filter keeps the AccuWeather calls
        // in the order they arrived.
        return server.requests.stream().filter(r -> r.startsWith("api.accuweather.com/")).collect(Collectors.toList());
    }

    private static View footer(ForecastList list, String text) {
        // The footer is always the last child, and its only text must be the expected label; its
        // footer_text view is the one that takes the click.
        View footer = list.getChildAt(list.getChildCount() - 1);
        assertEquals(Arrays.asList(text), texts(footer));
        return footer.findViewById(R.id.footer_text);
    }

    private static View dropDownRow(CustomSpinner spinner, int row) {
        // Each call builds the row anew from the adapter's current state, with a throwaway parent,
        // which is why rows are fetched again after a change.
        return spinner.getAdapter().getDropDownView(row, null, new FrameLayout(spinner.getContext()));
    }

    private static View cityRow(View page, int row) {
        // Row numbers count the edit row as 0, so the first saved city is row 1.
        return dropDownRow((CustomSpinner) page.findViewById(R.id.city_names), row);
    }
}
