/*
 * Tests the stories pager opened from a section front. Before each test a stub server starts on a
 * paying copy of the sample data, and it stops after each test. One test checks that the tapped
 * headline is the current page and that the comment count is fetched after a page change. The
 * other checks that a font size chosen in settings rebuilds the open story's HTML.
 */
package com.welneria.miapp.stories;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screen.idleUntil;

import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.support.v4.view.ViewPager;

import com.welneria.miapp.R;
import com.welneria.miapp.sections.Start;
import com.welneria.miapp.settings.SettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StoriesActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StubServer server;

    @Before
    public void start() throws Exception {
        server = StubServer.start(Start.paying(StubServer.copy(StubServer.SAMPLE_DATA, tmp.newFolder())));
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void pagerOpensTheTappedStoryAndCountsCommentsOnPageChange() throws Exception {
        StoriesActivity stories = FromRow.open(R.id.section_headline_two);
        ViewPager pager = stories.findViewById(R.id.activity_stories_pager);
        assertEquals("Portada", stories.getSupportActionBar().getTitle());
        // Tapping the second headline opens a 3-page pager at index 1, so the pager holds the
        // front's stories and starts on the tapped one.
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        assertTrue(FromRow.html(stories).contains("<h1>Vídeo: así será el nuevo puerto</h1>"));

        pager.setCurrentItem(0);
        RoboMenu menu = new RoboMenu(stories);
        stories.onCreateOptionsMenu(menu);
        // The menu is prepared again on each poll because the count arrives asynchronously and the
        // title changes only when the menu is prepared.
        assertTrue(idleUntil(() -> {
            stories.onPrepareOptionsMenu(menu);
            return "Comentarios (12)".equals(menu.findItem(StoriesActivity.COMMENTS_MENU_ID).getTitle().toString());
        }));
        // After the move to page 0, the count comes from a Graph request for that page's story
        // URL.
        assertTrue(server.requests.contains("graph.facebook.com/?ids=http://localhost:8080/noticias/n1.html"));
    }

    @Test
    public void fontSizeFromSettingsRebuildsTheOpenStory() throws Exception {
        StoriesActivity stories = FromRow.open(R.id.section_headline_one);
        assertTrue(FromRow.html(stories).contains("font-size:16px;"));

        stories.onOptionsItemSelected(new RoboMenuItem(R.id.action_settings));
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class,
                shadowOf(stories).getNextStartedActivity()).setup().get();
        ListPreference size = (ListPreference) ((PreferenceFragment) settings.getFragmentManager()
                .findFragmentById(android.R.id.content)).findPreference(settings.getString(R.string.font_size_prefs_key));
        // Follows the list dialog's order: the listener runs first, and the value is set only if
        // the listener accepts it.
        if (size.getOnPreferenceChangeListener().onPreferenceChange(size, "22px")) {
            size.setValue("22px");
        }
        // The same activity instance must pick up the new size while it stays open.
        assertTrue(idleUntil(() -> FromRow.html(stories).contains("font-size:22px;")));
    }
}
