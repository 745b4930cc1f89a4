// The app's start here, on the stub server with the sample data: LauncherActivity run in Robolectric and followed
// to SectionsActivity until the config and the first section have loaded; prints what the screen shows and writes
// a PNG of it. Not a test (the normal run skips it):
//   mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.welneria.miapp.LauncherActivity;
import com.welneria.miapp.R;
import com.welneria.miapp.sections.SectionsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-mdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(StubServer.SAMPLE_DATA);
        try {
            Robolectric.buildActivity(LauncherActivity.class).setup();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            SectionsActivity activity = Robolectric.buildActivity(SectionsActivity.class, next).setup().get();
            ViewPager pager = activity.findViewById(R.id.activity_section_pager);
            boolean loaded = false;
            for (int i = 0; i < 600 && !loaded; i++) {
                idle();
                View page = page(pager);
                RecyclerView rows = find(page, RecyclerView.class);
                loaded = rows != null ? rows.getChildCount() > 0 : find(page, WebView.class) != null;
            }
            for (int i = 0; i < 20; i++) { // the images of the first rows
                idle();
            }

            System.out.println("== Title: " + activity.getSupportActionBar().getTitle());
            System.out.println("== Alerts: " + texts(activity.findViewById(R.id.alerts_view)));
            System.out.println("== Tabs:");
            for (int i = 0; pager.getAdapter() != null && i < pager.getAdapter().getCount(); i++) {
                System.out.println((i == pager.getCurrentItem() ? " * " : "   ") + pager.getAdapter().getPageTitle(i));
            }
            System.out.println("== Drawer:");
            ExpandableListView nav = activity.findViewById(R.id.left_drawer);
            ExpandableListAdapter navItems = nav.getExpandableListAdapter();
            for (int g = 0; navItems != null && g < navItems.getGroupCount(); g++) {
                System.out.println("   " + texts(navItems.getGroupView(g, false, null, nav)));
                for (int c = 0; c < navItems.getChildrenCount(g); c++) {
                    System.out.println("       " + texts(navItems.getChildView(g, c, false, null, nav)));
                }
            }
            System.out.println("== Page:");
            View page = page(pager);
            RecyclerView rows = find(page, RecyclerView.class);
            for (int i = 0; rows != null && i < Math.min(6, rows.getChildCount()); i++) {
                System.out.println("   " + texts(rows.getChildAt(i)));
            }
            if (rows == null && page != null) {
                System.out.println("   " + texts(page));
            }

            View screen = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap)); // starts the images' fade-ins, which run on draws
            for (int i = 0; i < 4; i++) {
                idle();
            }
            screen.draw(new Canvas(bitmap));
            String trustStore = System.getProperty("javax.net.ssl.trustStore");
            File png = new File(trustStore == null ? "target" : new File(trustStore).getParentFile().getParent(), "app-start.png");
            try (OutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== Screen: " + png + " (" + screen.getWidth() + "x" + screen.getHeight() + ")");
            assertTrue("the first section did not load", loaded);
        } finally {
            server.stop();
        }
    }

    private static void idle() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50); // the network runs on real threads
    }

    private static View page(ViewPager pager) {
        if (pager.getAdapter() == null || pager.getAdapter().getCount() == 0) {
            return null;
        }
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The shown texts of a view and its children, in order. */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }
}
