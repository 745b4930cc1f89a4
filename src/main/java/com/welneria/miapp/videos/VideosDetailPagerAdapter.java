/*
 * Supplies the pager with one VideoDetailFragment per item, creating each page on demand. Each
 * page receives its own position, the total count, the server config and the section name.
 */
package com.welneria.miapp.videos;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.videos.models.youtubefeedv3.Item;
import com.welneria.miapp.videos.video.VideoDetailFragment;

class VideosDetailPagerAdapter extends FragmentStatePagerAdapter {
    private Item[] items;
    /**
     * The empty default is always replaced by the constructor argument.
     */
    private String sectionName = "";
    private ServerConfig serverConfig;

    public VideosDetailPagerAdapter(FragmentManager fm, Item[] items, ServerConfig serverConfig,
                                    String sectionName) {
        super(fm);
        this.serverConfig = serverConfig;
        this.items = items;
        this.sectionName = sectionName;
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Passing the position together with items.length lets each detail page know where it sits
        // within the list, for example page 2 of 10.
        return VideoDetailFragment.newInstance(items[position], position, items.length, serverConfig,
            sectionName);
    }
}
