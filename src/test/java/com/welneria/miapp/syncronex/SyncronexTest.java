/*
 * Robolectric tests that run the app's paywall against a stub server, started for each test from a
 * copy of the sample data set up by Start.subscriber. A blocked story or gallery should open the
 * Syncronex login, and the login's result should either keep or close the screen that asked for
 * it. Field checks should stop any request, both look-ups must pass before login finishes, and
 * metered keys should suppress repeat meter calls. Most checks read back server.requests to see
 * which meter and subscriber URLs went out, and the login helpers below rebuild the config from
 * the same data folder the server serves.
 */
package com.welneria.miapp.syncronex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static com.welneria.miapp.sections.Start.await;
import static com.welneria.miapp.sections.Start.next;
import static stubserver.Screen.idle;
import static stubserver.Screen.idleUntil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonParser;
import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.browser.BrowserActivity;
import com.welneria.miapp.gallery.GalleryActivity;
import com.welneria.miapp.pressplus.PaywallApp;
import com.welneria.miapp.sections.Start;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.stories.FromRow;
import com.welneria.miapp.stories.StoriesActivity;
import com.welneria.miapp.utils.SharedPrefsHelpers;
import com.welneria.miapp.utils.SystemHelpers;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SyncronexTest {
    /**
     * The meter URL without its scheme, ending at "sessionId=". Tests append the session id and
     * the rest of the query, so a reader with no session appears as
     * "sessionId=&userId=&contentId=…".
     */
    private static final String METER = "www.syncaccess.net/miapp/diario/api/svcs/meter/standard/?sessionId=";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StubServer server;
    private File data;

    @Before
    public void start() throws Exception {
        // PaywallApp is reset here and again in stop, so each test starts from the same paywall
        // state whatever the previous test left behind.
        PaywallApp.reset();
        // The sample data is copied into a JUnit temporary folder, and the folder Start.subscriber
        // returns is kept in data. Later tests edit stub.json and read www/config.json from that
        // same folder the server is started on.
        data = Start.subscriber(StubServer.copy(StubServer.SAMPLE_DATA, tmp.newFolder()));
        server = StubServer.start(data);
    }

    @After
    public void stop() throws Exception {
        server.stop();
        PaywallApp.reset();
    }

    @Test
    public void meterHitOpensLogin() throws Exception {
        FromRow.story(R.id.section_headline_one);
        // await hands back the next intent the app starts; here the blocked story should have
        // launched the login.
        Intent login = await();
        assertEquals(SyncronexLoginActivity.class.getName(), login.getComponent().getClassName());
        // Empty sessionId, userId and externalId show that the meter was asked before anyone
        // logged in.
        assertTrue(server.requests.contains(METER + "&userId=&contentId=noticias&externalId=&referrer=&clientInfo=android&format=json"));
    }

    @Test
    public void subscriberLoginKeepsStory() throws Exception {
        ActivityController<StoriesActivity> story = FromRow.story(R.id.section_headline_one);
        Intent intent = await();
        // The helper fills both fields and presses sign in, and returns before the server answers.
        SyncronexLoginActivity login = login(intent, "lector@example.com", "clave-lector");
        assertTrue(idleUntil(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
        // The story does not get the login's result by itself here; receiveResult hands it over,
        // and a RESULT_OK must leave the story open.
        shadowOf(story.get()).receiveResult(intent, Activity.RESULT_OK, null);
        assertFalse(story.get().isFinishing());
        SharedPreferences prefs = App.getContext().getSharedPreferences("syncronex", Context.MODE_PRIVATE);
        // The session and user ids the stub server returned are expected in the "syncronex"
        // preferences after a successful login.
        assertEquals("S1", prefs.getString("session_id", null));
        assertEquals("5001", prefs.getString("user_id", null));

        // the next story is metered as the subscriber's, and passes
        ((ViewPager) story.get().findViewById(R.id.activity_stories_pager)).setCurrentItem(1);
        // Moving to the next page meters again, now carrying S1 and 5001 in place of the empty
        // values from before.
        assertTrue(idleUntil(() -> server.requests.contains(METER + "S1&userId=5001&contentId=noticias&externalId=&referrer=&clientInfo=android&format=json")));
        idle();
        // After one more idle pass, no further activity has been started, so the subscriber's
        // story was not sent to login again.
        assertNull(next());
    }

    @Test
    public void wrongPasswordClosesStory() throws Exception {
        ActivityController<StoriesActivity> story = FromRow.story(R.id.section_headline_one);
        Intent intent = await();
        SyncronexLoginActivity login = login(intent, "lector@example.com", "mala");
        TextView status = login.findViewById(R.id.login_status_message);
        // Waits until the status line shows the login error; the activity must stay open so the
        // reader can retry.
        assertTrue(idleUntil(() -> status.getText().toString().equals(login.getString(R.string.syncronex_login_error))));
        assertFalse(login.isFinishing());

        login.findViewById(R.id.forgot_password).performClick();
        Intent browser = next();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        // The forgot-password link opens the in-app browser on the reset page, passed in the "url"
        // extra.
        assertEquals("https://www.syncaccess.net/miapp/diario/Account/ResetPassword", browser.getStringExtra("url"));

        login.findViewById(R.id.cancel_button).performClick();
        // Cancel sets RESULT_CANCELED; passed back to the story, that result must close it.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(login).getResultCode());
        shadowOf(story.get()).receiveResult(intent, Activity.RESULT_CANCELED, null);
        assertTrue(story.get().isFinishing());
    }

    @Test
    public void paywalledGalleryTicksAndCloses() throws Exception {
        // Tapping the first row of the Fotos tab starts a gallery. The gallery is built from that
        // intent, and it then asks for login the same way a story does.
        ListView rows = Start.rows(Start.tab("Fotos"));
        rows.performItemClick(rows.getChildAt(0), 0, 0);
        ActivityController<GalleryActivity> gallery = Robolectric.buildActivity(GalleryActivity.class, next()).setup();
        Intent login = await();
        assertEquals(SyncronexLoginActivity.class.getName(), login.getComponent().getClassName());
        shadowOf(gallery.get()).receiveResult(login, Activity.RESULT_CANCELED, null);
        assertTrue(gallery.get().isFinishing());
    }

    @Test
    public void loginNeedsUsernameAndPassword() throws Exception {
        // With both fields empty, each gets the required-field error from a single press of sign
        // in.
        SyncronexLoginActivity login = login(intent(), "", "");
        String required = login.getString(R.string.syncronex_error_field_required);
        assertEquals(required, ((EditText) login.findViewById(R.id.email)).getError());
        assertEquals(required, ((EditText) login.findViewById(R.id.password)).getError());
        ((EditText) login.findViewById(R.id.password)).setText("clave-lector");
        login.findViewById(R.id.sign_in_button).performClick();
        assertEquals(required, ((EditText) login.findViewById(R.id.email)).getError());
        // Once the password is filled and sign in is pressed again, only the email keeps its
        // error.
        assertNull(((EditText) login.findViewById(R.id.password)).getError());
        idle();
        // No request to syncaccess went out at any point, so the field checks stop a login before
        // it reaches the network.
        assertTrue(server.requests.stream().noneMatch(r -> r.contains("syncaccess")));
    }

    @Test
    public void loginNeedsBothLookUps() throws Exception {
        // a subscriber with a product but no id: only the products look-up passes
        Start.edit(new File(data, "stub.json"), settings -> settings.getAsJsonArray("syncronex_subscribers").add(JsonParser.parseString(
                "{\"userName\": \"sinid@example.com\", \"password\": \"clave-sinid\", \"products\": [{\"productCode\": \"DIGITAL\"}]}")));

        // One login activity is reused across all three attempts, so anything kept from an earlier
        // attempt could affect a later one.
        Intent intent = intent();
        SyncronexLoginActivity login = Robolectric.buildActivity(SyncronexLoginActivity.class, intent).setup().get();
        TextView status = login.findViewById(R.id.login_status_message);
        String error = login.getString(R.string.syncronex_login_error);
        // each attempt has one look-up failing and one passing; a count left from the first must not finish the second
        for (String user : new String[] {"sinplan", "sinid"}) {
            ((EditText) login.findViewById(R.id.email)).setText(user + "@example.com");
            ((EditText) login.findViewById(R.id.password)).setText("clave-" + user);
            login.findViewById(R.id.sign_in_button).performClick();
            // Waits for the error and for both subscriber look-ups of this user, which are
            // requests whose path has "/subscribers/<user>@", a count of 2.
            assertTrue(idleUntil(() -> status.getText().toString().equals(error)
                    && server.requests.stream().filter(r -> r.contains("/subscribers/" + user + "@")).count() == 2));
            // Two more idle passes let any late callback run before checking that the failed
            // attempt did not finish the activity.
            idle();
            idle();
            assertFalse(user, login.isFinishing());
        }
        ((EditText) login.findViewById(R.id.email)).setText("lector@example.com");
        ((EditText) login.findViewById(R.id.password)).setText("clave-lector");
        // A full subscriber then finishes the same activity with RESULT_OK, so the two failed
        // attempts do not block a later success.
        login.findViewById(R.id.sign_in_button).performClick();
        assertTrue(idleUntil(login::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(login).getResultCode());
    }

    @Test
    public void meteredKeysAreSkippedUntilPurged() throws Exception {
        // The saved user id makes the meter authorize, so an authorized key is stored rather than
        // dropped.
        SharedPrefsHelpers.saveSyncronexUserId("5001"); // a subscriber: the meter authorizes and the key is kept
        long now = SystemHelpers.getUtcTimeInSeconds();
        // Two keys are inserted, 31 and 29 minutes old. With now = 10000 they get times 8140 and
        // 8260, so a purge cutoff between those ages removes only "old".
        SyncronexDBHelpers.getInstance().getWritableDatabase().execSQL(
                "INSERT INTO syncronex_content (key, time) VALUES (?, ?), (?, ?)",
                new Object[] {"old", now - 31 * 60, "recent", now - 29 * 60});
        // Creating the API helper starts the purge; the wait below covers it finishing off the
        // calling thread.
        SyncronexAPIHelpers api = SyncronexAPIHelpers.getInstance(config().getPaywall().getSyncronex()); // purges
        assertTrue(idleUntil(() -> !SyncronexDBHelpers.getInstance().keyExists("old")));
        assertTrue(SyncronexDBHelpers.getInstance().keyExists("recent"));

        // "recent" is still stored, so this tick sends no meter request.
        api.tick("recent");
        // "old" was purged, so this tick meters, and the key is stored again once the meter
        // authorizes.
        api.tick("old");
        assertTrue(idleUntil(() -> SyncronexDBHelpers.getInstance().keyExists("old")));
        // The repeat tick finds "old" stored and is skipped, so three ticks give exactly one
        // request starting with METER.
        api.tick("old");
        idle();
        assertEquals(1, server.requests.stream().filter(r -> r.startsWith(METER)).count());
    }

    /**
     * Builds and sets up the login activity from the given intent, types the credentials and
     * presses sign in. It does not idle, so each caller chooses what to wait for.
     */
    private SyncronexLoginActivity login(Intent intent, String user, String password) {
        SyncronexLoginActivity login = Robolectric.buildActivity(SyncronexLoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.email)).setText(user);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.sign_in_button).performClick();
        return login;
    }

    private ServerConfig config() throws Exception {
        // Parses the config served from this test's data folder, so any edits made to it before
        // the call are included.
        return new Gson().fromJson(Files.readString(new File(data, "www/config.json").toPath()), ServerConfig.class);
    }

    private Intent intent() throws Exception {
        // A login intent carrying only the parsed config under "server_config", for tests that
        // open the login directly rather than through a story.
        return new Intent().putExtra("server_config", config());
    }
}
