package com.welneria.miapp.stories;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubserver.Screen.find;
import static stubserver.Screen.idleUntil;
import static stubserver.Screen.page;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;

import com.welneria.miapp.R;
import com.welneria.miapp.sections.Start;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowWebView;

/** The app's way to a story, for the tests: launcher, sections, a headline of the first section front. */
public class FromRow {

    /** Taps the headline (R.id.section_headline_*) of the first front; the stories screen it starts, once it has pages. */
    public static ActivityController<StoriesActivity> story(int headline) throws Exception {
        ViewPager pager = Start.sections().findViewById(R.id.activity_section_pager);
        assertTrue(idleUntil(() -> {
            RecyclerView rows = find(page(pager), RecyclerView.class);
            return rows != null && rows.getChildCount() > 0;
        }));
        page(pager).findViewById(headline).performClick();
        ActivityController<StoriesActivity> story = Robolectric.buildActivity(StoriesActivity.class, Start.next()).setup();
        ViewPager stories = story.get().findViewById(R.id.activity_stories_pager);
        assertTrue(idleUntil(() -> stories.getAdapter() != null));
        return story;
    }

    /** story(headline), once its page has its HTML. */
    public static StoriesActivity open(int headline) throws Exception {
        StoriesActivity stories = story(headline).get();
        idleUntil(() -> html(stories) != null);
        return stories;
    }

    /** The HTML the current page's WebView was given, or null. */
    public static String html(StoriesActivity stories) {
        ViewPager pager = stories.findViewById(R.id.activity_stories_pager);
        ShadowWebView.LoadDataWithBaseURL data = page(pager) == null ? null
                : shadowOf(find(page(pager), WebView.class)).getLastLoadDataWithBaseURL();
        return data == null ? null : data.data;
    }
}
