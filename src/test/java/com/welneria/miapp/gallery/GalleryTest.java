/*
 * Drives the photo gallery from the app's start under Robolectric. Each test prepares a data
 * folder and serves it, opens the Fotos tab, taps its second row, and builds GalleryActivity from
 * the intent that tap started. The helpers reach a page's fragment view, its image and its visible
 * texts, and build touch sequences with explicit event times. After each gesture they idle the
 * main looper, so timeouts and fades run before anything is read. openGallery sets the server,
 * controller and pager fields that the tests share. tearDown stops the server only if a test got
 * as far as starting it.
 */
package com.welneria.miapp.gallery;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static stubserver.Screen.idle;
import static stubserver.Screen.idleUntil;
import static stubserver.Screen.texts;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welneria.miapp.R;
import com.welneria.miapp.customviews.PinchAndZoomImageView;
import com.welneria.miapp.sections.Start;
import com.welneria.miapp.utils.SharedPrefsHelpers;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StubServer server;
    private ActivityController<GalleryActivity> gallery;
    private ViewPager pager;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /** The app from its start: the "Fotos" tab, a tap on its second gallery row, and the gallery it starts. */
    private void openGallery(File data) throws Exception {
        // The server starts before any screen opens, since the feed's photos point at it and the
        // first image must load before openGallery returns.
        server = StubServer.start(data);
        ListView rows = Start.rows(Start.tab("Fotos"));
        // Position 1 with id 1 is the second row. Its click starts the activity whose intent
        // Start.next hands to buildActivity below.
        rows.performItemClick(rows.getChildAt(1), 1, 1);
        gallery = Robolectric.buildActivity(GalleryActivity.class, Start.next()).setup();
        pager = gallery.get().findViewById(R.id.activity_gallery_pager);
        // idleUntil returns whether the condition came true. Asserting it makes a photo that never
        // loads fail here, not in a later check.
        assertTrue(idleUntil(() -> image(0).getDrawable() != null));
    }

    private View photo(int index) {
        // The cast holds only for an adapter whose items are fragments; the result is the
        // fragment's root view for that page.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, index)).getView();
    }

    private PinchAndZoomImageView image(int index) {
        return photo(index).findViewById(R.id.image);
    }

    private List<String> shown(int index) {
        return texts(photo(index));
    }

    private static void touch(View view, long downTime, long time, int action, float x) {
        // Builds one single-pointer event at x, with a fixed y of 100 and no meta state. Every
        // event of one gesture must share its downTime, as press and swipe pass it.
        view.dispatchTouchEvent(MotionEvent.obtain(downTime, time, action, x, 100, 0));
    }

    private static void press(View view, long t) {
        // A 50 ms down-up pair at x 100.
        touch(view, t, t, MotionEvent.ACTION_DOWN, 100);
        touch(view, t, t + 50, MotionEvent.ACTION_UP, 100);
    }

    private void tap(View view) throws Exception {
        // Events start at the current uptime, so they are never older than those of an earlier
        // gesture.
        press(view, SystemClock.uptimeMillis());
        for (int i = 0; i < 10; i++) { // the double-tap timeout, then the fades
            idle();
        }
    }

    private void doubleTap(View view) throws Exception {
        // Two presses 150 ms apart fall within the platform's default double-tap timeout of 300
        // ms. A single idle then delivers them.
        long t = SystemClock.uptimeMillis();
        press(view, t);
        press(view, t + 150);
        idle();
    }

    /** A finger dragged right to left across most of the pager. */
    private void swipe() throws Exception {
        long t = SystemClock.uptimeMillis();
        // The finger starts 20 px in from the right edge and moves 25 px every 10 ms, ten times,
        // then lifts 250 px left at t+110. For a 480 px pager it goes from 460 to 210.
        int x = pager.getWidth() - 20;
        touch(pager, t, t, MotionEvent.ACTION_DOWN, x);
        for (int i = 1; i <= 10; i++) {
            touch(pager, t, t + i * 10, MotionEvent.ACTION_MOVE, x - i * 25);
        }
        touch(pager, t, t + 110, MotionEvent.ACTION_UP, x - 250);
        // These idles let the pager settle on whichever page the drag reached.
        for (int i = 0; i < 5; i++) {
            idle();
        }
    }

    @Test
    public void galleryRowOfASectionOpensItsPhotos() throws Exception {
        openGallery(Start.paying(StubServer.copy(StubServer.SAMPLE_DATA, tmp.newFolder())));
        assertEquals("Fotos", gallery.get().getSupportActionBar().getTitle());
        // Two photos make up this sample gallery.
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(View.GONE, photo(0).findViewById(R.id.loading_indicator).getVisibility());
        assertEquals(asList("Ver texto"), shown(0)); // caption and counter start hidden
        // a paying reader's tick: the meter authorizes it and no sign-in opens
        assertTrue(idleUntil(() -> server.requests.stream().anyMatch(r -> r.contains("/meter/standard/") && r.contains("&userId=5001&"))));
        // The extra idle lets anything that follows the meter's reply run, so a sign-in screen
        // started after it would show up in Start.next.
        idle();
        assertNull(Start.next());
    }

    @Test
    public void tapShowsAndHidesCaptionAndCounterOnEveryPage() throws Exception {
        SharedPrefsHelpers.saveCaptionAndCounterVisibility(true); // as an earlier gallery left it
        openGallery(Start.paying(StubServer.copy(StubServer.SAMPLE_DATA, tmp.newFolder())));
        assertEquals(asList("Ver texto"), shown(0));
        assertEquals(asList("Ver texto"), shown(1));

        // One tap on the first photo shows the caption and counter on both pages, including the
        // neighbouring one.
        tap(image(0));
        assertEquals(asList("1 de 2", "Ocultar", "Música en la calle (Redacción)"), shown(0));
        assertEquals(asList("2 de 2", "Ocultar", "Bailarines (Redacción)"), shown(1));

        // The current page is set to the second one before recreating, so the check after it reads
        // a page other than the first.
        pager.setCurrentItem(1);
        gallery.recreate(); // a rotation keeps the choice
        // recreate builds a new activity, so the old pager reference is stale and must be looked
        // up again.
        pager = gallery.get().findViewById(R.id.activity_gallery_pager);
        idle();
        assertEquals(asList("2 de 2", "Ocultar", "Bailarines (Redacción)"), shown(1));

        // Tapping the second page hides the texts on both pages again.
        tap(image(1));
        assertEquals(asList("Ver texto"), shown(0));
        assertEquals(asList("Ver texto"), shown(1));
    }

    @Test
    public void captionIsDescAndCreditOrEitherOrNoCaption() throws Exception {
        File data = Start.paying(StubServer.copy(StubServer.SAMPLE_DATA, tmp.newFolder()));
        Path fotos = new File(data, "www/feeds/fotos.json").toPath();
        JsonObject feed = JsonParser.parseString(Files.readString(fotos)).getAsJsonObject();
        // Replaces the second feed item's photos with four cases: description plus credit,
        // description holding a link, credit alone, and both empty. Gson parses leniently here,
        // which is why unquoted keys and single-quoted strings are accepted.
        feed.getAsJsonArray("items").get(1).getAsJsonObject().getAsJsonObject("assets").add("Photo", JsonParser.parseString(
                "[{url: 'http://localhost:8080/images/foto3.png', desc: 'Desfile', credit: 'Ana Gil'},"
                + "{url: 'http://localhost:8080/images/foto4.png', desc: 'El <a href=\"http://localhost:8080/mapa\">mapa</a>'},"
                + "{url: 'http://localhost:8080/images/foto1.png', credit: 'Ana Gil'},"
                + "{url: 'http://localhost:8080/images/foto2.png', desc: '', credit: ''}]"));
        // Written back as compact standard JSON before openGallery starts the server.
        Files.writeString(fotos, feed.toString());
        openGallery(data);
        // Captions start hidden, so one tap shows them; the choice then holds on every page
        // checked below.
        tap(image(0));

        // Each page's expected caption follows from its case. Description and credit join as
        // "Desfile (Ana Gil)", and the anchor keeps only its text. A lone credit stands alone, and
        // two empty fields give the no_caption string.
        String[] captions = {"Desfile (Ana Gil)", "El mapa", "Ana Gil", gallery.get().getString(R.string.no_caption)};
        for (int i = 0; i < captions.length; i++) {
            pager.setCurrentItem(i);
            idle();
            // For page index 1 the expected texts are "2 de 4", "Ocultar" and "El mapa".
            assertEquals(asList((i + 1) + " de 4", "Ocultar", captions[i]), shown(i));
        }
    }

    @Test
    public void zoomStopsSwipingUntilZoomedOutAndNewPagesCount() throws Exception {
        // The served config enables ads and sets the interstitial threshold for galleries to 9.
        openGallery(Start.paying(Start.data(tmp.newFolder(), config -> {
            JsonObject ads = config.getAsJsonObject("ads");
            ads.addProperty("enabled", true);
            ads.getAsJsonObject("interstitial").getAsJsonObject("thresholds").addProperty("galleries", 9);
        })));
        assertEquals(1, SharedPrefsHelpers.getInterstitialCount()); // the gallery itself

        // A double tap zooms the first photo, so the swipe after it must leave the pager on page
        // 0.
        doubleTap(image(0));
        swipe();
        assertEquals(0, pager.getCurrentItem());

        // A second double tap zooms back out. The same swipe now reaches page 1, and that new page
        // raises the count from 1 to 2.
        doubleTap(image(0));
        swipe();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(2, SharedPrefsHelpers.getInterstitialCount());
    }
}
