/*
 * Exercises sharing a story through the options menu and through the JavaScript bridge that the
 * page's WebView registers as "Android". Before each test a stub server starts on a paying copy of
 * the sample data, the first headline's story opens, and the bridge is taken from the shadow
 * WebView; the server stops after each test. Results are read from started activities, toasts and
 * the latest alert dialog. Apps are made available by registering ResolveInfo entries on the
 * shadow package manager.
 */
package com.welneria.miapp.sharing;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screen.find;
import static stubserver.Screen.page;
import static stubserver.Screen.texts;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.ListView;

import com.welneria.miapp.R;
import com.welneria.miapp.sections.Start;
import com.welneria.miapp.stories.FromRow;
import com.welneria.miapp.stories.StoriesActivity;
import com.welneria.miapp.stories.story.StoryWebViewJSInterface;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShareHelpersTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private static final String TITLE = "Nuevo parque frente a la bahía";
    /**
     * The chooser text joins title and URL with one newline; Facebook and SMS use a blank line
     * between them.
     */
    private static final String URL = "http://localhost:8080/noticias/n1.html";
    private StubServer server;
    private StoriesActivity stories;
    private StoryWebViewJSInterface bridge;

    @Before
    public void openStory() throws Exception {
        server = StubServer.start(Start.paying(StubServer.copy(StubServer.SAMPLE_DATA, tmp.newFolder())));
        stories = FromRow.open(R.id.section_headline_one);
        WebView web = find(page(stories.findViewById(R.id.activity_stories_pager)), WebView.class);
        bridge = (StoryWebViewJSInterface) shadowOf(web).getJavascriptInterface("Android");
    }

    @After
    public void stop() {
        server.stop();
    }

    /**
     * Each call consumes one intent from the shadow's queue, so calls must follow the order in
     * which the actions happened.
     */
    private Intent started() {
        return shadowOf(stories).getNextStartedActivity();
    }

    @Test
    public void shareFromTheMenuAndThePageWithNoAppsInstalled() {
        stories.onOptionsItemSelected(new RoboMenuItem(1)); // Share, when the action bar offers it
        // Menu and email sharing both go through a chooser, so the real send intent is the
        // EXTRA_INTENT inside it.
        Intent send = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(TITLE + "\n" + URL, send.getStringExtra(Intent.EXTRA_TEXT));

        bridge.emailShare();
        Intent email = started().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", email.getType());
        assertEquals(TITLE, email.getStringExtra(Intent.EXTRA_SUBJECT));

        // With no app registered to resolve them, Facebook and SMS sharing fall back to these
        // toasts.
        bridge.facebookShare();
        assertEquals("Facebook no está instalado.", ShadowToast.getTextOfLatestToast());
        bridge.smsShare();
        assertEquals("No hay una app de mensajes.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareGoesToTheOneAppOrAChoiceOfApps() {
        Intent send = new Intent(Intent.ACTION_SEND).setType("text/plain");
        // Facebook and Notas both resolve for plain-text send; Facebook is started directly, while
        // "other" offers a dialog in which Notas is at position 1.
        shadowOf(stories.getPackageManager()).addResolveInfoForIntent(send, app("com.facebook.katana", "Facebook"));
        shadowOf(stories.getPackageManager()).addResolveInfoForIntent(send, app("com.example.notas", "Notas"));
        shadowOf(stories.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("sms:")), app("com.example.sms", "Mensajes"));

        bridge.facebookShare();
        Intent facebook = started();
        assertEquals("com.facebook.katana", facebook.getComponent().getPackageName());
        assertEquals(TITLE + "\n\n" + URL, facebook.getStringExtra(Intent.EXTRA_TEXT));
        bridge.smsShare();
        Intent sms = started();
        assertEquals("com.example.sms", sms.getComponent().getPackageName());
        assertEquals(TITLE + "\n\n" + URL, sms.getStringExtra("sms_body"));

        bridge.otherShare();
        AlertDialog choice = ShadowAlertDialog.getLatestAlertDialog();
        ListView list = choice.getListView();
        assertEquals(Collections.singletonList("Notas"), texts(list.getAdapter().getView(1, null, list)));
        // Clicking that row starts the chosen package directly.
        shadowOf(choice).clickOnItem(1);
        assertEquals("com.example.notas", started().getComponent().getPackageName());
    }

    /**
     * Builds the smallest ResolveInfo the shadow needs: package and activity name, and a
     * nonLocalizedLabel used as the label shown in the choice list.
     */
    private static ResolveInfo app(String packageName, String label) {
        ResolveInfo info = new ResolveInfo();
        info.activityInfo = new ActivityInfo();
        info.activityInfo.packageName = packageName;
        info.activityInfo.name = packageName + ".Share";
        info.activityInfo.applicationInfo = new ApplicationInfo();
        info.activityInfo.applicationInfo.packageName = packageName;
        info.activityInfo.applicationInfo.nonLocalizedLabel = label;
        return info;
    }
}
