/*
 * Robolectric tests drive the sections screen against a StubServer that serves the sample data or
 * an edited copy of it. Each screen test first starts the server through start(); then
 * Start.sections() clears the shared singletons, runs LauncherActivity and opens SectionsActivity
 * with the intent the launcher started. Started activities are read through next(), which takes
 * them one at a time from the application's queue, so an assertNull(next()) means nothing was
 * started since the last take. flatteningAndNavRows needs no server or screen and works only on a
 * config parsed from an inline JSON string.
 */
package com.welneria.miapp.sections;

import static com.welneria.miapp.sections.Start.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screen.find;
import static stubserver.Screen.idle;
import static stubserver.Screen.idleUntil;
import static stubserver.Screen.texts;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import androidx.test.platform.app.InstrumentationRegistry;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welneria.miapp.R;
import com.welneria.miapp.about.AboutActivity;
import com.welneria.miapp.alerts.alert.AlertDialogActivity;
import com.welneria.miapp.browser.BrowserActivity;
import com.welneria.miapp.sections.models.NavItem;
import com.welneria.miapp.sections.section.feedsection.SectionFeedFragment;
import com.welneria.miapp.sections.section.multisection.MultiSectionFeedFragment;
import com.welneria.miapp.sections.section.videosection.SectionVideoFragment;
import com.welneria.miapp.sections.section.websection.SectionWebFragment;
import com.welneria.miapp.serverconfig.models.Section;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.settings.SettingsActivity;
import com.welneria.miapp.utils.Helpers;
import com.welneria.miapp.utils.SharedPrefsHelpers;
import com.welneria.miapp.weather.WeatherSectionFragment;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SectionsActivityTest {
    /**
     * Each test that edits data gets its own directory here, and JUnit deletes it after the test.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * Set by start() and left null by flatteningAndNavRows, which is why stop() checks it before
     * stopping.
     */
    private StubServer server;

    @After
    public void stop() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * The server must be up before Start.sections(), because that call waits until the pager has
     * pages or another screen was started, and the config and feeds come from this server.
     */
    private SectionsActivity start(File data) throws Exception {
        server = StubServer.start(data);
        return Start.sections();
    }

    @Test
    public void pagesByTypeTabsAndMenu() throws Exception {
        // The sample config gives eight pages: weather first, the front as one multisection page,
        // four feed pages, a video page and a web page.
        SectionsActivity activity = start(StubServer.SAMPLE_DATA);
        ViewPager pager = activity.findViewById(R.id.activity_section_pager);
        SectionsPagerAdapter pages = (SectionsPagerAdapter) pager.getAdapter();
        List<String> titles = new ArrayList<>();
        List<Class<?>> types = new ArrayList<>();
        // getItem builds the fragment for each index; only its class is compared, not its state.
        for (int i = 0; i < pages.getCount(); i++) {
            titles.add(pages.getPageTitle(i).toString());
            types.add(pages.getItem(i).getClass());
        }
        assertEquals(Arrays.asList("El Tiempo", "Portada", "Local", "Mundo", "Deportes", "Fotos", "Vídeos", "Tráfico"), titles);
        assertEquals(Arrays.asList(WeatherSectionFragment.class, MultiSectionFeedFragment.class, SectionFeedFragment.class,
                SectionFeedFragment.class, SectionFeedFragment.class, SectionFeedFragment.class,
                SectionVideoFragment.class, SectionWebFragment.class), types);
        // The pager opens on index 1, the front, not on the weather page at index 0.
        assertEquals(1, pager.getCurrentItem());

        // The search action lives in the toolbar's menu and stays hidden until
        // showWeatherSearchBox shows it already expanded; closeWeatherSearch hides it again.
        MenuItem search = find(activity.getWindow().getDecorView(), Toolbar.class).getMenu().findItem(R.id.action_search);
        assertFalse(search.isVisible());
        activity.showWeatherSearchBox();
        assertTrue(search.isVisible() && search.isActionViewExpanded());
        activity.closeWeatherSearch();
        assertFalse(search.isVisible());

        // clickMenuItem runs the activity's own menu handling, and next() takes the intent it
        // started; the about screen gets the whole ServerConfig as an extra, and the sample has
        // one alert.
        shadowOf(activity).clickMenuItem(R.id.action_about);
        Intent about = next();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        assertEquals(1, ((ServerConfig) about.getSerializableExtra("server_config")).getAlerts().length);
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        assertEquals(SettingsActivity.class.getName(), next().getComponent().getClassName());
    }

    @Test
    public void drawerRowsGoToPagesAndLinks() throws Exception {
        // Section rows move the pager without starting any activity; "Deportes" is page 4 in the
        // pager order checked above.
        SectionsActivity activity = start(StubServer.SAMPLE_DATA);
        ViewPager pager = activity.findViewById(R.id.activity_section_pager);
        ExpandableListView nav = activity.findViewById(R.id.left_drawer);

        tap(nav, "Deportes");
        assertEquals(4, pager.getCurrentItem());
        // "Noticias" is a group row: tapping it expands group 3 instead of changing the page,
        // which makes its child "Mundo" reachable by tap, and Mundo then moves the pager to 3.
        tap(nav, "Noticias");
        assertTrue(nav.isGroupExpanded(3));
        tap(nav, "Mundo");
        assertEquals(3, pager.getCurrentItem());
        assertNull(next());

        // Link rows start activities: "Edición impresa" opens the in-app BrowserActivity with a
        // url extra, while "Sitio web" fires ACTION_VIEW with the same page as its data.
        tap(nav, "Edición impresa");
        Intent print = next();
        assertEquals(BrowserActivity.class.getName(), print.getComponent().getClassName());
        assertEquals("http://localhost:8080/pages/edicion.html", print.getStringExtra("url"));
        tap(nav, "Enlaces");
        // Expanding "Enlaces", group 10, collapses "Noticias", group 3.
        assertTrue(nav.isGroupExpanded(10));
        assertFalse(nav.isGroupExpanded(3));
        tap(nav, "Sitio web");
        Intent web = next();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("http://localhost:8080/pages/edicion.html", web.getDataString());
        // Neither link row moved the pager from page 3.
        assertEquals(3, pager.getCurrentItem());
    }

    /**
     * getCount covers only visible rows, group rows plus the children of expanded groups, so a
     * child row is found only after its group was expanded; the first row whose NavItem name
     * matches is clicked, and a name not found fails the test.
     */
    private static void tap(ExpandableListView nav, String name) {
        for (int i = 0; i < nav.getCount(); i++) {
            if (name.equals(((NavItem) nav.getItemAtPosition(i)).getName())) {
                nav.performItemClick(null, i, nav.getItemIdAtPosition(i));
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    @Test
    public void pullToRefreshAsksForANewConfigOrSaysOffline() throws Exception {
        SectionsActivity activity = start(StubServer.SAMPLE_DATA);
        ViewPager pager = activity.findViewById(R.id.activity_section_pager);
        // The baseline counts the config requests made at startup; each pull on the front page is
        // expected to add exactly one.
        int configs = count("/config.json");
        front(pager).onRefresh();
        assertTrue(idleUntil(() -> count("/config.json") == configs + 1));

        // a second sections screen resumed beside this one (two windows) is on the bus too, and leaves it on pause
        Robolectric.buildActivity(SectionsActivity.class, activity.getIntent()).setup().pause();
        // Any config request made while the second screen was set up falls into the new baseline
        // below, not into the next check.
        idle();
        int refreshed = count("/config.json");
        front(pager).onRefresh();
        assertTrue(idleUntil(() -> count("/config.json") == refreshed + 1));

        Application app = RuntimeEnvironment.getApplication();
        // With no active network the pull shows the no_connection toast; the count still at
        // refreshed + 1 after idle() shows that no request was sent.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        front(pager).onRefresh();
        assertEquals(app.getString(R.string.no_connection), ShadowToast.getTextOfLatestToast());
        idle();
        assertEquals(refreshed + 1, count("/config.json"));
    }

    /** The current page's fragment, which a pull on its list calls. */
    private static SwipeRefreshLayout.OnRefreshListener front(ViewPager pager) {
        // instantiateItem at the current index returns the fragment the adapter holds for that
        // page; the cast throws ClassCastException if that fragment is not an OnRefreshListener.
        return (SwipeRefreshLayout.OnRefreshListener) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    private int count(String path) {
        // Every request whose logged path ends with path counts, so each repeated fetch adds one;
        // the stream's long count is narrowed to int.
        return (int) server.requests.stream().filter(r -> r.endsWith(path)).count();
    }

    @Test
    public void alertsSlideInAndStayClosedButPersistentOnesReturn() throws Exception {
        // The copy gets a second alert cloned from the first, with its own timestamp, the
        // persistent flag and the header "Siempre".
        File data = Start.data(tmp.newFolder(), config -> {
            JsonObject persistent = config.getAsJsonArray("alerts").get(0).getAsJsonObject().deepCopy();
            persistent.addProperty("timestamp", "1718000001");
            persistent.addProperty("persistent", true);
            persistent.addProperty("header_text", "Siempre");
            config.getAsJsonArray("alerts").add(persistent);
        });
        SectionsActivity activity = start(data);
        View alerts = activity.findViewById(R.id.alerts_view);
        View pager = activity.findViewById(R.id.activity_section_pager);
        // The bar slides in by pushing the pager down: the wait ends when the pager's top margin
        // equals the bar's measured height and is above zero, so a bar measured at zero height
        // cannot pass.
        assertTrue(idleUntil(() -> margin(pager) == alerts.getMeasuredHeight() && margin(pager) > 0));
        assertTrue(texts(alerts).containsAll(Arrays.asList("Aviso", "Cierre de vías en el centro este fin de semana.", "Más", "Siempre")));

        // One close click records both alerts as closed under their timestamps, the ordinary one
        // and the persistent one through separate helpers, and the margin goes back to 0.
        alerts.findViewById(R.id.alerts_close).performClick();
        assertTrue(idleUntil(() -> margin(pager) == 0));
        assertTrue(SharedPrefsHelpers.hasAlertBeenClosed("1718000000"));
        assertTrue(SharedPrefsHelpers.hasPersistentAlertBeenClosed("1718000001"));

        // Start.sections() clears the singletons but not the shared preferences, so on this fresh
        // start only the persistent alert returns; this list is exact, without "Aviso" and now
        // with "Cerrar".
        activity = Start.sections();
        View again = activity.findViewById(R.id.alerts_view);
        View pagerAgain = activity.findViewById(R.id.activity_section_pager);
        assertTrue(idleUntil(() -> margin(pagerAgain) > 0));
        assertEquals(Arrays.asList("Siempre", "Cierre de vías en el centro este fin de semana.", "Más", "Cerrar"), texts(again));
    }

    private static int margin(View pager) {
        // The cast assumes the pager's parent is a RelativeLayout; topMargin is the offset the
        // alerts bar adds.
        return ((RelativeLayout.LayoutParams) pager.getLayoutParams()).topMargin;
    }

    @Test
    public void forceUpdateOpensTheAlertDialogInsteadOfSections() throws Exception {
        // Making the first alert a force_update with a link sends startup to AlertDialogActivity
        // and leaves the pager with zero pages.
        File data = Start.data(tmp.newFolder(), config -> {
            JsonObject alert = config.getAsJsonArray("alerts").get(0).getAsJsonObject();
            alert.addProperty("type", "force_update");
            alert.addProperty("header_text", "Actualice");
            alert.addProperty("link", "http://localhost:8080/pages/edicion.html");
        });
        SectionsActivity activity = start(data);
        Intent dialog = next();
        assertEquals(AlertDialogActivity.class.getName(), dialog.getComponent().getClassName());
        assertEquals(0, ((ViewPager) activity.findViewById(R.id.activity_section_pager)).getAdapter().getCount());

        // The dialog is built from the intent that was started; its content shows the header, the
        // message and the link label, and its button starts a view intent for the alert's link.
        AlertDialogActivity shown = Robolectric.buildActivity(AlertDialogActivity.class, dialog).setup().get();
        assertEquals(Arrays.asList("Actualice", "Cierre de vías en el centro este fin de semana.", "Más"),
                texts(shown.findViewById(android.R.id.content)));
        shown.findViewById(R.id.alert_dialog_button).performClick();
        assertEquals("http://localhost:8080/pages/edicion.html", next().getDataString());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(activity);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(activity); // back to it: no sections, no crash
    }

    /** Weather first, a split root replaced by its children, a multisection kept whole; nav rows point at those pages. */
    @Test
    public void flatteningAndNavRows() {
        // Gson reads the single-quoted keys and strings; the config has weather on, a multisection
        // root, a root split into two children, a plain root, and one more_options label holding
        // an external link.
        String json = "{'weather':{'accuweather':{'enabled':true}},'sections':["
                + "{'name':'Front','type':'multisection','sections':[{'name':'A'},{'name':'B'}]},"
                + "{'name':'News','ad_channel':'noticias','sections':[{'name':'Local'},{'name':'World','ad_channel':'mundo'}]},"
                + "{'name':'Sports','ad_sect':'deportes'}],"
                + "'more_options':[{'type':'label','name':'Links','more_options':[{'type':'external_link','name':'Web','url':'u'}]}]}";
        ServerConfig config = new Gson().fromJson(json, ServerConfig.class);
        // Rows read name/adSect/adChannel: weather comes first as "El Tiempo" with channel
        // "Weather", Front stays whole, News gives way to Local and World, and Sports keeps its
        // ad_sect "deportes"; Local gets the parent's name "News" as its channel, not the parent's
        // ad_channel, while World keeps its own "mundo".
        Section[] flat = Helpers.flattenServerConfigSections(config);
        List<String> flatRows = new ArrayList<>();
        for (Section section : flat) {
            flatRows.add(section.getName() + "/" + section.getAdSect() + "/" + section.getAdChannel());
        }
        assertEquals(Arrays.asList("El Tiempo/El Tiempo/Weather", "Front/Front/Front", "Local/Local/News",
                "World/World/mundo", "Sports/deportes/Sports"), flatRows);

        // Rows read type:name:flatPosition, with children indented and followed by their url;
        // section rows have an empty type.
        List<String> navRows = new ArrayList<>();
        for (NavItem item : Helpers.getNavItems(config)) {
            navRows.add(item.getType() + ":" + item.getName() + ":" + item.getFlatPosition());
            for (NavItem child : item.getNavItems()) {
                navRows.add("  " + child.getType() + ":" + child.getName() + ":" + child.getFlatPosition() + ":" + child.getUrl());
            }
        }
        // Flat positions point into the flat array above: Front 1, News 2 (its first child,
        // Local), World 3, Sports 4; heading, label and link rows carry 0.
        assertEquals(Arrays.asList("heading:Secciones:0", ":El Tiempo:0", ":Front:1", ":News:2", "  :Local:2:", "  :World:3:",
                ":Sports:4", "heading:Más:0", "label:Links:0", "  external_link:Web:0:u"), navRows);

        // The one "true" becomes "false", turning weather off, and the regex swaps the whole
        // more_options array for an empty one; Front then sits at flat index 0, and the drawer has
        // neither the weather row nor the "Más" heading.
        config = new Gson().fromJson(json.replace("true", "false").replaceFirst("'more_options'.*]}]", "'more_options':[]"), ServerConfig.class);
        assertEquals("Front", Helpers.flattenServerConfigSections(config)[0].getName());
        assertEquals(Arrays.asList("Secciones", "Front", "News", "Sports"), names(Helpers.getNavItems(config)));
    }

    private static List<String> names(List<NavItem> items) {
        // Only top-level names are collected; children are not walked.
        List<String> names = new ArrayList<>();
        for (NavItem item : items) {
            names.add(item.getName());
        }
        return names;
    }
}
