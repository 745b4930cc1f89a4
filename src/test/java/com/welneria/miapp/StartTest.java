/*
 * Robolectric tests for the app's start-up path. The launcher hands off to the sections screen,
 * whose tabs come from the stub server's config. A later application start picks up push and A/B
 * testing settings from a config that an earlier run fetched. A warning from Logger must appear
 * under both the Logger and the Logentries tags. Logs are read through ShadowLog, and started
 * activities and services through Robolectric shadows.
 */
package com.welneria.miapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.google.gson.JsonObject;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.UAirship;
import com.welneria.miapp.gcm.RegistrationIntentService;
import com.welneria.miapp.logging.Logger;
import com.welneria.miapp.omniture.OmnitureConfigurationService;
import com.welneria.miapp.sections.SectionsActivity;
import com.welneria.miapp.sections.Start;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Collects only the message texts for one tag, in the order ShadowLog recorded them, so tests
     * can use contains or the last element.
     */
    private static List<String> logs(String tag) {
        List<String> logs = new ArrayList<>();
        ShadowLog.getLogsForTag(tag).forEach(item -> logs.add(item.msg));
        return logs;
    }

    /**
     * Runs the activity through setup's full lifecycle and fails the test unless Start.shown
     * reports true for it.
     */
    private static SectionsActivity sections(Intent intent) throws Exception {
        SectionsActivity activity = Robolectric.buildActivity(SectionsActivity.class, intent).setup().get();
        assertTrue(Start.shown(activity));
        return activity;
    }

    @Test
    public void launcherOpensSectionsBuiltFromServedConfig() throws Exception {
        // Start.reset runs at the top of each test that uses Start, before any server is started.
        Start.reset();
        StubServer server = StubServer.start(StubServer.SAMPLE_DATA);
        try {
            // The launcher must finish itself once setup ends, with SectionsActivity queued as the
            // next activity.
            assertTrue(Robolectric.buildActivity(LauncherActivity.class).setup().get().isFinishing());
            // The launch must be logged as engaged under the Apptentive tag.
            assertTrue(logs("Apptentive").contains("Engaged app_launch"));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(SectionsActivity.class.getName(), next.getComponent().getClassName());

            ViewPager pager = sections(next).findViewById(R.id.activity_section_pager);
            List<CharSequence> tabs = new ArrayList<>();
            for (int i = 0; i < pager.getAdapter().getCount(); i++) {
                tabs.add(pager.getAdapter().getPageTitle(i));
            }
            // Tab titles in adapter order, as built from the sample data's config.
            assertEquals(List.of("El Tiempo", "Portada", "Local", "Mundo", "Deportes", "Fotos", "Vídeos", "Tráfico"), tabs);
            // Index 1 is Portada, so the pager opens on the second tab rather than on El Tiempo.
            assertEquals(1, pager.getCurrentItem());
            // The first request the stub server recorded must be for the config file.
            assertEquals("localhost/config.json", server.requests.get(0));
        } finally {
            // Stopping in finally keeps a failed assertion from leaving the server running for the
            // next test.
            server.stop();
        }
    }

    @Test
    public void nextStartRunsServicesFromSavedConfig() throws Exception {
        Start.reset();
        // The lambda turns on Urban Airship with a production key and secret, and turns on
        // Optimizely with an API key, in the config the server serves.
        StubServer server = StubServer.start(Start.data(tmp.newFolder(), config -> {
            JsonObject ua = config.getAsJsonObject("push_notifications").getAsJsonObject("urban_airship");
            ua.addProperty("enabled", true);
            ua.addProperty("prod_app_key", "ua-key");
            ua.addProperty("prod_app_secret", "ua-secret");
            JsonObject optimizely = config.getAsJsonObject("ab_testing").getAsJsonObject("optimizely");
            optimizely.addProperty("enabled", true);
            optimizely.addProperty("api_key", "opt-key");
        }));
        try {
            // The sections screen runs once while the server is up; the server is stopped before
            // the application starts again.
            sections(null);
        } finally {
            server.stop();
        }
        Application app = RuntimeEnvironment.getApplication();
        // Clearing earlier started services makes the two getNextStartedService calls below see
        // only what this onCreate starts.
        shadowOf(app).clearStartedServices();
        app.onCreate(); // the next start reads what the served config saved

        // The production flag, key and secret must match the values the lambda wrote.
        AirshipConfigOptions options = UAirship.shared().getAirshipConfigOptions();
        assertTrue(options.inProduction);
        assertEquals("ua-key", options.productionAppKey);
        assertEquals("ua-secret", options.productionAppSecret);
        List<String> push = logs("UrbanAirship");
        // Only the final UrbanAirship message is checked, the latest state after this onCreate.
        assertEquals("User notifications enabled: true", push.get(push.size() - 1));
        assertTrue(logs("Optimizely").contains("Started with API token opt-key"));
        // Services must start in this order: the Omniture configuration service first, then
        // registration.
        assertEquals(OmnitureConfigurationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(RegistrationIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void loggerWritesToLogcatAndLogentries() {
        Logger.warn("sin red");
        String line = logs("Logger").get(logs("Logger").size() - 1);
        // The expected form is the app name, [W] for a warning, a bracketed field of any
        // characters but ], then the message; the line itself is the failure message.
        assertTrue(line, line.matches("MiApp Noticias \\[W\\] \\[[^\\]]+\\]: sin red"));
        // Logentries must receive the very same formatted line.
        assertTrue(logs("Logentries").contains(line));
    }
}
