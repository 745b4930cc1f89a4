/*
 * Checks that a story whose feed item carries a CoverItLive asset shows the live widget in a
 * WebView and routes the widget's new windows. The test copies the sample data into a temporary
 * folder and splices an asset entry into the latest-news feed. It then serves that folder and
 * opens the story pager from the first headline row. It reads the HTML handed to the page's
 * WebView and drives the WebView's client and chrome client through their Robolectric shadows. The
 * server is stopped in a finally block, so a failing assertion does not leave it running.
 */
package com.welneria.miapp.coveritlive;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screen.find;
import static stubserver.Screen.page;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;

import com.welneria.miapp.R;
import com.welneria.miapp.browser.BrowserActivity;
import com.welneria.miapp.sections.Start;
import com.welneria.miapp.stories.FromRow;
import com.welneria.miapp.stories.StoriesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CoverItLiveTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void liveItemShowsTheWidgetAndSendsItsLinksOut() throws Exception {
        // The feed edit below lands on the folder returned here. That folder sits under the rule's
        // temporary folder, which JUnit deletes after the test.
        File data = Start.paying(StubServer.copy(StubServer.SAMPLE_DATA, tmp.newFolder()));
        Path feed = data.toPath().resolve("www/feeds/ultimas.json");
        // replaceFirst takes a regex, so the brace is escaped. Only the first "assets": { in the
        // feed gains the CoverItLive array, ahead of that object's existing keys. If that text is
        // absent, the file is written back unchanged and the assertions below fail.
        Files.write(feed, new String(Files.readAllBytes(feed), UTF_8).replaceFirst("\"assets\": \\{",
                "\"assets\": {\"CoverItLive\": [{\"altcastCode\": \"a1b2c3\"}],").getBytes(UTF_8));
        StubServer server = StubServer.start(data);
        try {
            StoriesActivity stories = FromRow.open(R.id.section_headline_one);
            View page = page(stories.findViewById(R.id.activity_stories_pager));
            WebView web = find(page, WebView.class);
            // The widget is loaded as data with a base URL, not by URL. The last such call
            // therefore holds both the widget's base and the generated HTML, which carries the
            // altcast code and the story's image.
            ShadowWebView.LoadDataWithBaseURL load = shadowOf(web).getLastLoadDataWithBaseURL();
            assertEquals("http://www.coveritlive.com", load.baseUrl);
            assertTrue(load.data.contains("/altcast_code=a1b2c3/"));
            assertTrue(load.data.contains("<img src=\"http://localhost:8080/images/foto1.png\""));
            // The loading spinner must still be visible here, because nothing has reported the
            // page finished yet.
            View spinner = page.findViewById(R.id.cover_it_live_loading_indicator);
            assertEquals(View.VISIBLE, spinner.getVisibility());
            // Robolectric's WebView does not load pages, so the test calls the installed client's
            // onPageFinished itself; that call is what hides the spinner.
            shadowOf(web).getWebViewClient().onPageFinished(web, load.baseUrl);
            assertEquals(View.GONE, spinner.getVisibility());

            // new-window links: the widget's embed pages stay in it, others open the in-app browser
            Message message = Message.obtain(new Handler(Looper.getMainLooper()));
            // onCreateWindow is expected to put a new WebView into the transport held in
            // message.obj, which is where the test reads it back.
            message.obj = web.new WebViewTransport();
            // The arguments mean: not a dialog, and opened by a user gesture.
            shadowOf(web).getWebChromeClient().onCreateWindow(web, false, true, message);
            WebView window = ((WebView.WebViewTransport) message.obj).getWebView();
            // An embed page of the widget opened in the new window is loaded into the original
            // WebView instead, as getLastLoadedUrl on web shows.
            shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "http://www.coveritlive.com/embed.html?id=7");
            assertEquals("http://www.coveritlive.com/embed.html?id=7", shadowOf(web).getLastLoadedUrl());
            // Any other URL starts BrowserActivity with the address in its "url" extra, read here
            // from the story activity's started intents.
            shadowOf(window).getWebViewClient().shouldOverrideUrlLoading(window, "http://localhost:8080/pages/legal.html");
            Intent browser = shadowOf(stories).getNextStartedActivity();
            assertEquals(BrowserActivity.class.getName(), browser.getComponent().getClassName());
            assertEquals("http://localhost:8080/pages/legal.html", browser.getStringExtra("url"));
        } finally {
            server.stop();
        }
    }
}
