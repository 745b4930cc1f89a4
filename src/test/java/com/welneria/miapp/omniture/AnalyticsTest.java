/*
 * Checks that the omniture settings in the served config reach Adobe's library only on the app's
 * next start, and that page views are then tracked. The test serves a config with omniture
 * enabled. It runs by hand the service the app started at launch, which writes omnitureConfig.json
 * into the files directory. It then clears Adobe's config singleton through reflection and runs
 * the application's onCreate again, as a new process would. adobe reads values from that
 * non-public MobileConfig, and tracking is checked by matching log lines under the ADBMobile tag.
 */
package com.welneria.miapp.omniture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screen.idleUntil;

import android.app.Application;
import android.content.Intent;

import com.adobe.mobile.Config;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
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

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static boolean adobeLogged(String text) {
        // A substring match, so the check holds for any log line that contains the text.
        return ShadowLog.getLogsForTag("ADBMobile").stream().anyMatch(l -> l.msg.contains(text));
    }

    private static void openSections() throws Exception {
        assertTrue(Start.shown(Robolectric.buildActivity(SectionsActivity.class).setup().get()));
    }

    /** A getter of Adobe's config as the library holds it. */
    private static Object adobe(String getter) throws Exception {
        // MobileConfig and its methods are not public, so both methods are made accessible.
        // getInstance is invoked with a null receiver because it is static.
        Class<?> type = Class.forName("com.adobe.mobile.MobileConfig");
        Method getInstance = type.getDeclaredMethod("getInstance");
        Method method = type.getDeclaredMethod(getter);
        getInstance.setAccessible(true);
        method.setAccessible(true);
        return method.invoke(getInstance.invoke(null));
    }

    @Test
    public void servedOmnitureConfigReachesAdobeOnNextStartAndPagesAreTracked() throws Exception {
        Start.reset();
        StubServer server = StubServer.start(Start.data(tmp.newFolder(), config -> {
            JsonObject omniture = config.getAsJsonObject("analytics").getAsJsonObject("omniture");
            omniture.addProperty("enabled", true);
            omniture.addProperty("rsid", "miapp-rsid");
            omniture.addProperty("appid", "miapp-appid");
            omniture.addProperty("debug_logging", true);
        }));
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Taken before openSections, because getNextStartedService removes the intent it
            // returns and later services would otherwise come first.
            Intent service = shadowOf(app).getNextStartedService(); // App's start
            openSections();
            // a first start: Adobe has the bundled config, as the service has not written one yet
            assertFalse(new File(app.getFilesDir(), "omnitureConfig.json").exists());
            assertEquals("nmmianalytics", adobe("getReportSuiteIds"));
            assertEquals("nandomedia.sc.omtrdc.net", adobe("getTrackingServer"));
            // Runs the service's work synchronously with the intent captured at the app's start.
            // Afterwards debug logging is on and the file exists.
            Robolectric.buildService(OmnitureConfigurationService.class, service).create().get().onHandleIntent(service);
            assertTrue(Config.getDebugLogging());
            // The written file combines the served app id and report suite with values the served
            // config did not set. These are the acquisition and tracking servers and the EST
            // timezone with offset -5.
            JsonObject file = JsonParser.parseString(Files.readString(new File(app.getFilesDir(), "omnitureConfig.json").toPath())).getAsJsonObject();
            assertEquals("miapp-appid", file.getAsJsonObject("acquisition").get("appid").getAsString());
            assertEquals("c00.adobe.com", file.getAsJsonObject("acquisition").get("server").getAsString());
            JsonObject analytics = file.getAsJsonObject("analytics");
            assertEquals("miapp-rsid", analytics.get("rsids").getAsString());
            assertEquals("nandomedia.sc.omtrdc.net", analytics.get("server").getAsString());
            assertEquals("EST", analytics.get("timezone").getAsString());
            assertEquals(-5, analytics.get("timezoneOffset").getAsInt());

            Field adobeConfig = Class.forName("com.adobe.mobile.MobileConfig").getDeclaredField("_instance");
            adobeConfig.setAccessible(true);
            adobeConfig.set(null, null); // Adobe as a new process has it
            // Clearing the log leaves only lines from the second start for the checks below.
            ShadowLog.clear();
            app.onCreate(); // the next start hands the file to Adobe
            Start.reset();
            openSections();
            // The library queues requests asynchronously, hence the wait; the queued request's
            // logged query carries the page name.
            assertTrue(idleUntil(() -> adobeLogged("Analytics - Request Queued")));
            assertTrue(adobeLogged("&pageName=mi_main_page&"));
            // The report suite now comes from the written file rather than the bundled config.
            assertEquals("miapp-rsid", adobe("getReportSuiteIds"));
            assertFalse(adobeLogged("Acquisition - Not configured correctly"));
        } finally {
            server.stop();
        }
    }
}
