// For the paywall tests: the app on a copy of the sample data with one paywall switched on, started and
// followed from a section row to a story.
package com.welneria.miapp.pressplus;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screen.find;
import static stubserver.Screen.idleUntil;
import static stubserver.Screen.page;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pressplus.android.PressPlus;
import com.welneria.miapp.LauncherActivity;
import com.welneria.miapp.R;
import com.welneria.miapp.gallery.GalleryActivity;
import com.welneria.miapp.sections.SectionsActivity;
import com.welneria.miapp.serverconfig.ServerConfigManager;
import com.welneria.miapp.stories.StoriesActivity;
import com.welneria.miapp.syncronex.SyncronexAPIHelpers;
import com.welneria.miapp.syncronex.SyncronexDBHelpers;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;

import stubserver.StubServer;

public class PaywallApp {

    /** Copies the sample data into dir with paywall.<paywall>.enabled set. */
    public static File data(File dir, String paywall) throws Exception {
        File data = StubServer.copy(StubServer.SAMPLE_DATA, dir);
        Path config = new File(data, "www/config.json").toPath();
        JsonObject json = JsonParser.parseString(Files.readString(config)).getAsJsonObject();
        json.getAsJsonObject("paywall").getAsJsonObject(paywall).addProperty("enabled", true);
        Files.writeString(config, json.toString());
        return data;
    }

    /** Clears what a test leaves in the app's singletons: the config, the Syncronex client and store, a paid reader. */
    public static void reset() throws Exception {
        PressPlus.GetInstance().setPaid(false);
        PressPlus.GetInstance().setCurrentUser(null);
        PressPlus.GetInstance().getActiveBorder().setStop(false);
        set(ServerConfigManager.getInstance(), ServerConfigManager.class, "serverConfig");
        set(null, SyncronexAPIHelpers.class, "instance");
        set(null, SyncronexDBHelpers.class, "instance");
    }

    private static void set(Object owner, Class<?> type, String name) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(owner, null);
    }

    /** Starts the app, taps the first headline of its first section and opens that story. */
    public static ActivityController<StoriesActivity> openStory() throws Exception {
        ViewPager pager = sections();
        assertTrue(idleUntil(() -> headline(pager) != null && headline(pager).getVisibility() == View.VISIBLE));
        headline(pager).performClick();
        ActivityController<StoriesActivity> story = Robolectric.buildActivity(StoriesActivity.class, next()).setup();
        ViewPager stories = story.get().findViewById(R.id.activity_stories_pager);
        assertTrue(idleUntil(() -> stories.getAdapter() != null));
        return story;
    }

    /** Starts the app, goes to the photo section and opens its first gallery. */
    public static ActivityController<GalleryActivity> openGallery() throws Exception {
        ViewPager pager = sections();
        assertTrue(idleUntil(() -> pager.getAdapter() != null));
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            if ("Fotos".contentEquals(pager.getAdapter().getPageTitle(i))) {
                pager.setCurrentItem(i);
            }
        }
        assertTrue(idleUntil(() -> find(page(pager), ListView.class) != null && find(page(pager), ListView.class).getCount() > 0));
        ListView list = find(page(pager), ListView.class);
        list.performItemClick(list.getChildAt(0), 0, 0);
        return Robolectric.buildActivity(GalleryActivity.class, next()).setup();
    }

    private static ViewPager sections() {
        Robolectric.buildActivity(LauncherActivity.class).setup();
        SectionsActivity sections = Robolectric.buildActivity(SectionsActivity.class, next()).setup().get();
        return sections.findViewById(R.id.activity_section_pager);
    }

    private static View headline(ViewPager pager) {
        View page = page(pager);
        return page == null ? null : page.findViewById(R.id.section_headline_one);
    }

    /** The next activity the app started that the test has not taken yet. */
    public static Intent next() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }
}
