/*
 * Robolectric tests for BrowserActivity. The first opens it from a link in a story page, then
 * checks the progress bar, links inside the page, a mailto link, the open-in-browser menu and back
 * navigation. The second checks which url extras it loads and which it rejects. The first test
 * runs against a stub server serving a copy of the sample data. WebView history entries are pushed
 * by hand to match what a device would record.
 */
package com.welneria.miapp.browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screen.find;
import static stubserver.Screen.page;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welneria.miapp.R;
import com.welneria.miapp.sections.Start;
import com.welneria.miapp.stories.FromRow;
import com.welneria.miapp.stories.StoriesActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class BrowserActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void storyLinkOpensTheBrowserWithProgressMenuAndHistory() throws Exception {
        // Works on a temporary copy of the sample data passed through Start.paying.
        StubServer server = StubServer.start(Start.paying(StubServer.copy(StubServer.SAMPLE_DATA, tmp.newFolder())));
        try {
            // Opens the story behind the first headline row.
            StoriesActivity stories = FromRow.open(R.id.section_headline_one);
            WebView story = find(page(stories.findViewById(R.id.activity_stories_pager)), WebView.class);
            // Reports the story's first load as finished before a second URL is loaded in the same
            // WebView.
            shadowOf(story).getWebViewClient().onPageFinished(story, "http://localhost/");
            story.loadUrl("http://localhost:8080/pages/legal.html");
            // The browser is built from the intent the story started for the legal page.
            BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class,
                    shadowOf(stories).getNextStartedActivity()).setup().get();
            WebView web = browser.findViewById(R.id.activity_browser_web_view);
            assertEquals("http://localhost:8080/pages/legal.html", shadowOf(web).getLastLoadedUrl());
            shadowOf(web).pushEntryToHistory("http://localhost:8080/pages/legal.html"); // as a device records it

            ProgressBar bar = browser.findViewById(R.id.activity_browser_progress_bar);
            WebChromeClient chrome = shadowOf(web).getWebChromeClient();
            // At 100 the bar hides; any lower value shows it with that progress, here 40.
            chrome.onProgressChanged(web, 100);
            assertEquals(View.GONE, bar.getVisibility());
            chrome.onProgressChanged(web, 40);
            assertEquals(View.VISIBLE, bar.getVisibility());
            assertEquals(40, bar.getProgress());

            // An http link inside the page loads in the same WebView.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://localhost:8080/pages/trafico.html");
            assertEquals("http://localhost:8080/pages/trafico.html", shadowOf(web).getLastLoadedUrl());
            shadowOf(web).pushEntryToHistory("http://localhost:8080/pages/trafico.html");
            // A mailto link instead starts an email intent, wrapped in EXTRA_INTENT, with the
            // address as the first recipient.
            shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "mailto:lectores@example.com");
            Intent email = shadowOf(browser).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals("lectores@example.com", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

            browser.onOptionsItemSelected(new RoboMenuItem(R.id.action_open_in_browser));
            Intent external = shadowOf(browser).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, external.getAction());
            // The external intent carries the legal page the browser was opened with, even though
            // the trafico page was loaded after it.
            assertEquals(Uri.parse("http://localhost:8080/pages/legal.html"), external.getData());

            browser.onBackPressed(); // back to the first page, then out
            // The first press made one goBack; the second, with one entry left, finishes the
            // activity.
            assertEquals(1, shadowOf(web).getGoBackInvocations());
            browser.onBackPressed();
            assertTrue(browser.isFinishing());
        } finally {
            server.stop();
        }
    }

    @Test
    public void onlyHttpAndHttpsUrlsLoad() {
        // Each pair is the url extra and the URL expected to load, where null means nothing loads.
        // Surrounding quotes, even percent-encoded after about:, are stripped; ftp and a missing
        // extra are refused.
        String[][] loads = {{"https://localhost/a", "https://localhost/a"}, {"\"http://localhost/b\"", "http://localhost/b"},
                {"about:%22http://localhost/c%22", "http://localhost/c"}, {"ftp://localhost/d", null}, {null, null}};
        for (String[] load : loads) {
            BrowserActivity browser = Robolectric.buildActivity(BrowserActivity.class,
                    new Intent().putExtra("url", load[0])).setup().get();
            WebView web = browser.findViewById(R.id.activity_browser_web_view);
            // load[0] is the assertion message, so a failure names its case.
            assertEquals(load[0], load[1], shadowOf(web).getLastLoadedUrl());
            TextView error = browser.findViewById(R.id.activity_browser_error);
            // Refused URLs show the error text; loaded ones leave it empty.
            assertEquals(load[0], load[1] == null ? "No se puede abrir esta dirección." : "", error.getText().toString());
        }
    }
}
