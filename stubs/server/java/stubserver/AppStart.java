// The app's start here, on the stub server with the sample data: LauncherActivity run in Robolectric and followed
// to SectionsActivity until the config and the first section have loaded; prints what the screen shows and writes
// a PNG of it. Not a test (the normal run skips it):
//   mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
package stubserver;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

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

import static org.junit.Assert.assertTrue;
import static stubserver.Screen.find;
import static stubserver.Screen.idle;
import static stubserver.Screen.page;
import static stubserver.Screen.texts;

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
}
