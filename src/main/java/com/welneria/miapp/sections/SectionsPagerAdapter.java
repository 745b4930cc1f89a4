/*
 * Supplies one fragment per flattened section of the server config to a state-saving pager.
 * refresh swaps in the new config and flat list, then notifies the pager. getItemPosition then
 * reports each fragment still held by the fragment manager as gone, so those pages are rebuilt
 * from the new config. getItem picks the fragment type from the section's type.
 */
package com.welneria.miapp.sections;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.welneria.miapp.sections.section.feedsection.SectionFeedFragment;
import com.welneria.miapp.sections.section.multisection.MultiSectionFeedFragment;
import com.welneria.miapp.sections.section.videosection.SectionVideoFragment;
import com.welneria.miapp.sections.section.websection.SectionWebFragment;
import com.welneria.miapp.serverconfig.models.Section;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.utils.Helpers;
import com.welneria.miapp.weather.WeatherSectionFragment;

class SectionsPagerAdapter extends FragmentStatePagerAdapter {

    private ServerConfig serverConfig;
    private Section[] flatSections;
    private FragmentManager fragmentManager;

    /**
     * Starts with an empty config and no sections, so the pager shows nothing until refresh is
     * called.
     */
    public SectionsPagerAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
        serverConfig = new ServerConfig();
        flatSections = new Section[0];
    }

    @Override
    public int getCount() {
        return flatSections.length;
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE makes the pager destroy and recreate that page on
        // notifyDataSetChanged.
        final Fragment frag = (Fragment) object;
        return (fragmentManager.getFragments().contains(frag)) ? POSITION_NONE : POSITION_UNCHANGED;
    }

    @Override
    public Fragment getItem(int position) {
        Section section = flatSections[position];
        String sectionType = section.getType();

        // Multisection is checked before weather, so a multisection at index 0 stays multisection.
        // Otherwise index 0 becomes the weather page when weather is enabled, and the remaining
        // types map to their fragments, with unknown types getting the feed fragment.
        return sectionType.equals("multisection") ?
                MultiSectionFeedFragment.newInstance(section, position, serverConfig) :
                serverConfig.getWeather().getAccuweather().isEnabled() && position == 0 ? WeatherSectionFragment.newInstance(serverConfig) :
                        sectionType.equals("web") ? SectionWebFragment.newInstance(position, section.getUrl(), serverConfig) :
                                sectionType.equals("youtube") ? SectionVideoFragment.newInstance(position, serverConfig) :
                                        sectionType.equals("section") ? SectionFeedFragment.newInstance(position, serverConfig) :
                                                SectionFeedFragment.newInstance(position, serverConfig);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return flatSections[position].getName();
    }

    public void refresh(ServerConfig serverConfig) {
        this.serverConfig = serverConfig;
        this.flatSections = Helpers.flattenServerConfigSections(serverConfig);
        this.notifyDataSetChanged();
    }
}
