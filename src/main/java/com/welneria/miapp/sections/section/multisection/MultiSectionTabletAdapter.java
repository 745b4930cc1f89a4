/*
 * Feeds a tablet RecyclerView with one row per MultiSectionSection. Each row's kind depends on its
 * slot, which is the adapter position plus positionModifier; positionModifier is 1 when there is
 * no cover, so position 0 then stands for slot 1. Slot 0 is the header. Slot 1 holds headlines
 * with a native ad, and slots 2 and 5 are TabletSectionFrontWithAd banner rows, both only while
 * ads are enabled. A section with an empty name outside slot 4 becomes a failed row, and every
 * other slot is a plain headline list. Ad work is driven by two lists of slots, adsToInitialize
 * and adsToRefresh, which creation, binding and refreshAds share and which binds consume. Holders
 * report taps to the EventsListener they were built with, so setEventsListener has to come before
 * any holder is created.
 */
package com.welneria.miapp.sections.section.multisection;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.customviews.CustomNetworkImageView;
import com.welneria.miapp.logging.Logger;
import com.welneria.miapp.network.Volley;
import com.welneria.miapp.sections.section.models.sectionfeed.Item;
import com.welneria.miapp.sections.section.models.sectionfeed.SectionFeed;
import com.welneria.miapp.sections.section.multisection.nativead.SectionNativeAdView;
import com.welneria.miapp.serverconfig.models.Ads;
import com.welneria.miapp.utils.animation.ViewAnimator;

import java.util.ArrayList;
import java.util.List;

class MultiSectionTabletAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static final int VIEW_TYPE_HEADER = 0;
    private static final int VIEW_TYPE_REGULAR = 1;
    private static final int VIEW_TYPE_FAILED_SECTION = 2;
    private static final int VIEW_TYPE_AD = 3;
    public static final int VIEW_TYPE_REGULAR_NATIVE_AD = 4;

    /**
     * Headline rows have seven headline views and six dividers, and every headline loop runs over
     * all seven.
     */
    private static final int MAX_NUMBER_OF_STORIES = 7;

    private Ads ads;
    private List<MultiSectionSection> sections = new ArrayList<>();
    private MultiSectionAdapter.EventsListener eventsListener;
    /**
     * Slots, not adapter positions, whose banner still needs init() and a first request. The
     * constructor seeds it with slots 2 and 5.
     */
    private List<Integer> adsToInitialize = new ArrayList<>();
    /**
     * Slots with a pending ad request. Because it is a List, a slot can be queued twice
     * (onCreateViewHolder and refreshAds both add 1), and each consuming bind removes only one
     * occurrence.
     */
    private List<Integer> adsToRefresh = new ArrayList<>();
    private String channel = "";
    private String sect = "";
    /**
     * 0 with a cover and 1 without. Add it to an adapter position to get the slot, and subtract it
     * from a slot to get the adapter position. Example: without a cover, adapter position 1 is
     * slot 2.
     */
    private int positionModifier;

    public MultiSectionTabletAdapter(List<MultiSectionSection> sections, boolean cover, Ads ads, String channel, String sect) {
        // The list is stored as given, not copied, so later changes to it show up only after a
        // notify call.
        this.sections = sections;
        this.ads = ads;
        this.channel = channel;
        this.sect = sect;

        // With a cover the field keeps its default of 0.
        if (!cover) {
            positionModifier = 1;
        }

        adsToInitialize.add(2);
        adsToInitialize.add(5);
    }

    /**
     * Replaces the sections and the cover flag, then redraws every row. Both ad lists are kept, so
     * a slot already taken out of adsToInitialize is set up again only through a holder's own
     * initialized flag.
     */
    public void updateDataSet(List<MultiSectionSection> sections, boolean cover) {
        this.sections = sections;
        positionModifier = (cover) ? 0 : 1;
        this.notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Slot of this row. The failed-section check below still reads sections by adapter
        // position.
        int internalPosition = position + positionModifier;

        // An empty name marks a failed section, except in slot 4, which still goes through the
        // switch and shows as a regular row. A null name does not equal "" and so is not treated
        // as failed.
        if ("".equals(sections.get(position).getSectionName()) && internalPosition != 4) {
            return VIEW_TYPE_FAILED_SECTION;
        }

        // With ads off the cases fall through: slot 1 drops into the 2/5 check, that fails as
        // well, and the row ends at VIEW_TYPE_REGULAR. Example: with ads on and no cover, position
        // 0 is slot 1 and gets VIEW_TYPE_REGULAR_NATIVE_AD.
        switch (internalPosition) {
            case 0:
                return VIEW_TYPE_HEADER;
            case 1:
                if (ads.isAdsEnabled()) {
                    return VIEW_TYPE_REGULAR_NATIVE_AD;
                }
            case 2:
            case 5:
                if (ads.isAdsEnabled()) {
                    return VIEW_TYPE_AD;
                }
            default:
                return VIEW_TYPE_REGULAR;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every type getItemViewType returns has a case below, so the null start only remains for
        // other values.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_HEADER:
                RelativeLayout sectionLayout = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.multi_section_header, parent, false);
                holder = new MultiSectionTabletAdapter.HeaderViewHolder(sectionLayout, eventsListener);
                break;
            case VIEW_TYPE_REGULAR_NATIVE_AD:
                sectionLayout = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.multi_section_native_ad_default_view, parent, false);
                holder = new MultiSectionTabletAdapter.ViewHolder(sectionLayout, eventsListener, positionModifier);
                SectionNativeAdView nativeAd = (SectionNativeAdView) holder.itemView.findViewById(R.id.section_native_ad_layout);
                // Index 6 is the last of the seven headlines, and index - 1 = 5 is the last of the
                // six dividers. These two views are handed to the native ad.
                int index = ((ViewHolder) holder).sectionHeadlines.size() - 1;
                if (nativeAd != null) {
                    // The section data comes from slot 1's list index: 1 with a cover, 0 without.
                    nativeAd.init(App.getContext(), ads, sections.get(1 - positionModifier).getSect(),
                            sections.get(1 - positionModifier).getChannel(),
                            ((ViewHolder) holder).sectionHeadlines.get(index),
                            ((ViewHolder) holder).dividers.get(index - 1),
                            (holder.itemView.findViewById(R.id.section_divider_native_ad)));

                    // Queues slot 1 so that the first bind of this holder requests the native ad.
                    adsToRefresh.add(1);
                }
                break;
            case VIEW_TYPE_REGULAR:
                sectionLayout = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.multi_section_default_view, parent, false);
                holder = new MultiSectionTabletAdapter.ViewHolder(sectionLayout, eventsListener, positionModifier);
                break;
            case VIEW_TYPE_FAILED_SECTION:
                sectionLayout = (RelativeLayout) LayoutInflater.from(parent.getContext()).inflate(
                        R.layout.multi_section_failed_section, parent, false);
                holder = new MultiSectionTabletAdapter.FailedViewHolder(sectionLayout);
                break;
            case VIEW_TYPE_AD:
                // The banner row is built in code rather than inflated, and its ad is set up
                // later, on bind.
                holder = new MultiSectionTabletAdapter.AdViewHolder(new TabletSectionFrontWithAd(parent.getContext()), eventsListener);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Slot of this row, the key used by both ad lists.
        int proxyPosition = position + positionModifier;
        switch (getItemViewType(position)) {
            case VIEW_TYPE_HEADER:
                bindHeaderViewHolder(holder, position);
                break;
            case VIEW_TYPE_REGULAR_NATIVE_AD:
                bindRegularViewHolder(holder, position);
                // bindRegularViewHolder has already run while slot 1 was still queued, so it hid
                // the seventh headline and its divider. The entry is removed only after that.
                if (adsToRefresh.contains(proxyPosition)) {
                    SectionNativeAdView nativeAd = (SectionNativeAdView) holder.itemView.findViewById(R.id.section_native_ad_layout);
                    if (nativeAd != null) {
                        nativeAd.requestAd();
                        // Integer.valueOf makes remove() drop the matching value rather than the
                        // element at that index.
                        adsToRefresh.remove(Integer.valueOf(proxyPosition));
                    }
                }
                break;
            case VIEW_TYPE_REGULAR:
                bindRegularViewHolder(holder, position);
                break;
            case VIEW_TYPE_AD:
                bindAdViewHolder(holder, position);
                // A holder created after its slot's entry was used (scrolling, or a refresh's
                // change animation) is initialized and requested on its first bind too.
                if (adsToInitialize.contains(proxyPosition) || !((AdViewHolder) holder).initialized) {
                    // Slot 2 gets tile type "b"; slot 5, the only other banner slot, gets "c".
                    String pl = (proxyPosition == 2) ? "b" : "c";
                    TabletSectionFrontWithAd adView = (TabletSectionFrontWithAd) holder.itemView;
                    adView.init(ads,
                            ads.getAdmob().getPl().getSection(),
                            sect,
                            channel, pl);
                    adView.requestAd();
                    // Removing the entry means init() and the first request happen once per slot
                    // and holder. Later rebinds only request again through adsToRefresh.
                    adsToInitialize.remove(Integer.valueOf(proxyPosition));
                    ((AdViewHolder) holder).initialized = true;
                }
                // A refresh queued by refreshAds requests a fresh ad. On a first bind this request
                // can follow the one just made above.
                if (adsToRefresh.contains(proxyPosition)) {
                    TabletSectionFrontWithAd adView = (TabletSectionFrontWithAd) holder.itemView;
                    adView.requestAd();
                    adsToRefresh.remove(Integer.valueOf(proxyPosition));
                }
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Rows map one to one onto sections, so the last slot is sections.size() - 1 +
        // positionModifier.
        return sections.size();
    }

    /**
     * Fills up to seven headlines. Headline views with no matching item are hidden with their
     * dividers, so a reused holder keeps no old headlines.
     */
    private void bindRegularViewHolder(RecyclerView.ViewHolder holder, int position) {
        int storyIndexModifier = 0;
        MultiSectionTabletAdapter.ViewHolder viewHolder = (MultiSectionTabletAdapter.ViewHolder) holder;
        // The cover flag may have changed since the holder was created (updateDataSet).
        viewHolder.positionModifier = positionModifier;
        MultiSectionSection section = sections.get(position);
        // The feed and URL are stored on the holder so that a tap can report them.
        viewHolder.setSectionFeed(section.getSectionFeed());
        viewHolder.setSectionUrl(section.getSectionUrl());
        String sectionTitle = section.getSectionName();
        viewHolder.sectionTitle.setText(sectionTitle);
        viewHolder.moreLabel.setText(App.getContext().getString(R.string.multi_section_more_label, sectionTitle));

        Item[] items = section.getSectionFeed().getItems();

        // With a cover, adapter position 1 (slot 1) skips the first item, so its headlines show
        // items[1] to items[7]. ViewHolder.onClick applies the same shift, so a tap reports the
        // matching item index.
        if (position == 1 && positionModifier == 0) {
            storyIndexModifier = 1;
        }
        // Goes through all seven headlines; those past the items are hidden.
        for (int i = 0; i < MAX_NUMBER_OF_STORIES; i++) {
            TextView headline = viewHolder.sectionHeadlines.get(i);
            // Example: slot 1 with a cover and five items fills headlines 0 to 3 with items 1 to 4
            // and hides headlines 4 to 6.
            if (i + storyIndexModifier >= items.length) {
                headline.setVisibility(View.GONE);
                // There are only six dividers, so the seventh headline has none to hide.
                if (viewHolder.dividers.size() > i) {
                    viewHolder.dividers.get(i).setVisibility(View.GONE);
                }
                continue;
            }
            headline.setText(items[i + storyIndexModifier].getTitle());
            // For a queued native-ad slot, the loop stops at the seventh headline without making
            // it visible, although its text has already been set. The seventh headline stays
            // hidden only while the slot is still queued.
            if (!adsToRefresh.contains(position + positionModifier) || i != (MAX_NUMBER_OF_STORIES - 1)) {
                headline.setVisibility(View.VISIBLE);
                if (viewHolder.dividers.size() > i) {
                    viewHolder.dividers.get(i).setVisibility(View.VISIBLE);
                }
            } else {
                break;
            }
        }

        // Looks up the slot, as the ad entries are keyed by slot.
        if (adsToRefresh.contains(position + positionModifier)) {
            SectionNativeAdView nativeAd = (SectionNativeAdView) holder.itemView.findViewById(R.id.section_native_ad_layout);

            // hide last headline and divider to make room for the native ad
            viewHolder.sectionHeadlines.get(MAX_NUMBER_OF_STORIES - 1).setVisibility(View.GONE);
            // Divider index 5 is the last of the six, the one handed with headline 6 to the native
            // ad in onCreateViewHolder.
            viewHolder.dividers.get(MAX_NUMBER_OF_STORIES - 2).setVisibility(View.GONE);

            if (nativeAd != null) {
                // The entry stays in adsToRefresh here; onBindViewHolder removes it after this
                // method returns.
                nativeAd.requestAd();
            }
        }
    }

    /**
     * Precondition: the feed has at least one item, and that item has at least one photo. An empty
     * array throws ArrayIndexOutOfBoundsException.
     */
    private void bindHeaderViewHolder(RecyclerView.ViewHolder holder, int position) {
        MultiSectionTabletAdapter.HeaderViewHolder headerViewHolder = (MultiSectionTabletAdapter.HeaderViewHolder) holder;
        MultiSectionSection section = sections.get(position);
        headerViewHolder.setSectionFeed(section.getSectionFeed());
        headerViewHolder.setSectionUrl(section.getSectionUrl());
        Item topItem = section.getSectionFeed().getItems()[0];
        String sectionTitle = section.getSectionName();
        headerViewHolder.sectionTitle.setText(sectionTitle);
        headerViewHolder.moreLabel.setText(App.getContext().getString(R.string.multi_section_more_label, sectionTitle));
        // Loads the top item's first photo through the shared Volley image loader.
        headerViewHolder.image.setImageUrl(topItem.getAssets().getPhotos()[0].getUrl(), Volley.getInstance().getImageLoader());
        headerViewHolder.storyTitle.setText(topItem.getTitle());
    }

    private void bindAdViewHolder(RecyclerView.ViewHolder holder, int position) {
        MultiSectionTabletAdapter.AdViewHolder viewHolder = (MultiSectionTabletAdapter.AdViewHolder) holder;
        MultiSectionSection section = sections.get(position);
        // Stores the feed and URL on the holder so taps can report them.
        viewHolder.setSectionFeed(section.getSectionFeed());
        viewHolder.setSectionUrl(section.getSectionUrl());
        viewHolder.title.setText(section.getSectionName());
        viewHolder.moreLabel.setText(App.getContext().getString(R.string.multi_section_more_label, section.getSectionName()));

        Item[] items = section.getSectionFeed().getItems();

        // Ad holders never skip the first item. Headlines past the items are hidden, so a reused
        // holder keeps no old headlines.
        for (int i = 0; i < MAX_NUMBER_OF_STORIES; i++) {

            TextView headlineView = viewHolder.headlines.get(i);
            if (i >= items.length) {
                headlineView.setVisibility(View.GONE);
                continue;
            }
            headlineView.setText(items[i].getTitle());
            headlineView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only holders created after this call receive the listener; existing holders keep the one
     * they were built with.
     */
    public void setEventsListener(MultiSectionAdapter.EventsListener eventsListener) {
        this.eventsListener = eventsListener;
    }

    public void refreshAds() {
        // Does nothing when ads are disabled, because slots 1, 2 and 5 are then regular rows.
        if (ads.isAdsEnabled()) {
            // Queues all three ad slots. Each entry is consumed by the next bind of its row.
            adsToRefresh.add(1);
            adsToRefresh.add(2);
            adsToRefresh.add(5);
            // The slots' adapter positions: one less without a cover.
            notifyItemChanged(1 - positionModifier);
            notifyItemChanged(2 - positionModifier);
            notifyItemChanged(5 - positionModifier);
        }
    }

    /**
     * Holds the cover row: section title, top story image and title, and the more controls. Taps
     * are ignored until a bind has set a feed. The more controls pass the section URL to
     * moreClicked, and the image and the two titles report item 0.
     */
    public static class HeaderViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView sectionTitle;
        public CustomNetworkImageView image;
        public TextView storyTitle;
        public ImageView moreImage;
        public TextView moreLabel;

        private SectionFeed sectionFeed;
        private MultiSectionAdapter.EventsListener eventsListener;
        private String sectionUrl;

        public HeaderViewHolder(View itemView, MultiSectionAdapter.EventsListener eventsListener) {
            super(itemView);

            this.eventsListener = eventsListener;

            image = (CustomNetworkImageView) itemView.findViewById(R.id.multi_section_header_image);
            sectionTitle = (TextView) itemView.findViewById(R.id.multi_section_header_section_title);
            storyTitle = (TextView) itemView.findViewById(R.id.multi_section_header_story_title);

            moreImage = (ImageView) itemView.findViewById(R.id.multi_section_more_image);
            moreLabel = (TextView) itemView.findViewById(R.id.multi_section_more_label);

            moreImage.setOnClickListener(this);
            moreLabel.setOnClickListener(this);
            image.setOnClickListener(this);
            sectionTitle.setOnClickListener(this);
            storyTitle.setOnClickListener(this);

            this.eventsListener = eventsListener;
        }

        public void setSectionFeed(SectionFeed sectionFeed) {
            this.sectionFeed = sectionFeed;
        }

        public void setSectionUrl(String sectionUrl) {
            this.sectionUrl = sectionUrl;
        }

        @Override
        public void onClick(View v) {
            if (sectionFeed != null) {
                switch (v.getId()) {
                    case R.id.multi_section_more_label:
                        // no break
                    case R.id.multi_section_more_image:
                        eventsListener.moreClicked(sectionUrl);
                        break;
                    case R.id.multi_section_header_image:
                        // no break
                    case R.id.multi_section_header_section_title:
                        // no break
                    case R.id.multi_section_header_story_title:
                        eventsListener.onItemClicked(0, sectionFeed, sectionUrl);
                        break;
                    default:
                        Logger.error("Unexpected onClick view ID");
                        break;
                }
            }
        }
    }

    /**
     * Holds a headline-list row, including the one that hosts the native ad. Bind refreshes
     * positionModifier so that taps use the current cover flag.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView sectionTitle;
        public List<TextView> sectionHeadlines = new ArrayList<>();
        public List<View> dividers = new ArrayList<>();
        public ImageView moreImage;
        public TextView moreLabel;

        private SectionFeed sectionFeed;
        private MultiSectionAdapter.EventsListener eventsListener;
        private String sectionUrl;
        private int positionModifier;

        public ViewHolder(View itemView, MultiSectionAdapter.EventsListener eventsListener, int positionModifier) {
            super(itemView);
            this.eventsListener = eventsListener;
            this.positionModifier = positionModifier;
            this.sectionTitle = (TextView) itemView.findViewById(R.id.multi_section_header);

            sectionHeadlines.add((TextView) itemView.findViewById(R.id.multi_section_headline_one));
            sectionHeadlines.add((TextView) itemView.findViewById(R.id.multi_section_headline_two));
            sectionHeadlines.add((TextView) itemView.findViewById(R.id.multi_section_headline_three));
            sectionHeadlines.add((TextView) itemView.findViewById(R.id.multi_section_headline_four));
            sectionHeadlines.add((TextView) itemView.findViewById(R.id.multi_section_headline_five));
            sectionHeadlines.add((TextView) itemView.findViewById(R.id.multi_section_headline_six));
            sectionHeadlines.add((TextView) itemView.findViewById(R.id.multi_section_headline_seven));

            dividers.add(itemView.findViewById(R.id.multi_section_divider_one));
            dividers.add(itemView.findViewById(R.id.multi_section_divider_two));
            dividers.add(itemView.findViewById(R.id.multi_section_divider_three));
            dividers.add(itemView.findViewById(R.id.multi_section_divider_four));
            dividers.add(itemView.findViewById(R.id.multi_section_divider_five));
            dividers.add(itemView.findViewById(R.id.multi_section_divider_six));

            moreImage = (ImageView) itemView.findViewById(R.id.multi_section_more_image);
            moreLabel = (TextView) itemView.findViewById(R.id.multi_section_more_label);

            moreImage.setOnClickListener(this);
            moreLabel.setOnClickListener(this);
            for (TextView headline : sectionHeadlines) {
                headline.setOnClickListener(this);
            }
        }

        public void setSectionFeed(SectionFeed sectionFeed) {
            this.sectionFeed = sectionFeed;
        }

        public void setSectionUrl(String sectionUrl) {
            this.sectionUrl = sectionUrl;
        }

        @Override
        public void onClick(View v) {
            // getPosition() is the holder's position in the adapter. Together with
            // positionModifier it repeats the story shift from bindRegularViewHolder. Example:
            // with a cover, tapping headline three at position 1 reports item 1 + 2 = 3.
            int index = getPosition();
            if (sectionFeed != null) {
                int storyIndexModifier = 0;
                if (index == 1 && positionModifier == 0) {
                    storyIndexModifier = 1;
                }
                switch (v.getId()) {
                    case R.id.multi_section_more_label:
                        // no break
                    case R.id.multi_section_more_image:
                        // Both controls are animated whichever one was tapped, and then the
                        // listener receives the section URL.
                        new ViewAnimator().on(moreLabel).buttonPress(100, this);
                        new ViewAnimator().on(moreImage).buttonPress(100, this);
                        eventsListener.moreClicked(sectionUrl);
                        break;
                    case R.id.multi_section_headline_one:
                        eventsListener.onItemClicked(storyIndexModifier, sectionFeed, sectionUrl);
                        break;
                    case R.id.multi_section_headline_two:
                        eventsListener.onItemClicked(storyIndexModifier + 1, sectionFeed, sectionUrl);
                        break;
                    case R.id.multi_section_headline_three:
                        eventsListener.onItemClicked(storyIndexModifier + 2, sectionFeed, sectionUrl);
                        break;
                    case R.id.multi_section_headline_four:
                        eventsListener.onItemClicked(storyIndexModifier + 3, sectionFeed, sectionUrl);
                        break;
                    case R.id.multi_section_headline_five:
                        eventsListener.onItemClicked(storyIndexModifier + 4, sectionFeed, sectionUrl);
                        break;
                    case R.id.multi_section_headline_six:
                        eventsListener.onItemClicked(storyIndexModifier + 5, sectionFeed, sectionUrl);
                        break;
                    case R.id.multi_section_headline_seven:
                        eventsListener.onItemClicked(storyIndexModifier + 6, sectionFeed, sectionUrl);
                        break;
                    default:
                        Logger.error("Unexpected onClick view ID");
                        break;
                }
            }
        }
    }

    /**
     * Holds a banner row's seven headlines. Item indices are fixed at 0 to 6 because ad rows never
     * shift their stories, and unlike the other holders, taps are forwarded even before a feed is
     * bound.
     */
    public static class AdViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        public TextView title;
        public ImageView moreImage;
        public TextView moreLabel;
        public List<TextView> headlines = new ArrayList<>();

        private SectionFeed sectionFeed;
        private MultiSectionAdapter.EventsListener eventsListener;
        private String sectionUrl;
        /**
         * Becomes true once this holder's banner has had init() and a first request. A new holder
         * starts false, so it is set up on its first bind even when its slot is no longer in
         * adsToInitialize.
         */
        private boolean initialized;

        public AdViewHolder(TabletSectionFrontWithAd itemView, MultiSectionAdapter.EventsListener eventsListener) {
            super(itemView);
            this.eventsListener = eventsListener;
            this.title = (TextView) itemView.findViewById(R.id.section_header);

            moreImage = (ImageView) itemView.findViewById(R.id.multi_section_more_image);
            moreLabel = (TextView) itemView.findViewById(R.id.multi_section_more_label);

            headlines.add((TextView) itemView.findViewById(R.id.headline_one));
            headlines.add((TextView) itemView.findViewById(R.id.headline_two));
            headlines.add((TextView) itemView.findViewById(R.id.headline_three));
            headlines.add((TextView) itemView.findViewById(R.id.headline_four));
            headlines.add((TextView) itemView.findViewById(R.id.headline_five));
            headlines.add((TextView) itemView.findViewById(R.id.headline_six));
            headlines.add((TextView) itemView.findViewById(R.id.headline_seven));

            for (TextView headline : headlines) {
                headline.setOnClickListener(this);
            }

            moreImage.setOnClickListener(this);
            moreLabel.setOnClickListener(this);
        }

        public void setSectionFeed(SectionFeed sectionFeed) {
            this.sectionFeed = sectionFeed;
        }

        public void setSectionUrl(String sectionUrl) {
            this.sectionUrl = sectionUrl;
        }

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.multi_section_more_label:
                    // no break
                case R.id.multi_section_more_image:
                    new ViewAnimator().on(moreLabel).buttonPress(100, this);
                    new ViewAnimator().on(moreImage).buttonPress(100, this);
                    eventsListener.moreClicked(sectionUrl);
                    break;
                case R.id.headline_one:
                    eventsListener.onItemClicked(0, sectionFeed, sectionUrl);
                    break;
                case R.id.headline_two:
                    eventsListener.onItemClicked(1, sectionFeed, sectionUrl);
                    break;
                case R.id.headline_three:
                    eventsListener.onItemClicked(2, sectionFeed, sectionUrl);
                    break;
                case R.id.headline_four:
                    eventsListener.onItemClicked(3, sectionFeed, sectionUrl);
                    break;
                case R.id.headline_five:
                    eventsListener.onItemClicked(4, sectionFeed, sectionUrl);
                    break;
                case R.id.headline_six:
                    eventsListener.onItemClicked(5, sectionFeed, sectionUrl);
                    break;
                case R.id.headline_seven:
                    eventsListener.onItemClicked(6, sectionFeed, sectionUrl);
                    break;
                default:
                    Logger.error("Unexpected onClick view ID");
                    break;
            }
        }
    }

    /**
     * Shows the failed-section layout. onBindViewHolder has no case for it, so nothing is ever
     * bound into it.
     */
    public static class FailedViewHolder extends RecyclerView.ViewHolder {

        public FailedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
