/*
 * Gives the stories pager one fragment per feed item. An item whose CoverItLive asset passes
 * CoverItLivePresenter's check gets a live-coverage fragment, and every other item gets a story
 * detail fragment. FragmentStatePagerAdapter creates pages when needed and can drop off-screen
 * pages while keeping their saved state.
 */
package com.welneria.miapp.stories;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.welneria.miapp.coveritlive.CoverItLiveFragment;
import com.welneria.miapp.coveritlive.CoverItLivePresenter;
import com.welneria.miapp.sections.section.models.sectionfeed.Item;
import com.welneria.miapp.sections.section.models.sectionfeed.SectionFeed;
import com.welneria.miapp.serverconfig.models.Section;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.stories.story.StoryDetailFragment;

class StoriesPagerAdapter extends FragmentStatePagerAdapter {
    private Item[] items;
    private ServerConfig serverConfig;
    private Section section;
    private String activityTitle;


    public StoriesPagerAdapter(FragmentManager fm, SectionFeed sectionFeed, Section section,
                               ServerConfig serverConfig, String activityTitle) {
        super(fm);
        this.serverConfig = serverConfig;
        this.items = sectionFeed.getItems();
        this.section = section;
        this.activityTitle = activityTitle;
    }

    @Override
    public int getCount() {
        // The page count is fixed by the items array taken at construction.
        return items.length;
    }

    @Override
    public Fragment getItem(int position) {
        Item item = items[position];
        // Example: a feed of three items where only the second passes the check gives a story
        // page, a live-coverage page and a story page.
        return CoverItLivePresenter.isCoverItLiveStory(item.getAssets().getCoverItLive()) ?
                CoverItLiveFragment.newInstance(item, serverConfig) :
                StoryDetailFragment.newInstance(serverConfig, item, section, activityTitle);
    }
}
