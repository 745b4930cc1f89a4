/*
 * Lists the callbacks SectionVideoFragment gives its presenter: reach the host activity, set the
 * list adapter, restore scroll state, hide the loading indicator, report errors and open a video.
 */
package com.welneria.miapp.sections.section.videosection;

import com.welneria.miapp.sections.SectionsActivity;
import com.welneria.miapp.videos.models.youtubefeedv3.Item;

interface SectionVideoFragmentInterface {
    SectionsActivity getSectionsActivity();
    void setErrorMessage();
    void hideLoadingIndicator();
    void restoreListViewState();
    void setItems(SectionVideoAdapter adapter);
    void openVideo(int index, Item[] items);
}
