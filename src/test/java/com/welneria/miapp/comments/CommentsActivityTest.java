/*
 * Robolectric test for CommentsActivity opened from a story's menu. The HTML it loads must embed
 * the Facebook comments plugin for the story's URL. A logout link must load that template again.
 * Back presses step through the WebView history, then reload the template, and only close the
 * screen when the template is current.
 */
package com.welneria.miapp.comments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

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
import org.robolectric.shadows.ShadowWebView;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class CommentsActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void storyCommentsFromTheMenuAndBackSteps() throws Exception {
        // Runs against a temporary copy of the sample data passed through Start.paying.
        StubServer server = StubServer.start(Start.paying(StubServer.copy(StubServer.SAMPLE_DATA, tmp.newFolder())));
        try {
            StoriesActivity stories = FromRow.open(R.id.section_headline_one);
            // Picks the comments entry through the menu id StoriesActivity exposes.
            stories.onOptionsItemSelected(new RoboMenuItem(StoriesActivity.COMMENTS_MENU_ID));
            CommentsActivity comments = Robolectric.buildActivity(CommentsActivity.class,
                    shadowOf(stories).getNextStartedActivity()).setup().get();
            WebView web = comments.findViewById(R.id.comments_web_view);
            ShadowWebView shadow = shadowOf(web);
            // The page is loaded as data with a base URL, so the test can read the HTML string
            // directly.
            String html = shadow.getLastLoadDataWithBaseURL().data;
            // Checks the es_LA SDK, the sample app id and the story URL as the plugin target.
            assertTrue(html.contains("connect.facebook.net/es_LA/sdk.js"));
            assertTrue(html.contains("appId=fb-sample-app"));
            assertTrue(html.contains("data-href=\"http://localhost:8080/noticias/n1.html\""));
            // logging out in the widget loads the template again instead of the logout page
            ShadowWebView.LoadDataWithBaseURL first = shadow.getLastLoadDataWithBaseURL();
            // A true return means the activity handled the logout URL itself; assertNotSame on the
            // record confirms a new load call, not merely equal content.
            assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://m.facebook.com/logout.php"));
            assertNotSame(first, shadow.getLastLoadDataWithBaseURL());

            // the history a device records: the template, then two pages of the widget
            shadow.pushEntryToHistory("about:blank");
            shadow.pushEntryToHistory("https://m.facebook.com/login.php");
            shadow.pushEntryToHistory("https://m.facebook.com/login.php?step=2");
            comments.onBackPressed(); // two pages in: back in the WebView
            // One goBack on the WebView shows the first press stayed inside the widget.
            assertEquals(1, shadow.getGoBackInvocations());
            // Kept so the next press can be checked by identity.
            ShadowWebView.LoadDataWithBaseURL template = shadow.getLastLoadDataWithBaseURL();
            comments.onBackPressed(); // one page in: the template again
            assertNotSame(template, shadow.getLastLoadDataWithBaseURL());
            // Reloading the template doesn't finish the activity.
            assertFalse(comments.isFinishing());
            // Pushed by hand so the template is the current entry again.
            shadow.pushEntryToHistory("about:blank");
            comments.onBackPressed(); // on the template: closes
            assertTrue(comments.isFinishing());
        } finally {
            server.stop();
        }
    }
}
