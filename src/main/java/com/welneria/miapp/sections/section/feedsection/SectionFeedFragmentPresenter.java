/*
 * Loads one section's feed and drives the fragment through SectionFeedFragmentInterface. init must
 * run first: it stores the index and inflater, finds the section in the flattened server config,
 * and starts a SectionFeedManager load. onFeedReady then keeps the feed, builds the adapter,
 * restores the scroll state and tells the activity. onItemClick relies on the feed kept by
 * onFeedReady.
 */
package com.welneria.miapp.sections.section.feedsection;

import android.view.LayoutInflater;

import com.welneria.miapp.sections.SectionsActivityPresenter;
import com.welneria.miapp.sections.section.SectionAssetAdapter;
import com.welneria.miapp.sections.section.SectionFeedManager;
import com.welneria.miapp.sections.section.models.sectionfeed.Item;
import com.welneria.miapp.sections.section.models.sectionfeed.SectionFeed;
import com.welneria.miapp.serverconfig.models.Section;
import com.welneria.miapp.utils.Helpers;

class SectionFeedFragmentPresenter {

    private static final String SECTION_ITEM_TYPE_GALLERY = "gallery";
    private static final String SECTION_ITEM_TYPE_STORY = "story";
    private SectionFeedFragmentInterface view;
    private SectionFeed sectionFeed;
    private LayoutInflater layoutInflater;
    private int sectionIndex;
    private Section section;

    public SectionFeedFragmentPresenter(SectionFeedFragmentInterface sectionFeedFragmentInterface) {
        view = sectionFeedFragmentInterface;
    }

    public void init(int sectionIndex, LayoutInflater layoutInflater) {
        this.sectionIndex = sectionIndex;
        this.layoutInflater = layoutInflater;

        Section[] sections = Helpers.flattenServerConfigSections(view.getServerConfig());
        // sectionIndex indexes the flattened array, so it must be below that array's length.
        section = sections[sectionIndex];
        getSectionFeed(section.getUrl());
    }

    private void getSectionFeed(String sectionFeedUrl) {
        SectionFeedManager sectionFeedManager = new SectionFeedManager(sectionFeedUrl);
        sectionFeedManager.setListener(new SectionFeedManager.Listener() {
            @Override
            public void onSectionFeedAvailable(SectionFeed sectionFeed) {
                onFeedReady(sectionFeed);
            }

            @Override
            public void onSectionFeedFailure() {
                view.setErrorMessage();
                view.hideLoadingIndicator();
            }
        });
        // The saved flag for this index decides whether stored data is tried first; otherwise the
        // feed always comes from the network.
        if (SectionsActivityPresenter.isSectionFrontFeedSaved(sectionIndex)) {
            sectionFeedManager.getExistingOrNewSectionFeed();
        } else {
            sectionFeedManager.getNewSectionFeed();
        }
    }

    private void onFeedReady(SectionFeed sectionFeed) {
        // Setting the flag on each delivered feed makes later loads of this index try storage
        // first.
        SectionsActivityPresenter.markSectionFeedSaved(sectionIndex);

        this.sectionFeed = sectionFeed;

        view.hideLoadingIndicator();

        SectionAssetAdapter adapter = new SectionAssetAdapter(sectionFeed.getItems(), layoutInflater, section);
        view.setItems(adapter);

        // Runs after setItems so the saved scroll state is applied to a list that already has its
        // rows.
        view.restoreListViewState();

        // Let the activity know the section has loaded
        if(view.getSectionsActivity() != null) view.getSectionsActivity().onSectionLoaded(sectionIndex);
    }

    public void onItemClick(int itemIndex) {
        Item[] items = sectionFeed.getItems();
        // The clicked row position maps straight to the item, because the adapter shows this same
        // array in order.
        Item item = items[itemIndex];
        String itemType = item.getAssetType();

        // Asset types other than gallery and story do nothing when tapped.
        if (itemType.equals(SECTION_ITEM_TYPE_GALLERY)){

            view.openGallery(item.getAssets().getPhotos(), item.getId(), item.getUrl(),
                    item.getTitle(), section);

        } else if (itemType.equals(SECTION_ITEM_TYPE_STORY)) {
            // Open story within story list
            view.openStory(itemIndex, section);
        }
    }
}
