/*
 * Robolectric tests cover section pages showing a feed list, a web section page and the feed cache
 * behind them, all against StubServer. open() starts the server, moves to a tab with Start.tab and
 * waits until the page's loading indicator is gone, which happens both when rows loaded and when
 * the load failed. load() drives a SectionFeedManager directly, outside any screen, and turns its
 * two listener callbacks into one return value.
 */
package com.welneria.miapp.sections.section;

import static com.welneria.miapp.sections.Start.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screen.find;
import static stubserver.Screen.idleUntil;
import static stubserver.Screen.page;
import static stubserver.Screen.texts;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;
import com.welneria.miapp.R;
import com.welneria.miapp.browser.BrowserActivity;
import com.welneria.miapp.gallery.GalleryActivity;
import com.welneria.miapp.sections.SectionsActivity;
import com.welneria.miapp.sections.Start;
import com.welneria.miapp.sections.section.models.sectionfeed.SectionFeed;
import com.welneria.miapp.serverconfig.models.Section;
import com.welneria.miapp.stories.StoriesActivity;
import com.welneria.miapp.utils.Helpers;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SectionListTest {
    /**
     * The Local section's feed URL in the sample data; the cache file name and the section extra
     * of a story are both checked against it.
     */
    private static final String LOCAL = "http://localhost:8080/feeds/local.json";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StubServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    private View open(File data, String title) throws Exception {
        server = StubServer.start(data);
        ViewPager pager = Start.tab(title);
        // This wait is not asserted, so a page that never finishes loading shows up only as a
        // failure in later checks.
        idleUntil(() -> page(pager) != null && page(pager).findViewById(R.id.loading_indicator).getVisibility() == View.GONE);
        return page(pager);
    }

    @Test
    public void rowsOpenTheStoryAtTheirIndexOrTheGallery() throws Exception {
        ListView rows = find(open(StubServer.SAMPLE_DATA, "Local"), ListView.class);
        assertTrue(server.requests.contains("localhost/feeds/local.json")); // answered only with the Basic credentials
        // Each row's texts are the title and then the formatted date; row 0 has a NetworkImageView
        // and row 1 has none.
        assertEquals(Arrays.asList("Cortes de agua en el norte", "10 jun 2024, 9:30"), texts(rows.getChildAt(0)));
        assertNotNull(find(rows.getChildAt(0), NetworkImageView.class));
        assertEquals(Arrays.asList("Nueva línea de autobús al aeropuerto", "10 jun 2024, 9:30"), texts(rows.getChildAt(1)));
        assertNull(find(rows.getChildAt(1), NetworkImageView.class));

        // Position 1 opens StoriesActivity at story_index 1, with the section whose url is LOCAL.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent story = next();
        assertEquals(StoriesActivity.class.getName(), story.getComponent().getClassName());
        assertEquals(1, story.getIntExtra("story_index", -1));
        assertEquals(LOCAL, ((Section) story.getSerializableExtra("section")).getUrl());

        SectionsActivity activity = (SectionsActivity) rows.getContext();
        ViewPager pager = activity.findViewById(R.id.activity_section_pager);
        // Gallery rows on the "Fotos" page open GalleryActivity instead, with the row's title as
        // an extra.
        pager.setCurrentItem(Start.page(pager, "Fotos"));
        ListView galleries = Start.rows(pager);
        galleries.performItemClick(galleries.getChildAt(1), 1, 1);
        Intent gallery = next();
        assertEquals(GalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("Fotos: la fiesta de la calle Ocho", gallery.getStringExtra("title"));
    }

    @Test
    public void failedLoadSaysNoContent() throws Exception {
        File data = StubServer.copy(StubServer.SAMPLE_DATA, tmp.newFolder());
        // With mundo.json deleted from the copy, the feed request fails and the page shows
        // no_section_content in its error view.
        assertTrue(new File(data, "www/feeds/mundo.json").delete());
        View page = open(data, "Mundo");
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.no_section_content),
                ((TextView) page.findViewById(R.id.fragment_section_error_message)).getText().toString());
    }

    /** A fetched feed is written under MD5(url); a saved one is read back without the network, a new one needs it. */
    @Test
    public void feedCacheUnderMd5OfItsUrl() throws Exception {
        // Order matters: a fresh fetch writes the cache, then with the server stopped
        // getExistingOrNewSectionFeed still returns the saved feed, while getNewSectionFeed
        // reports a failure; server is set to null so @After does not stop it again.
        server = StubServer.start(StubServer.SAMPLE_DATA);
        File cached = new File(RuntimeEnvironment.getApplication().getFilesDir(), Helpers.generateMD5(LOCAL));
        assertEquals(2, load(false).getItems().length);
        // The file may appear only after the callback, so the test waits for it before stopping
        // the server.
        assertTrue(idleUntil(cached::exists));
        server.stop();
        server = null;
        assertEquals("Cortes de agua en el norte", load(true).getItems()[0].getTitle());
        assertNull(load(false));
    }

    /** The feed the manager delivers, or null when it reports a failure. */
    private static SectionFeed load(boolean existing) throws InterruptedException {
        // Holds the feed, or the string "failed" from the failure callback; any non-null value
        // means one callback has run.
        AtomicReference<Object> answer = new AtomicReference<>();
        SectionFeedManager manager = new SectionFeedManager(LOCAL);
        manager.setListener(new SectionFeedManager.Listener() {
            @Override
            public void onSectionFeedAvailable(SectionFeed sectionFeed) {
                answer.set(sectionFeed);
            }

            @Override
            public void onSectionFeedFailure() {
                answer.set("failed");
            }
        });
        if (existing) {
            manager.getExistingOrNewSectionFeed();
        } else {
            manager.getNewSectionFeed();
        }
        assertTrue(idleUntil(() -> answer.get() != null));
        // A failure comes back as null, which is how the offline getNewSectionFeed case is
        // asserted.
        return answer.get() instanceof SectionFeed ? (SectionFeed) answer.get() : null;
    }

    @Test
    public void webSectionShowsProgressThenTapsOpenTheBrowser() throws Exception {
        server = StubServer.start(StubServer.SAMPLE_DATA);
        // "Tráfico" is a web section that loads trafico.html; the test calls the WebView's chrome
        // and view clients directly.
        ViewPager pager = Start.tab("Tráfico");
        idleUntil(() -> page(pager) != null);
        WebView web = find(page(pager), WebView.class);
        String url = "http://localhost:8080/pages/trafico.html";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        ProgressBar progress = page(pager).findViewById(R.id.section_web_progress_bar);
        // Below 100 the bar is visible and shows the value; at 100 it is hidden.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        String link = "http://localhost:8080/pages/legal.html";
        // The page's own URL is not overridden; after onPageFinished a link is overridden and
        // opens BrowserActivity, whose url extra is the section page's URL rather than the tapped
        // link.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url));
        shadowOf(web).getWebViewClient().onPageFinished(web, url);
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link));
        Intent browser = next();
        assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertEquals(url, browser.getStringExtra("url"));
    }
}
