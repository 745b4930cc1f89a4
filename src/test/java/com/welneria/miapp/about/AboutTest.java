/*
 * Robolectric tests for the about screen: which rows it lists from the server config and what
 * tapping each row starts. The first test reaches the screen through the sections menu. The second
 * builds it straight from an edited copy of the sample config. It checks that blanked links drop
 * out, and that rating goes from a toast, to the store app, to an in-app browser page. Helpers
 * read the rows, tap by position and mark the app as installed from the Play Store.
 */
package com.welneria.miapp.about;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welneria.miapp.R;
import com.welneria.miapp.browser.BrowserActivity;
import com.welneria.miapp.sections.SectionsActivity;
import com.welneria.miapp.sections.Start;
import com.welneria.miapp.serverconfig.models.ServerConfig;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {
    /**
     * The web page of the app's Play Store listing, expected both in the shared text and as the
     * rating fallback.
     */
    private static final String STORE_PAGE = "http://play.google.com/store/apps/details?id=com.welneria.miapp";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Reads the adapter's items as strings, so the row labels can be compared as one list.
     */
    private static List<String> rows(Activity about) {
        ListView list = about.findViewById(R.id.about_list);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            rows.add((String) list.getAdapter().getItem(i));
        }
        return rows;
    }

    /**
     * Clicks a row by position, passing the position as the id too, and returns the activity it
     * started, or null when nothing started.
     */
    private static Intent tap(Activity about, int row) {
        ((ListView) about.findViewById(R.id.about_list)).performItemClick(null, row, row);
        return shadowOf(about).getNextStartedActivity();
    }

    /**
     * Records the Play Store as this package's installer; the share and rating taps below depend
     * on it.
     */
    private static void installedFromPlayStore() {
        RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName("com.welneria.miapp", "com.android.vending");
    }

    @Test
    public void aboutFromMenuListsServedRowsAndActs() throws Exception {
        // Resets Start before the server starts, as the other tests do.
        Start.reset();
        StubServer server = StubServer.start(StubServer.SAMPLE_DATA);
        SectionsActivity sections = Robolectric.buildActivity(SectionsActivity.class).setup().get();
        try {
            assertTrue(Start.shown(sections));
        } finally {
            server.stop();
        }
        shadowOf(sections).clickMenuItem(R.id.action_about);
        // Built from the intent the menu click started, so the about screen receives what the
        // sections screen passed.
        Activity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(sections).getNextStartedActivity()).setup().get();
        assertEquals(List.of("Versión: 5.18.1", "Calificar la aplicación", "Compartir la aplicación",
                "Política de privacidad", "Términos de uso", "Derechos de autor", "Contacto"), rows(about));

        // Row 0, the version, starts nothing.
        assertNull(tap(about, 0));
        Intent link = tap(about, 5);
        assertEquals(BrowserActivity.class.getName(), link.getComponent().getClassName());
        assertEquals("http://localhost:8080/pages/legal.html#copyright", link.getStringExtra("url"));
        // The contact row's started intent wraps the actual send intent in EXTRA_INTENT.
        Intent email = tap(about, 6).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, email.getAction());
        assertArrayEquals(new String[] {"lectores@example.com"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // Set before the share tap, so the shared text ends with the store page.
        installedFromPlayStore();
        Intent share = tap(about, 2).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Mira \"MiApp Noticias\"\n" + STORE_PAGE, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void onlySetLinksAreListedAndRateFallsBack() throws Exception {
        // Reads the sample config as raw JSON, so single fields can be blanked before it becomes a
        // ServerConfig.
        File sample = new File(StubServer.SAMPLE_DATA, "www/config.json");
        JsonObject json = new Gson().fromJson(Files.readString(sample.toPath()), JsonObject.class);
        JsonObject about = json.getAsJsonObject("about");
        about.addProperty("contact_email", "");
        about.getAsJsonObject("links").addProperty("terms_of_service", "");
        about.getAsJsonObject("links").addProperty("copyright", "");
        // The config goes in under server_config, so no sections screen or stub server is needed.
        Intent intent = new Intent().putExtra("server_config", new Gson().fromJson(json, ServerConfig.class));
        Activity activity = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals(List.of("Versión: 5.18.1", "Calificar la aplicación", "Compartir la aplicación",
                "Política de privacidad"), rows(activity));

        // With no installer recorded, rating starts nothing and shows the toast below instead.
        assertNull(tap(activity, 1)); // installed from no store
        assertEquals("No se pudo abrir la tienda de aplicaciones.", ShadowToast.getTextOfLatestToast());
        installedFromPlayStore();
        // Once installed from the Play Store, rating opens a market link for the package.
        assertEquals("market://details?id=com.welneria.miapp", tap(activity, 1).getDataString());
        // With checkActivities on, an intent no installed activity can handle is refused, so the
        // market link fails and rating falls back to the store web page in BrowserActivity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // no store app
        Intent page = tap(activity, 1);
        assertEquals(BrowserActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(STORE_PAGE, page.getStringExtra("url"));
    }
}
