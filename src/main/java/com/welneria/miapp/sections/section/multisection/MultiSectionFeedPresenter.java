/*
 * Loads one feed for each sub-section of a chosen section and assembles them into a list for the
 * grid. Results are stored in per-index slots, so each result lands in its sub-section's position
 * whatever order the responses arrive in. A request counter and a completion counter tell when
 * every request has finished; at that point the loading indicator is hidden. On phones the adapter
 * is rebuilt after every result. On tablets it is built or updated only once all results are in.
 */
package com.welneria.miapp.sections.section.multisection;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;

import com.welneria.miapp.sections.section.SectionFeedManager;
import com.welneria.miapp.sections.section.models.sectionfeed.Item;
import com.welneria.miapp.sections.section.models.sectionfeed.Photo;
import com.welneria.miapp.sections.section.models.sectionfeed.SectionFeed;
import com.welneria.miapp.serverconfig.models.Ads;
import com.welneria.miapp.serverconfig.models.Section;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.utils.Helpers;
import com.welneria.miapp.utils.IntentHelpers;
import com.welneria.miapp.utils.MIFeedDataHelpers;
import com.welneria.miapp.utils.SystemHelpers;

import java.util.ArrayList;
import java.util.List;

class MultiSectionFeedPresenter {
    /**
     * Incremented once per sub-section in init and compared with completedRequests to detect the
     * end of loading.
     */
    private int numberOfRequests;
    private int completedRequests;
    /**
     * These three lists run in parallel, and index i in each one belongs to sub-section i.
     */
    private List<SectionFeed> allSectionFeeds = new ArrayList<>();
    private List<String> allSectionNames = new ArrayList<>();
    private List<String> allSectionUrls = new ArrayList<>();
    private Ads ads;
    private Section parentSection;
    private GridLayoutManager layoutManager;
    private MultiSectionAdapter phoneAdapter;
    private MultiSectionTabletAdapter tabletAdapter;
    private MultiSectionFeedInterface view;
    /**
     * Ad values of the section chosen in init; they stay empty strings until init runs.
     */
    private String channel = "";
    private String sect = "";

    public MultiSectionFeedPresenter(MultiSectionFeedInterface view) {
        this.view = view;
    }

    public void init(int position, ServerConfig serverConfig, Section parentSection) {
        ads = serverConfig.getAds();
        this.parentSection = parentSection;

        Section[] flatSections = Helpers.flattenServerConfigSections(serverConfig);
        // position indexes the flattened section array, not the top-level sections.
        Section multisection = flatSections[position];
        channel = multisection.getAdChannel();
        sect = multisection.getAdSect();
        Section[] subSections = multisection.getSections();

        // Each placeholder is added before its own request, so onFeedReady can always call set at
        // that index. For example, 3 sub-sections give numberOfRequests 3 and three lists of
        // length 3.
        for (int i = 0; i < subSections.length; i++) {
            numberOfRequests++;
            allSectionFeeds.add(new SectionFeed());
            allSectionNames.add("");
            allSectionUrls.add("");
            getNewSectionFeed(subSections[i].getUrl(), subSections[i].getName(), i);
        }
    }

    public void refreshAds() {
        if (phoneAdapter != null) {
            phoneAdapter.refreshAds();
        }
        if (tabletAdapter != null)  {
            tabletAdapter.refreshAds();
        }
    }

    public void onItemClicked(Activity activity, ServerConfig serverConfig, int index, SectionFeed sectionFeed, String sectionUrl) {
        // If no sub-section URL matches, this empty Section is what gets passed on.
        Section section = new Section();
        Section[] sections = parentSection.getSections();
        for (Section subSection : sections) {
            if (subSection.getUrl().equals(sectionUrl)) {
                section = Helpers.setSectionChannel(subSection, parentSection.getName());
                section = Helpers.setSectionSect(section);
                break;
            }
        }


        // An index at or past the feed's item count opens nothing.
        if (index < sectionFeed.getItems().length) {
            IntentHelpers.startStoriesActivity(activity, index, serverConfig, section, parentSection.getName(), parentSection.getType());
        }
    }

    private void getNewSectionFeed(final String url, final String sectionName, final int sectionPosition) {
        // Each request gets its own manager, and the listener captures the name and slot index so
        // the result is stored in the right place.
        SectionFeedManager manager = new SectionFeedManager(url);
        manager.setListener(new SectionFeedManager.Listener() {
            @Override
            public void onSectionFeedAvailable(SectionFeed sectionFeed) {
                onFeedReady(sectionFeed, sectionName, sectionPosition, url);
            }

            @Override
            public void onSectionFeedFailure() {
                view.displaySectionErrorMessage(sectionName);
                // A failure stores an empty feed with an empty name and URL. It still counts
                // toward completion, but getFilteredSections then leaves it out of the phone list.
                onFeedReady(new SectionFeed(), "", sectionPosition, "");
            }
        });
        manager.getNewSectionFeed();
    }

    private void onFeedReady(SectionFeed sectionFeed, String sectionName, int sectionPosition, String sectionUrl) {
        // Success and failure both pass through here, so completedRequests reaches
        // numberOfRequests only after every request has answered one way or the other.
        completedRequests++;
        allSectionFeeds.set(sectionPosition, sectionFeed);
        allSectionNames.set(sectionPosition, sectionName);
        allSectionUrls.set(sectionPosition, sectionUrl);

        // Phones show partial results as they arrive, while tablets wait for the full set because
        // the tablet adapter's first-row layout depends on the first section.
        if ((SystemHelpers.getDeviceType().equals("phone"))) {
            updatePhoneAdapter(getFilteredSections());
        } else {
            if (areRequestsComplete()) {
                updateTabletAdapter(getSections());
            }
        }

        if (areRequestsComplete()) {
            view.hideLoadingIndicator();
        }
    }

    public GridLayoutManager getLayoutManager(Activity activity) {
        if (layoutManager != null) {
            return layoutManager;
        }

        // Declared final so the span lookup below can capture it, which means the device type and
        // orientation at the first call fix the column count.
        final int numberOfColumns = calculateNumberOfColumns();
        layoutManager = new GridLayoutManager(activity, numberOfColumns);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (SystemHelpers.getDeviceType().equals("phone")) {
                    return numberOfColumns;
                }

                // the header view type spans the full row, every other type takes one column
                switch (tabletAdapter.getItemViewType(position)) {
                    case MultiSectionTabletAdapter.VIEW_TYPE_HEADER:
                        return numberOfColumns;
                    default:
                        return 1;
                }
            }
        });
        return layoutManager;
    }

    private void updatePhoneAdapter(List<MultiSectionSection> sections) {
        if (phoneAdapter != null)  {
            // The first call creates the adapter without extra entries. Later calls, once all
            // requests are done and ads are enabled, insert empty entries at 2 and then at 5. For
            // example, 5 sections become 6 after the insert at 2, and that is greater than 5, so a
            // second insert at 5 gives 7.
            if (areRequestsComplete() && ads.isAdsEnabled()) {
                if (sections.size() > 2) {
                    sections.add(2, new MultiSectionSection());
                }

                if (sections.size() > 5) {
                    sections.add(5, new MultiSectionSection());
                }
            }

            phoneAdapter.updateDataSet(sections);
        } else {
            phoneAdapter = new MultiSectionAdapter(sections, ads, channel, sect);
            view.setItems(phoneAdapter);
        }
    }

    private void updateTabletAdapter(List<MultiSectionSection> sections) {
        if (tabletAdapter != null) {
            updateItemsTablet(sections);
        } else {
            tabletAdapter = createTabletAdapter(sections);
            view.setItems(tabletAdapter);
        }
    }

    /**
     * A sub-section is shown only when its name is non-empty, which leaves out both unanswered and
     * failed ones.
     */
    private List<MultiSectionSection> getFilteredSections() {
        List<MultiSectionSection> filteredSections = new ArrayList<>();
        for (int i = 0; i < allSectionFeeds.size(); i++) {
            if (!TextUtils.isEmpty(allSectionNames.get(i))) {
                String sect = getSubSectionSect(parentSection.getSections()[i], allSectionNames.get(i));
                String channel = getSubSectionChannel(parentSection.getSections()[i]);
                filteredSections.add(new MultiSectionSection(allSectionFeeds.get(i), allSectionNames.get(i),
                        sect, channel, allSectionUrls.get(i)));
            }
        }

        return filteredSections;
    }

    /**
     * Unlike getFilteredSections, this keeps every slot, including empty ones.
     */
    private List<MultiSectionSection> getSections() {
        List<MultiSectionSection> sections = new ArrayList<>();
        for (int i = 0; i < allSectionFeeds.size(); i++) {
            String sect = getSubSectionSect(parentSection.getSections()[i], allSectionNames.get(i));
            String channel = getSubSectionChannel(parentSection.getSections()[i]);
            sections.add(new MultiSectionSection(allSectionFeeds.get(i), allSectionNames.get(i), sect, channel, allSectionUrls.get(i)));
        }

        return sections;
    }

    private String getSubSectionChannel(Section section) {
        String channel = section.getAdChannel();
        // The check is on the ad sect, not the channel: when the sect is empty, the parent's name
        // replaces the channel.
        if (TextUtils.isEmpty(section.getAdSect())) {
            channel = parentSection.getName();
        }

        return channel;
    }
    
    private String getSubSectionSect(Section section, String title) {
        String sect = section.getAdSect();
        // An empty ad sect falls back to the sub-section title passed in.
        if (TextUtils.isEmpty(section.getAdSect())) {
            sect = title;
        }

        return sect;
    }

    private void updateItemsTablet(List<MultiSectionSection> sections) {
        // With no sections, or a first section with no items, this returns and leaves the
        // adapter's data unchanged.
        if (sections.size() < 1) return;
        Item[] items = sections.get(0).getSectionFeed().getItems();
        if (items.length == 0) return;

        Photo[] photos = items[0].getAssets().getPhotos();
        if (photos.length == 0 || !MIFeedDataHelpers.isPhotoHorizontal(photos[0])) {
            tabletAdapter.updateDataSet(sections, false);
            return;
        }

        // When the first item's first photo is horizontal, the first section is added twice at the
        // front and the adapter is told so through the true flag.
        sections.add(0, sections.get(0));
        tabletAdapter.updateDataSet(sections, true);
    }

    private MultiSectionTabletAdapter createTabletAdapter(List<MultiSectionSection> sections) {
        MultiSectionTabletAdapter adapter = null;

        // An empty list returns null, so no adapter is created.
        if (sections.size() < 1) return adapter;
        Item[] items = sections.get(0).getSectionFeed().getItems();
        if (items.length == 0) {
            adapter = new MultiSectionTabletAdapter(sections, false, ads, channel, sect);
        } else {
            Photo[] photos = items[0].getAssets().getPhotos();
            if (photos.length == 0 || !MIFeedDataHelpers.isPhotoHorizontal(photos[0])) {
                adapter = new MultiSectionTabletAdapter(sections, false, ads, channel, sect);
            } else {
                sections.add(0, sections.get(0));
                adapter = new MultiSectionTabletAdapter(sections, true, ads, channel, sect);
            }
        }
        return adapter;
    }

    private boolean areRequestsComplete() {
        // With 3 requests, this is true only after the third callback, whether that callback was a
        // success or a failure.
        return completedRequests == numberOfRequests;
    }

    private int calculateNumberOfColumns() {
        // Phones use 1 column, tablets 3 in landscape and 2 in portrait.
        if (SystemHelpers.getDeviceType().equals("phone")) {
            return 1;
        } else {
            if (SystemHelpers.getOrientation().equals("landscape")) {
                return 3;
            } else {
                return 2;
            }
        }
    }
}
