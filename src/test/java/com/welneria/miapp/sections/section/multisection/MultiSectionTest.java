/*
 * Robolectric tests cover the front page, "Portada", a multisection page that shows one card per
 * child section in a RecyclerView, on phone and tablet qualifiers. front() starts the server and
 * the app, waits for the multisection loading indicator to go, then waits until the list has laid
 * out a view for each adapter item; the tall default qualifiers leave room for that. Data copies
 * append children through addChild and some turn ads on. assertStory takes the next started intent
 * and checks that a card click opened the child's story at the expected index.
 */
package com.welneria.miapp.sections.section.multisection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static stubserver.Screen.find;
import static stubserver.Screen.idle;
import static stubserver.Screen.idleUntil;
import static stubserver.Screen.page;
import static stubserver.Screen.texts;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.gson.JsonObject;
import com.welneria.miapp.R;
import com.welneria.miapp.ads.AdView;
import com.welneria.miapp.sections.SectionsActivity;
import com.welneria.miapp.sections.Start;
import com.welneria.miapp.sections.section.multisection.nativead.SectionNativeAdView;
import com.welneria.miapp.serverconfig.models.Section;
import com.welneria.miapp.stories.StoriesActivity;
import com.welneria.miapp.utils.SharedPrefsHelpers;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1800dp") // every card on the screen
public class MultiSectionTest {
    private static final String FEEDS = "http://localhost:8080/feeds/";
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private StubServer server;
    /**
     * Set by front() and read afterwards by the tests that change pages or pause the activity.
     */
    private ViewPager pager;
    private SectionsActivity activity;

    @After
    public void stop() {
        // Each test calls front(), which starts a server, so server is never null here.
        server.stop();
    }

    /** The front's cards once every child has answered. */
    private RecyclerView front(File data) throws Exception {
        server = StubServer.start(data);
        activity = Start.sections();
        pager = activity.findViewById(R.id.activity_section_pager);
        assertTrue(idleUntil(() -> page(pager).findViewById(R.id.multi_section_loading_indicator).getVisibility() == View.GONE));
        RecyclerView cards = find(page(pager), RecyclerView.class);
        // Not asserted; if fewer views get laid out, later getChildAt lookups return null or the
        // wrong card.
        idleUntil(() -> cards.getChildCount() == cards.getAdapter().getItemCount());
        return cards;
    }

    /** Adds a child with the given feed to the front (Portada) in a config. */
    private static void addChild(JsonObject config, String name, String feed) {
        // The child has only a name and a url and is appended after the existing children, so its
        // card comes last.
        JsonObject child = new JsonObject();
        child.addProperty("name", name);
        child.addProperty("url", FEEDS + feed);
        config.getAsJsonArray("sections").get(0).getAsJsonObject().getAsJsonArray("sections").add(child);
    }

    private static void assertStory(int index, String feed) {
        Intent story = Start.next();
        assertEquals(StoriesActivity.class.getName(), story.getComponent().getClassName());
        // The intent names the index inside the child's feed, the child's feed URL as its section,
        // and "Portada" as section_feed_parent.
        assertEquals(index, story.getIntExtra("story_index", -1));
        assertEquals(FEEDS + feed, ((Section) story.getSerializableExtra("section")).getUrl());
        assertEquals("Portada", story.getStringExtra("section_feed_parent"));
    }

    @Test
    public void phoneCardsOpenTheirChildsStoriesAndMore() throws Exception {
        RecyclerView cards = front(StubServer.SAMPLE_DATA);
        assertTrue(cards.getAdapter() instanceof MultiSectionAdapter);
        // On a phone the header is upper-cased; Últimas has three items, so its card shows three
        // headlines and "Más de ÚLTIMAS".
        assertEquals(Arrays.asList("ÚLTIMAS", "Nuevo parque frente a la bahía", "Vídeo: así será el nuevo puerto",
                "Fotos: la fiesta de la calle Ocho", "Más de ÚLTIMAS"), texts(cards.getChildAt(0)));
        assertEquals("DEPORTES", texts(cards.getChildAt(1)).get(0));
        for (int slot : new int[] {R.id.section_headline_five, R.id.section_divider_five, R.id.section_headline_seven, R.id.section_divider_seven}) {
            assertEquals(View.GONE, cards.getChildAt(0).findViewById(slot).getVisibility()); // no empty rows past three items
        }

        // The header image opens item 0 of its child, headline_two opens item 1, and the "more"
        // label switches the pager to the child's own page.
        cards.getChildAt(0).findViewById(R.id.section_header_image).performClick();
        assertStory(0, "ultimas.json");
        cards.getChildAt(1).findViewById(R.id.section_headline_two).performClick();
        assertStory(1, "deportes.json");
        cards.getChildAt(1).findViewById(R.id.multi_section_more_label).performClick();
        assertEquals("Deportes", pager.getAdapter().getPageTitle(pager.getCurrentItem()));
    }

    @Test
    public void failedChildrenSayUnableToLoad() throws Exception {
        File data = StubServer.copy(StubServer.SAMPLE_DATA, tmp.newFolder());
        // With both children's feeds deleted, no card is laid out and one section_unable_to_load
        // toast names each child.
        assertTrue(new File(data, "www/feeds/ultimas.json").delete() && new File(data, "www/feeds/deportes.json").delete());
        RecyclerView cards = front(data);
        assertEquals(0, cards.getChildCount());
        for (String child : Arrays.asList("Últimas", "Deportes")) {
            assertTrue(ShadowToast.showedToast(RuntimeEnvironment.getApplication().getString(R.string.section_unable_to_load, child)));
        }
    }

    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1600dp")
    public void tabletCoverAndCardsOpenTheirChildsStories() throws Exception {
        // On a tablet, card 0 is a cover holding Últimas' first story, so card 1's first headline
        // opens index 1 of Últimas; card 2 is Deportes, whose second headline is index 1.
        RecyclerView cards = front(StubServer.SAMPLE_DATA);
        assertTrue(cards.getAdapter() instanceof MultiSectionTabletAdapter);
        assertEquals("Nuevo parque frente a la bahía", texts(cards.getChildAt(0)).get(1));
        cards.getChildAt(0).findViewById(R.id.multi_section_header_story_title).performClick();
        assertStory(0, "ultimas.json");
        cards.getChildAt(1).findViewById(R.id.multi_section_headline_one).performClick();
        assertStory(1, "ultimas.json");
        cards.getChildAt(2).findViewById(R.id.multi_section_headline_two).performClick();
        assertStory(1, "deportes.json");
    }

    /** Binds one holder to the card at from and then to the card at to; the texts it shows. */
    @SuppressWarnings("unchecked")
    private static List<String> rebound(RecyclerView cards, int from, int to) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = cards.getAdapter();
        // The holder has the target's view type and is bound first to from, then to to, as
        // RecyclerView reuse would do; any headline the first bind left visible shows up in the
        // returned texts.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(cards, adapter.getItemViewType(to));
        adapter.bindViewHolder(holder, from);
        adapter.bindViewHolder(holder, to);
        return texts(holder.itemView);
    }

    /** A holder reused from a child with more items shows only the shorter child's headline, on phone and on tablet. */
    @Test
    public void reusedCardsShowOnlyTheirOwnHeadlines() throws Exception {
        File data = Start.data(tmp.newFolder(), config -> addChild(config, "Mundo", "mundo.json"));
        RecyclerView cards = front(data); // Últimas (3 items), Deportes (2), Mundo (1)
        // Bound to Últimas, three items, then to Mundo, one item, the holder shows only Mundo's
        // header, one headline and its "more" label.
        assertEquals(Arrays.asList("MUNDO", "Cumbre regional sobre el clima", "Más de MUNDO"), rebound(cards, 0, 2));

        server.stop();
        // The server is stopped before front() starts a new one; the new qualifiers make this
        // start build the tablet layout, whose card headers are not upper-cased.
        RuntimeEnvironment.setQualifiers("sw600dp-w800dp-h1600dp");
        cards = front(data); // cover, Últimas (2 headlines past the cover), Deportes (2), Mundo (1)
        assertTrue(cards.getAdapter() instanceof MultiSectionTabletAdapter);
        assertEquals(Arrays.asList("Mundo", "Cumbre regional sobre el clima", "Más de Mundo"), rebound(cards, 2, 3));
    }

    /** Tablet, ads on, six cards: a reused ad card shows only its own headlines, and ad cards made anew on a refresh get their ad. */
    @Test
    @Config(qualifiers = "sw600dp-w800dp-h1600dp")
    public void tabletAdCardsReusedOrMadeOnRefresh() throws Exception {
        File data = Start.data(tmp.newFolder(), config -> {
            config.getAsJsonObject("ads").addProperty("enabled", true);
            addChild(config, "Local", "local.json");
            addChild(config, "Fotos", "fotos.json");
            addChild(config, "Mundo", "mundo.json");
        });
        RecyclerView cards = front(data); // cover, Últimas, Deportes (ad, 2 items), Local, Fotos, Mundo (ad, 1 item)
        // The Deportes ad card at 2 is rebound to the Mundo ad card at 5.
        assertEquals(Arrays.asList("Mundo", "Cumbre regional sobre el clima", "Más de Mundo"), rebound(cards, 2, 5));

        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity); // refreshes the ad cards
        idle();
        for (int slot : new int[] {2, 5}) { // each asked for its ad, which the stand-in leaves unfilled and removes
            // After the refresh neither ad card keeps an AdView.
            assertNull(find(cards.findViewHolderForAdapterPosition(slot).itemView, AdView.class));
        }
    }

    /** Ads on, with a third child: banner views, a native ad on the first card, an MREC row; the stand-ins fill none. */
    @Test
    public void adsThroughTheStandInsAndInterstitialCount() throws Exception {
        File data = Start.data(tmp.newFolder(), config -> {
            JsonObject ads = config.getAsJsonObject("ads");
            ads.addProperty("enabled", true);
            // The sections threshold of the interstitial is set to 3 for the count checks below.
            ads.getAsJsonObject("interstitial").getAsJsonObject("thresholds").addProperty("sections", 3);
            addChild(config, "Local", "local.json");
        });
        RecyclerView cards = front(data);
        // Four items: Últimas, Deportes, an ad row at index 2, and Local last.
        assertEquals(4, cards.getAdapter().getItemCount());
        // The native ad view sits on the first card, hidden because no ad filled it.
        assertEquals(View.GONE, find(cards.getChildAt(0), SectionNativeAdView.class).getVisibility());
        assertTrue(cards.getChildAt(2) instanceof SectionFrontAd);
        // The ad row stays at zero height while it has no ad.
        assertEquals(0, cards.getChildAt(2).getLayoutParams().height);
        assertEquals("LOCAL", texts(cards.getChildAt(3)).get(0));

        ViewGroup banner = pager.getRootView().findViewById(R.id.activity_sections_banner_ad);
        // The activity's banner container holds two children, the first a PublisherAdView.
        assertEquals(2, banner.getChildCount());
        assertTrue(banner.getChildAt(0) instanceof PublisherAdView);

        assertEquals(1, SharedPrefsHelpers.getInterstitialCount()); // the config fetched at the start
        // After startup the count moves with page changes: going to page 2 adds one, and going to
        // page 3 leaves it at 2.
        pager.setCurrentItem(2);
        assertEquals(2, SharedPrefsHelpers.getInterstitialCount());
        pager.setCurrentItem(3);
        assertEquals(2, SharedPrefsHelpers.getInterstitialCount()); // threshold reached, no ad loaded to show
    }
}
