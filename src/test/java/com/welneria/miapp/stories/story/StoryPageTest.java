/*
 * Checks how a story page is built and how it reacts to taps. Two tests run StoriesActivity
 * against a stub server and inspect the HTML loaded into the page's WebView, plus the intents
 * started through its "Android" bridge and its WebView clients. The other two call
 * BuildStoryHtmlAsyncTask.doInBackground directly on an item parsed from JSON, with ads taken from
 * the stub config.json and switched on or off. All HTML checks are substring matches, so they pin
 * exact markup, spacing and attribute order.
 */
package com.welneria.miapp.stories.story;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screen.find;
import static stubserver.Screen.page;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welneria.miapp.R;
import com.welneria.miapp.sections.Start;
import com.welneria.miapp.browser.BrowserActivity;
import com.welneria.miapp.gallery.GalleryActivity;
import com.welneria.miapp.sections.section.models.sectionfeed.Item;
import com.welneria.miapp.serverconfig.models.Ads;
import com.welneria.miapp.serverconfig.models.Section;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.stories.FromRow;
import com.welneria.miapp.stories.StoriesActivity;
import com.welneria.miapp.videos.video.videoplayer.VideoPlayerActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.regex.Pattern;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class StoryPageTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void pageIsBuiltFromTheItemAndItsBridgeOpensMediaAndGallery() throws Exception {
        StubServer server = StubServer.start(Start.paying(StubServer.copy(StubServer.SAMPLE_DATA, tmp.newFolder())));
        try {
            StoriesActivity stories = FromRow.open(R.id.section_headline_one);
            String html = FromRow.html(stories);
            for (String part : new String[]{"<div class=\"app_story_lead\" onclick=\"Android.showStoryPhotos()\">",
                    "10 DE JUNIO DE 2024", "<h1>Nuevo parque frente a la bahía</h1>", ">Ana Pérez<", ">MIAMI<",
                    ">Abre el sábado<", "Android.facebookShare()", "ES EL MAYOR PARQUE DEL CENTRO", "— La alcaldesa",
                    "<b class=\"app_highline_number\">300</b> árboles nuevos", "onclick=\"Android.playVideo(0, 'video')\""}) {
                // Passing the fragment as the failure message means a failing assertion names the
                // missing piece.
                assertTrue(part, html.contains(part));
            }
            View page = page(stories.findViewById(R.id.activity_stories_pager));
            assertEquals(View.VISIBLE, page.findViewById(R.id.fragment_detail_story_lead_image).getVisibility());

            StoryWebViewJSInterface bridge = (StoryWebViewJSInterface) shadowOf(find(page, WebView.class)).getJavascriptInterface("Android");
            bridge.playVideo(0, "video");
            Intent video = shadowOf(stories).getNextStartedActivity();
            assertEquals(VideoPlayerActivity.class.getName(), video.getComponent().getClassName());
            // Video index 0 of kind "video" is started with the sample file's URL in the
            // "video_url" extra.
            assertEquals("http://localhost:8080/videos/parque.mp4", video.getStringExtra("video_url"));
            bridge.showStoryPhotos();
            assertEquals(GalleryActivity.class.getName(), shadowOf(stories).getNextStartedActivity().getComponent().getClassName());
        } finally {
            server.stop();
        }
    }

    /** An item with every kind of content; v0 and s0 are in the body, so v1 (or s1) leads. */
    private static final String ITEM = "{'title':'T','author':'A','dateline':'D','pub_date':'1718026200000','url':'u',"
            + "'content':'<p>1</p><!-- %video:v0% --><!-- %video:s0% --><!-- %highline_factoid:f% -->"
            + "<!-- %highline_quote:q% --><!-- %highline_number:k% -->','leadtext':[{'text':'L'}],"
            + "'highline_factoids':[{'id':'f','text':'F'}],'highline_quotes':[{'id':'q','text':'Q'}],"
            + "'highline_number_sets':[{'id':'k','set':[{'value':'1','desc':'uno'}]}],"
            + "'assets':{'Photo':[{'url':'p.png','width':'4','height':'3'}],'Gallery':[{'name':'G','images':[{'url':'g.png'}]}],"
            + "'videos':[{'id':'v0','title':'V0','desc':'d'},{'id':'v1','title':'V1','desc':'d'},{'id':'v2','title':'V2','desc':'d'}],"
            + "'stream':[{'id':'s0','title':'S0','desc':'d'},{'id':'s1','title':'S1','desc':'d'}]}}";

    private static String build(String item, boolean adsOn) throws Exception {
        // The path is relative, so the tests must run from the project directory; only ads.enabled
        // is overwritten before binding to ServerConfig.
        JsonObject config = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/data/www/config.json")), "UTF-8")).getAsJsonObject();
        config.getAsJsonObject("ads").addProperty("enabled", adsOn);
        Ads ads = new Gson().fromJson(config, ServerConfig.class).getAds();
        // doInBackground is called on the test thread, so the HTML is built synchronously, here
        // with an empty Section.
        return new BuildStoryHtmlAsyncTask(new Gson().fromJson(item, Item.class), new Section(), ads).doInBackground();
    }

    @Test
    public void builderFillsEveryPlaceholderAndPlaysTheLeadNotInTheBody() throws Exception {
        String html = build(ITEM, true);
        // Any remaining %name% token would mean a placeholder from the template or content was
        // left unreplaced.
        assertFalse(html, Pattern.compile("%[a-z_A-Z:0-9]+%").matcher(html).find());
        // Because v0 is embedded in the body, the lead plays v1; v2, in neither place, is listed
        // under "Más videos".
        assertTrue(html.contains("<div class=\"app_story_lead\" onclick=\"Android.playVideo(1, 'video')\">"));
        assertTrue(html.contains("<div class=\"app_story_video\" onclick=\"Android.playVideo(0, 'video')\">"));
        assertTrue(html.contains("<div class=\"app_story_video\" onclick=\"Android.playVideo(0, 'stream')\">"));
        assertTrue(html.contains("<p class=\"app_story_detail_topline\">L</p>"));
        assertTrue(html.contains("<h3>Más videos</h3><div class=\"app_story_video\" onclick=\"Android.playVideo(2, 'video')\">"));
        // split counts occurrences: one match gives two pieces, and 2 - 1 = 1, so the lead video
        // is not repeated.
        assertEquals(1, html.split("playVideo\\(1, 'video'\\)").length - 1);
        // A single Photo asset gives the singular "1 foto" caption.
        assertTrue(html.contains("<p>1 foto</p>"));
        assertTrue(html.contains("onclick=\"Android.openGallery(0)\""));
        assertTrue(html.contains("defineSlot('/0/miapp/phone'"));

        // no videos: the lead is the first stream outside the body
        String streams = build(ITEM.replace("'videos':[", "'none':["), false);
        // Renaming the videos key leaves only streams; s0 is in the body, so the lead plays stream
        // index 1.
        assertTrue(streams.contains("<div class=\"app_story_lead\" onclick=\"Android.playVideo(1, 'stream')\">"));
    }

    @Test
    public void adsGoAfterTheFourthAndEighthParagraphOrAtTheEnd() throws Exception {
        String nine = ITEM.replace("<p>1</p>", "<p>1</p><p>2</p><p>3</p><p>4</p><p>5</p><p>6</p><p>7</p><p>8</p><p>9</p>");
        String html = build(nine, true);
        // With nine paragraphs, both slots fit inside the body, after paragraphs 4 and 8.
        assertTrue(html.contains("<p>4</p><div class=\"app_story_ad\" id=\"story_ad_1\">"));
        assertTrue(html.contains("<p>8</p><div class=\"app_story_ad\" id=\"story_ad_2\">"));
        // The base item has a single paragraph, so its only ad is appended after the body's last
        // element, which ends in a div.
        assertTrue(build(ITEM, true).contains("</div><div class=\"app_story_ad\" id=\"story_ad_1\">"));
        // With ads off, no ad div appears even when there are enough paragraphs.
        assertFalse(build(nine, false).contains("id=\"story_ad_"));
    }

    @Test
    public void linksGoToDialerEmailPdfViewerAndInAppBrowser() throws Exception {
        StubServer server = StubServer.start(Start.paying(StubServer.copy(StubServer.SAMPLE_DATA, tmp.newFolder())));
        try {
            StoriesActivity stories = FromRow.open(R.id.section_headline_one);
            WebView web = find(page(stories.findViewById(R.id.activity_stories_pager)), WebView.class);
            Intent dial = new Intent(Intent.ACTION_VIEW, Uri.parse("tel:3055550100"));
            ResolveInfo dialer = new ResolveInfo();
            dialer.activityInfo = new ActivityInfo();
            dialer.activityInfo.packageName = "com.example.dialer";
            // Registering a dialer for tel: lets that intent resolve, so the call below can start
            // it.
            shadowOf(stories.getPackageManager()).addResolveInfoForIntent(dial, dialer);

            web.loadUrl("mailto:lectores@example.com"); // while the page loads, only tel: leaves it
            assertNull(shadowOf(stories).getNextStartedActivity());
            web.loadUrl("tel:3055550100");
            assertEquals(dial.getData(), shadowOf(stories).getNextStartedActivity().getData());

            // Calling onPageFinished by hand marks the page loaded; after that, mailto, PDF and
            // web links are intercepted too.
            shadowOf(web).getWebViewClient().onPageFinished(web, "http://localhost/");
            web.loadUrl("mailto:lectores@example.com");
            Intent email = shadowOf(stories).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("lectores@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
            web.loadUrl("http://localhost:8080/docs/plan.pdf");
            // A PDF link is URL-encoded into the url parameter of the Google Docs viewer and
            // opened in the in-app browser.
            assertEquals("http://docs.google.com/viewer?url=http%3A%2F%2Flocalhost%3A8080%2Fdocs%2Fplan.pdf", browserUrl(stories));
            web.loadUrl("http://localhost:8080/pages/legal.html");
            assertEquals("http://localhost:8080/pages/legal.html", browserUrl(stories));

            // a new-window link goes to the page's own view, and so to the browser
            Message message = Message.obtain(new Handler(Looper.getMainLooper()));
            // onCreateWindow fills this transport with the new window's WebView, which is read
            // back below.
            message.obj = web.new WebViewTransport();
            shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, message);
            WebView window = ((WebView.WebViewTransport) message.obj).getWebView();
            shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "http://localhost:8080/pages/trafico.html");
            assertEquals("http://localhost:8080/pages/trafico.html", browserUrl(stories));
            shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "http://localhost:8080/pages/otra.html");
            assertNull(shadowOf(stories).getNextStartedActivity()); // only the window's first url goes on
        } finally {
            server.stop();
        }
    }

    /**
     * Consumes the next started activity, requires it to be BrowserActivity, and returns its "url"
     * extra.
     */
    private static String browserUrl(StoriesActivity stories) {
        Intent intent = shadowOf(stories).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getStringExtra("url");
    }
}
