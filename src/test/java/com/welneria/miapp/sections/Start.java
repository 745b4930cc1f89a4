package com.welneria.miapp.sections;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screen.find;
import static stubserver.Screen.idleUntil;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welneria.miapp.LauncherActivity;
import com.welneria.miapp.R;
import com.welneria.miapp.ads.Interstitial;
import com.welneria.miapp.serverconfig.ServerConfigManager;
import com.welneria.miapp.syncronex.SyncronexAPIHelpers;
import com.welneria.miapp.syncronex.SyncronexDBHelpers;
import com.welneria.miapp.utils.SharedPrefsHelpers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.function.Consumer;

import stubserver.Screen;
import stubserver.StubServer;

/** For the tests: the app's start as a new process runs it, from LauncherActivity to the sections screen. */
public class Start {

    /** Drops the config, listener queue and interstitial a test before left in memory, as a new process has them. */
    public static void reset() throws Exception {
        ((List<?>) field(ServerConfigManager.class, "listenerQueue").get(ServerConfigManager.getInstance())).clear();
        set(ServerConfigManager.getInstance(), ServerConfigManager.class, "serverConfig");
        set(null, Interstitial.class, "instance");
    }

    /** Sets a static (owner null) or instance field to null. */
    public static void set(Object owner, Class<?> type, String name) throws Exception {
        set(owner, type, name, null);
    }

    /** Sets a static (owner null) or instance field to value. */
    public static void set(Object owner, Class<?> type, String name, Object value) throws Exception {
        field(type, name).set(owner, value);
    }

    private static Field field(Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** After reset(), starts and waits for pages or a next screen. */
    public static SectionsActivity sections() throws Exception {
        reset();
        Robolectric.buildActivity(LauncherActivity.class).setup();
        SectionsActivity activity = Robolectric.buildActivity(SectionsActivity.class, next()).setup().get();
        ViewPager pager = activity.findViewById(R.id.activity_section_pager);
        idleUntil(() -> pager.getAdapter().getCount() > 0
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return activity;
    }

    /** Whether the sections screen came to show its pages. */
    public static boolean shown(SectionsActivity activity) throws InterruptedException {
        ViewPager pager = activity.findViewById(R.id.activity_section_pager);
        return idleUntil(() -> pager.getAdapter() != null && pager.getAdapter().getCount() > 0);
    }

    /** Starts the app and goes to the tab titled title; its pager. */
    public static ViewPager tab(String title) throws Exception {
        ViewPager pager = sections().findViewById(R.id.activity_section_pager);
        pager.setCurrentItem(page(pager, title));
        return pager;
    }

    /** The current page's list once it shows rows. */
    public static ListView rows(ViewPager pager) throws InterruptedException {
        assertTrue(idleUntil(() -> find(Screen.page(pager), ListView.class) != null && find(Screen.page(pager), ListView.class).getChildCount() > 0));
        return find(Screen.page(pager), ListView.class);
    }

    /** The next activity the app started that the test has not taken yet. */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Waits for the next activity the app starts; its intent. */
    public static Intent await() throws InterruptedException {
        Intent[] next = new Intent[1];
        assertTrue(idleUntil(() -> (next[0] = next()) != null));
        return next[0];
    }

    /** A copy of the sample data with its config.json changed by edit. */
    public static File data(File dir, Consumer<JsonObject> edit) throws IOException {
        StubServer.copy(StubServer.SAMPLE_DATA, dir);
        edit(new File(dir, "www/config.json"), edit);
        return dir;
    }

    /** Rewrites a JSON file of a data copy as edit changes it. */
    public static void edit(File file, Consumer<JsonObject> edit) throws IOException {
        JsonObject json = new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        edit.accept(json);
        Files.write(file.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Adds a paying Syncronex subscriber (lector@example.com, clave-lector, id 5001) to a copy of the data. */
    public static File subscriber(File data) throws IOException {
        edit(new File(data, "stub.json"), settings -> settings.getAsJsonArray("syncronex_subscribers").add(new Gson().fromJson(
                "{\"userName\": \"lector@example.com\", \"password\": \"clave-lector\", \"iD\": \"5001\", \"firstName\": \"Luis\","
                + " \"products\": [{\"productCode\": \"DIGITAL\"}]}", JsonObject.class)));
        return data;
    }

    /** subscriber(data), signed in on the app as a Syncronex login leaves it: for tests that read past the paywall. */
    public static File paying(File data) throws Exception {
        set(null, SyncronexAPIHelpers.class, "instance"); // the saved id is read anew, as in a new process
        set(null, SyncronexDBHelpers.class, "instance");
        SharedPrefsHelpers.saveSyncronexUserId("5001");
        return subscriber(data);
    }

    /** The index of the page whose tab shows title. */
    public static int page(ViewPager pager, String title) {
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if (title.equals(pager.getAdapter().getPageTitle(i))) {
                return i;
            }
        }
        throw new AssertionError("no page " + title);
    }
}
