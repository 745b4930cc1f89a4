/*
 * Robolectric tests of the video section, the video pager, and the YouTube and in-app players, run
 * against a stub server on a copy of the sample data. setUp edits config.json to turn on ads, an
 * interstitial count of 3 and Adobe tracking, and then starts the server. Analytics calls are
 * captured by ShadowAnalytics into a static list that setUp clears. The helpers openVideo,
 * playStoryVideo and videoPage walk from the app's start to a video page or player, and
 * videoViewHit waits for the hit a player sends when it closes.
 */
package com.welneria.miapp.videos;

import static com.welneria.miapp.sections.Start.next;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screen.*;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.VideoView;

import com.adobe.mobile.Analytics;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.gson.Gson;
import com.welneria.miapp.R;
import com.welneria.miapp.ads.videos.VideoAdHelpers;
import com.welneria.miapp.sections.Start;
import com.welneria.miapp.sections.section.models.sectionfeed.VideoAd;
import com.welneria.miapp.stories.FromRow;
import com.welneria.miapp.stories.StoriesActivity;
import com.welneria.miapp.stories.story.StoryWebViewJSInterface;
import com.welneria.miapp.utils.SharedPrefsHelpers;
import com.welneria.miapp.videos.video.VideoDetailJSInterface;
import com.welneria.miapp.videos.video.videoplayer.VideoPlayerActivity;
import com.welneria.miapp.videos.video.youtubeplayer.YouTubePlayerActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.StubServer;

/**
 * The shadow replaces Analytics' static calls; listing com.adobe.mobile as instrumented lets
 * Robolectric swap it in for that library's classes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = VideosTest.ShadowAnalytics.class, instrumentedPackages = "com.adobe.mobile")
public class VideosTest {
    /**
     * The playlist request as the stub server records it, without scheme; tests count how often it
     * appears.
     */
    private static final String PLAYLIST = "localhost/youtube/playlist.json?part=snippet&playlistId=PLmiapp&key=yt-sample-key";
    /**
     * The expected ad tag with the default size, position, language and unit; [referrer_url] and
     * [timestamp] stay literal. adTagComesFromFirstVideoAd derives other tags from it by replacing
     * parts.
     */
    private static final String AD_TAG = "http://pubads.g.doubleclick.net/gampad/ads?sz=640x480&vpos=preroll&hl=es"
            + "&gdfp_req=1&client=googima&iu=/0/miapp/phone&env=vp&output=vast&url=[referrer_url]&impl=s"
            + "&unviewed_position_start=1&cust_params=&correlator=[timestamp]";

    /** What the app hands to Adobe Analytics: "name {context data}". */
    @Implements(Analytics.class)
    public static class ShadowAnalytics {
        /**
         * Static so the shadow's static methods can reach it, which is why setUp clears it. A
         * CopyOnWriteArrayList lets tests stream it while a hit is being added.
         */
        static final List<String> hits = new CopyOnWriteArrayList<>();

        @Implementation
        public static void trackAction(String action, Map<String, Object> data) {
            // The data map is printed with Map's toString, so a hit reads like "appvideoview
            // {appvidid=yt-resumen1, …}" and tests can search for "key=value".
            hits.add(action + " " + data);
        }

        @Implementation
        public static void trackState(String state, Map<String, Object> data) {
            hits.add(state + " " + data);
        }
    }

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File data;
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        data = StubServer.copy(StubServer.SAMPLE_DATA, tmp.newFolder());
        // Each replace only acts on that exact text in the sample config; if the text is not
        // found, the setting stays as it was.
        File config = new File(data, "www/config.json"); // tracking and ads on, an interstitial every 3 videos
        Files.writeString(config.toPath(), Files.readString(config.toPath())
                .replace("\"ads\": {\"enabled\": false", "\"ads\": {\"enabled\": true").replace("\"videos\": 0", "\"videos\": 3")
                .replace("\"omniture\": {\"enabled\": false", "\"omniture\": {\"enabled\": true"));
        server = StubServer.start(data);
        // Hits left by the previous test are dropped so that counts start at zero.
        ShadowAnalytics.hits.clear();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** From the app's start: the Vídeos tab, then a tap on a row. */
    private static VideosActivity openVideo(int row) throws Exception {
        // The row's position is passed as both position and id, and the launched intent is built
        // into a VideosActivity.
        ListView rows = Start.rows(Start.tab("Vídeos"));
        rows.performItemClick(rows.getChildAt(row), row, row);
        VideosActivity activity = Robolectric.buildActivity(VideosActivity.class, next()).setup().get();
        // Idling lets the pager's first page load before callers inspect it.
        idle();
        return activity;
    }

    /** The one video hit the player sends when it closes. */
    private static String videoViewHit() throws Exception {
        // The trailing space in "appvideoview " keeps longer names with the same start from
        // matching; the first such hit is returned.
        assertTrue(idleUntil(() -> ShadowAnalytics.hits.stream().anyMatch(h -> h.startsWith("appvideoview "))));
        return ShadowAnalytics.hits.stream().filter(h -> h.startsWith("appvideoview ")).findFirst().get();
    }

    private static WebView videoPage(VideosActivity activity) {
        // The WebView of the page the pager currently shows.
        return find(page(activity.findViewById(R.id.activity_videos_pager)), WebView.class);
    }

    @Test
    public void videoSectionListsPlayableVideosAndOpensOne() throws Exception {
        ViewPager pager = Start.tab("Vídeos");
        int tab = pager.getCurrentItem();
        ListView rows = Start.rows(pager);
        // Opening the tab must have requested the playlist from the stub server.
        assertTrue(server.requests.contains(PLAYLIST));
        // the feed's "Deleted video" is dropped
        assertEquals(2, rows.getChildCount());
        // title and date ("MMM d, yyyy h:mm:ss" and the locale's AM/PM marker)
        assertTrue(String.join("|", texts(rows.getChildAt(0))).matches("Resumen del día\\|jun 10, 2024 2:00:00 p\\..m\\."));
        assertTrue(String.join("|", texts(rows.getChildAt(1))).matches("Entrevista con la alcaldesa\\|jun 8, 2024 9:15:00 a\\..m\\."));

        rows.performItemClick(rows.getChildAt(1), 1, 1);
        Intent videos = next();
        assertEquals(VideosActivity.class.getName(), videos.getComponent().getClassName());
        // The tapped row's index travels as "video_index", here 1 for the second row.
        assertEquals(1, videos.getIntExtra("video_index", -1));

        // away and back: the page is rebuilt from the saved feed, without asking again
        pager.setCurrentItem(0, false);
        idle();
        pager.setCurrentItem(tab, false);
        assertEquals(2, Start.rows(pager).getChildCount());
        assertEquals(1, server.requests.stream().filter(PLAYLIST::equals).count());
    }

    @Test
    public void videoSectionShowsErrorWhenFeedFails() throws Exception {
        // With the playlist file gone, the stub cannot serve it, so the section's feed request
        // fails.
        Files.delete(new File(data, "www/youtube/playlist.json").toPath());
        ViewPager pager = Start.tab("Vídeos");
        // Waits until the page shows any text, then expects the one no-content message and a
        // hidden loading indicator.
        assertTrue(idleUntil(() -> !texts(page(pager)).isEmpty()));
        assertTrue(server.requests.contains(PLAYLIST));
        View page = page(pager);
        assertEquals(List.of(page.getContext().getString(R.string.no_section_content)), texts(page));
        assertEquals(View.GONE, page.findViewById(R.id.loading_indicator).getVisibility());
    }

    @Test
    public void videosPagerShowsVideoPageAndPlaysIt() throws Exception {
        VideosActivity activity = openVideo(0);
        ViewPager pager = activity.findViewById(R.id.activity_videos_pager);
        assertEquals("Vídeos", activity.getSupportActionBar().getTitle());
        assertEquals(2, pager.getAdapter().getCount());
        // The HTML last loaded into the page's WebView is checked for each filled-in part:
        // counter, video id, play link, image, title, byline with date, and description.
        String html = shadowOf(videoPage(activity)).getLastLoadDataWithBaseURL().data;
        for (String shown : new String[] {"Video 1 de 2", "id=yt-resumen1", "href=javascript:Android.playVideo()",
                "src=http://localhost:8080/images/yt1.png", "<h2>Resumen del día</h2>", "MiApp - jun 10, 2024 2:00:00 p.",
                "Las noticias del lunes."}) {
            assertTrue(shown, html.contains(shown));
        }
        // No "%name%" placeholder is left unfilled anywhere in the page.
        assertFalse(html.matches("(?s).*%[a-z_]+%.*"));
        View banner = activity.getSupportFragmentManager()
                .findFragmentByTag(activity.getString(R.string.videos_banner_ad_fragment_tag)).getView();
        assertNotNull(find(banner, PublisherAdView.class));
        // Each shown video page adds one to the interstitial count and sends one video_page hit.
        // Going from 1 to 2 stays under the 3 set in setUp.
        assertEquals(1, SharedPrefsHelpers.getInterstitialCount());
        assertEquals(1, ShadowAnalytics.hits.stream().filter(h -> h.startsWith("video_page ")).count());

        pager.setCurrentItem(1);
        idle();
        assertEquals(2, SharedPrefsHelpers.getInterstitialCount());
        assertEquals(2, ShadowAnalytics.hits.stream().filter(h -> h.startsWith("video_page ")).count());

        ((VideoDetailJSInterface) shadowOf(videoPage(activity)).getJavascriptInterface("Android")).playVideo();
        Intent player = next();
        assertEquals(YouTubePlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("yt-entrevista2", player.getStringExtra("video_id"));
        assertEquals("yt-sample-key", player.getStringExtra("youtube_api_key"));
    }

    @Test
    public void youTubePlayerTracksSecondsPlayedAndClosesOnOutsideTap() throws Exception {
        VideosActivity videos = openVideo(0);
        ((VideoDetailJSInterface) shadowOf(videoPage(videos)).getJavascriptInterface("Android")).playVideo();
        ActivityController<YouTubePlayerActivity> player = Robolectric.buildActivity(YouTubePlayerActivity.class, next()).setup();
        // Three seconds of main-looper time pass, which the closing hit reports as
        // appvidplayback=3.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        // A tap on the player's outer layout closes it.
        player.get().findViewById(R.id.activity_video_layout).performClick();
        assertTrue(player.get().isFinishing());
        // The hit is only expected after the player has been taken through pause, stop and
        // destroy.
        player.pause().stop().destroy();
        String hit = videoViewHit();
        for (String sent : new String[] {"appvidid=yt-resumen1", "appvidplayback=3", "appvidsource=YTchannel: External"}) {
            assertTrue(hit, hit.contains(sent));
        }
    }

    /** From the app's start: the story with a video and a stream, then its play link. */
    private static ActivityController<VideoPlayerActivity> playStoryVideo(String type) throws Exception {
        // The story with a video and a stream is opened, and its page's JavaScript interface plays
        // item 0 with the given type.
        StoriesActivity stories = FromRow.open(R.id.section_headline_two);
        ViewPager storyPager = stories.findViewById(R.id.activity_stories_pager);
        ((StoryWebViewJSInterface) shadowOf(find(page(storyPager), WebView.class)).getJavascriptInterface("Android"))
                .playVideo(0, type);
        // The controller is returned unbuilt so each test picks which lifecycle steps to run.
        return Robolectric.buildActivity(VideoPlayerActivity.class, next());
    }

    @Test
    public void storyVideoPlaysItsAdThenTheContent() throws Exception {
        ActivityController<VideoPlayerActivity> controller = playStoryVideo("video").create().start().resume();
        VideoPlayerActivity activity = controller.get();
        VideoView player = activity.findViewById(R.id.video_player);
        View loading = activity.findViewById(R.id.video_player_loading_indicator);
        TextView error = activity.findViewById(R.id.video_player_error_message);
        // the ad request is out: the content waits
        assertNull(shadowOf(player).getVideoPath());
        assertEquals(View.VISIBLE, loading.getVisibility());

        idle();
        // The stub has no ad server, so the ad request fails and its error log carries AD_TAG; the
        // content then starts.
        assertTrue(ShadowLog.getLogsForTag("Ad Error").get(0).msg.contains(AD_TAG));
        assertEquals("http://localhost:8080/videos/puerto.mp4", shadowOf(player).getVideoPath());
        assertTrue(player.isPlaying());
        // The prepared callback hides the loading indicator, and an error callback afterwards
        // shows the error message.
        shadowOf(player).getOnPreparedListener().onPrepared(null);
        assertEquals(View.GONE, loading.getVisibility());
        assertEquals(View.GONE, error.getVisibility());
        shadowOf(player).getOnErrorListener().onError(null, 1, 0);
        assertEquals(View.VISIBLE, error.getVisibility());

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Robolectric's configurationChange keeps the same activity only when that activity
        // handles the change itself. Here it does, and in landscape the container fills the
        // height.
        controller.configurationChange(landscape);
        assertSame(activity, controller.get());
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT,
                activity.findViewById(R.id.video_player_container).getLayoutParams().height);

        activity.findViewById(R.id.video_player_layout).performClick();
        assertTrue(activity.isFinishing());
        controller.pause().stop().destroy();
        String hit = videoViewHit();
        // The closing hit records the one failed ad and the in-app source "MI".
        assertTrue(hit, hit.contains("appadfailedtoloadcount=1") && hit.contains("appvidsource=MI"));
    }

    @Test
    public void storyStreamPlaysWithoutAd() throws Exception {
        VideoView player = playStoryVideo("stream").create().get().findViewById(R.id.video_player);
        // A stream gets its .m3u8 path straight away, and no "Ad Error" log appears after idling,
        // so no ad was asked for.
        assertEquals("http://localhost:8080/videos/puerto.m3u8", shadowOf(player).getVideoPath());
        idle();
        assertTrue(ShadowLog.getLogsForTag("Ad Error").isEmpty());
    }

    @Test
    public void adTagComesFromFirstVideoAd() {
        // Only the first ad is used. It has no size, which gives sz=400x300; midroll, hl=en and
        // cust_params=k=v come from its fields, and the unit comes from the second argument.
        VideoAd[] ads = new Gson().fromJson("[{\"vpos\":\"midroll\",\"language\":\"en\",\"custom_parameters\":\"k=v\"},"
                + "{\"size\":\"300x250\",\"vpos\":\"postroll\"}]", VideoAd[].class);
        assertEquals(AD_TAG.replace("640x480", "400x300").replace("preroll", "midroll").replace("hl=es", "hl=en")
                        .replace("/0/miapp/phone", "/u").replace("cust_params=", "cust_params=k=v"),
                VideoAdHelpers.getVideoAdTag(VideoAdHelpers.getFirstVideoAd(ads), "/u"));
        // With no ads the tag is an empty string.
        assertEquals("", VideoAdHelpers.getVideoAdTag(VideoAdHelpers.getFirstVideoAd(new VideoAd[0]), "/u"));
    }

    @Test
    public void unparsableDateIsShownAsGiven() {
        // A date that does not fit the expected input format comes back unchanged.
        assertEquals("2024-06-10T14:00:00Z", YouTubeDataHelpers.formatDate("2024-06-10T14:00:00Z"));
    }
}
