/*
 * Checks how the sections screen gets its server configuration: from a live stub server, from a
 * file cached in the app's files directory, or from neither, which shows an error layout and a
 * retry dialog. Each test starts with Start.reset() and builds a new SectionsActivity. The first
 * test calls reset again between its phases, while the cache file on disk carries over from one
 * phase to the next.
 */
package com.welneria.miapp.serverconfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static stubserver.Screen.idleUntil;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.welneria.miapp.R;
import com.welneria.miapp.sections.SectionsActivity;
import com.welneria.miapp.sections.Start;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ServerConfigTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Before
    public void newProcess() throws Exception {
        Start.reset();
    }

    private static SectionsActivity open() {
        return Robolectric.buildActivity(SectionsActivity.class).setup().get();
    }

    /**
     * Success means the section pager has an adapter with exactly 8 pages; idleUntil keeps
     * polling, so the check waits for the asynchronous load.
     */
    private static boolean showsSections(SectionsActivity activity) throws InterruptedException {
        ViewPager pager = activity.findViewById(R.id.activity_section_pager);
        return idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() == 8);
    }

    @Test
    public void cachedConfigWhenServerFailsOrRefuses() throws Exception {
        // The later phases depend on this phase having written the cache under this name.
        File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "server_config");
        StubServer server = StubServer.start(StubServer.SAMPLE_DATA);
        try {
            assertTrue(showsSections(open()));
            assertTrue(idleUntil(cache::exists));
        } finally {
            server.stop();
        }

        Start.reset(); // no server
        assertTrue(showsSections(open()));

        Start.reset(); // a server that answers 401
        // Only the temporary copy's stub.json is edited, so SAMPLE_DATA stays unchanged for the
        // other tests.
        File data = StubServer.copy(StubServer.SAMPLE_DATA, tmp.newFolder());
        File stub = new File(data, "stub.json");
        Files.writeString(stub.toPath(), Files.readString(stub.toPath()).replace("miapp-pass", "other-pass"));
        server = StubServer.start(data);
        try {
            assertTrue(showsSections(open()));
            // The request must still reach config.json, so the sections shown come from the cache
            // after the refusal and not from a skipped call.
            assertTrue(server.requests.contains("localhost/config.json"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void errorDialogWhenNeitherThenRetry() throws Exception {
        SectionsActivity activity = open(); // no server, no cached file
        View error = activity.findViewById(R.id.activity_sections_error_layout);
        assertTrue(idleUntil(() -> error.getVisibility() == View.VISIBLE));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No se pudo cargar la configuración.", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals("Cancelar", dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());

        StubServer server = StubServer.start(StubServer.SAMPLE_DATA);
        try {
            // The server starts only after the failure, so the positive button has to trigger a
            // new load.
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); // "Reintentar"
            assertTrue(showsSections(activity));
            assertEquals(View.GONE, error.getVisibility());
        } finally {
            server.stop();
        }
    }
}
