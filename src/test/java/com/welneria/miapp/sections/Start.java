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
        field(type, name).set(owner, null);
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
        File file = new File(dir, "www/config.json");
        JsonObject config = new Gson().fromJson(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8), JsonObject.class);
        edit.accept(config);
        Files.write(file.toPath(), config.toString().getBytes(StandardCharsets.UTF_8));
        return dir;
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
