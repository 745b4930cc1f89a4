package com.welneria.miapp.sections;

import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screen.idleUntil;

import android.content.Intent;
import android.support.v4.view.ViewPager;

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

import stubserver.StubServer;

/** For the tests: the app's start as a new process runs it, from LauncherActivity to the sections screen. */
public class Start {

    /** Drops the config and interstitial a test before left in memory, then starts and waits for pages or a next screen. */
    public static SectionsActivity sections() throws Exception {
        Field config = ServerConfigManager.class.getDeclaredField("serverConfig");
        Field queue = ServerConfigManager.class.getDeclaredField("listenerQueue");
        Field interstitial = Interstitial.class.getDeclaredField("instance");
        config.setAccessible(true);
        queue.setAccessible(true);
        interstitial.setAccessible(true);
        config.set(ServerConfigManager.getInstance(), null);
        ((List<?>) queue.get(ServerConfigManager.getInstance())).clear();
        interstitial.set(null, null);

        Robolectric.buildActivity(LauncherActivity.class).setup();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SectionsActivity activity = Robolectric.buildActivity(SectionsActivity.class, next).setup().get();
        ViewPager pager = activity.findViewById(R.id.activity_section_pager);
        idleUntil(() -> pager.getAdapter().getCount() > 0
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return activity;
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
