/*
 * Lists what SectionFeedFragmentPresenter needs from its view: the hosting activity and server
 * config it reads, the loading, error and list updates it pushes, and the gallery and story
 * screens it opens on a tap.
 */
package com.welneria.miapp.sections.section.feedsection;

import com.welneria.miapp.sections.SectionsActivity;
import com.welneria.miapp.sections.section.SectionAssetAdapter;
import com.welneria.miapp.sections.section.models.sectionfeed.Photo;
import com.welneria.miapp.serverconfig.models.Section;
import com.welneria.miapp.serverconfig.models.ServerConfig;

interface SectionFeedFragmentInterface {
    SectionsActivity getSectionsActivity();

    void setErrorMessage();

    void hideLoadingIndicator();

    void restoreListViewState();

    void setItems(SectionAssetAdapter adapter);

    ServerConfig getServerConfig();

    void openGallery(Photo[] photos, String contentId, String contentUrl,
                              String contentTitle, Section section);

    void openStory(int itemIndex, Section section);
}
