/*
 * Binds a list of MultiSectionSection rows to cards, each showing a section name, an optional lead
 * image and up to seven headline titles from that section's feed. With ads enabled, position 0
 * uses a card layout that carries a native ad, and positions 2 and 5 become front ad views.
 * adsToInitialize lists front ad positions not yet set up, and adsToRefresh lists positions whose
 * ad requests again on its next bind. Clicks go to the EventsListener, which must be set before
 * holders are created, since each holder keeps the listener it was built with.
 */
package com.welneria.miapp.sections.section.multisection;

import android.content.res.Resources;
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
import com.welneria.miapp.sections.section.models.sectionfeed.Photo;
import com.welneria.miapp.sections.section.models.sectionfeed.SectionFeed;
import com.welneria.miapp.sections.section.multisection.nativead.SectionNativeAdView;
import com.welneria.miapp.serverconfig.models.Ads;
import com.welneria.miapp.utils.MIFeedDataHelpers;
import com.welneria.miapp.utils.animation.ViewAnimator;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The RecyclerView adapter for the multi section view.
 */
class MultiSectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type values; getItemViewType picks one per position, and onCreateViewHolder builds the
     * matching holder.
     */
    private static final int VIEW_TYPE_DEFAULT = 0;
    private static final int VIEW_TYPE_AD = 1;
    private static final int VIEW_TYPE_DEFAULT_WITH_AD = 2;

    /**
     * One entry per row, read by index, so row n shows sections.get(n) unless an ad takes that
     * row.
     */
    private List<MultiSectionSection> sections = new ArrayList<>();

    private EventsListener eventsListener;

    /**
     * Read on every getItemViewType call, so its enabled flag decides the layout of positions 0, 2
     * and 5 each time they bind.
     */
    private Ads ads;
    private String channel = "";
    private String sect = "";

    /**
     * These are positions, not indexes, hence the Integer casts when removing; List.remove drops
     * only one matching entry, so a position added twice is refreshed on two separate binds.
     */
    private List<Integer> adsToRefresh = new ArrayList<>();
    /**
     * Front ad positions that still need init; each is removed after its first bind, so later
     * binds of that row request again only if it is listed in adsToRefresh.
     */
    private List<Integer> adsToInitialize = new ArrayList<>();

    public MultiSectionAdapter(List<MultiSectionSection> sections, Ads ads, String channel, String sect) {
        this.sections = sections;
        this.ads = ads;
        this.channel = channel;
        this.sect = sect;

        //initialize two additional ads, there is already one section that's preset to refresh
        this.adsToInitialize.add(2);
        this.adsToInitialize.add(5);
    }

    /**
     * Swaps the whole list and redraws every row; the two ad position lists are left as they are,
     * so front ads already set up are not set up again.
     */
    public void updateDataSet(List<MultiSectionSection> sections) {
        this.sections = sections;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example with ads on: positions 0 to 6 give types 2, 0, 1, 0, 0, 1, 0; with ads off, all
        // are 0. Positions 2 and 5 only exist when the list has at least three or six rows.
        switch (position) {
            case 0:
                //If Ads are enabled, Show NativeAd with Section
                return ads.isAdsEnabled() ? VIEW_TYPE_DEFAULT_WITH_AD : VIEW_TYPE_DEFAULT;
            case 2:
            case 5:
                //If Ads are enabled, Show FrontAd between Section
                return ads.isAdsEnabled() ? VIEW_TYPE_AD : VIEW_TYPE_DEFAULT;
            default:
                return VIEW_TYPE_DEFAULT;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        switch (viewType) {
            case VIEW_TYPE_AD:
                // Front ad views are built in code rather than inflated, and they get their
                // settings later in onBindViewHolder.
                SectionFrontAd adView = new SectionFrontAd(parent.getContext());
                viewHolder = new AdViewHolder(adView);
                break;
            case VIEW_TYPE_DEFAULT_WITH_AD:
                RelativeLayout layoutView = (RelativeLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.single_section_native_ad_cardview, parent, false);
                // Marks position 0 so its native ad requests on the coming bind; each new holder
                // of this type adds another entry.
                adsToRefresh.add(0);
                // This layout must contain every view id the SectionViewHolder constructor looks
                // up, since that constructor sets click listeners on them without null checks.
                viewHolder = new NativeAdSectionViewHolder(layoutView, eventsListener, ads, sections);
                break;
            // Any unknown type also lands on the plain section card, since default shares this
            // branch.
            default:
            case VIEW_TYPE_DEFAULT:
                RelativeLayout defaultLayoutView = (RelativeLayout) LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.single_section_cardview, parent, false);
                viewHolder = new SectionViewHolder(defaultLayoutView, eventsListener);
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Ad rows skip section data entirely; a front ad is set up once from adsToInitialize, and
        // after that it only requests again when refreshAds has listed it.
        if (getItemViewType(position) == VIEW_TYPE_AD) {
            if (adsToInitialize.contains(position)) {
                // Only positions 2 and 5 reach here, so 2 gets slot b and 5 gets slot c.
                String slot = holder.getPosition() == 2 ? "b" : "c";
                SectionFrontAd adView = (SectionFrontAd) holder.itemView;
                adView.init(ads, ads.getAdmob().getPl().getSection(), sect, channel, slot);
                adView.requestAd();
                // Without the cast, remove(int) would treat position as an index: on [2, 5],
                // remove(2) would throw IndexOutOfBoundsException instead of removing the value 2.
                adsToInitialize.remove((Integer) position);
            } else if (adsToRefresh.contains(position)) {
                SectionFrontAd adView = (SectionFrontAd) holder.itemView;
                adView.requestAd();
                adsToRefresh.remove((Integer) position);
            }
        } else {
            // NativeAdSectionViewHolder extends SectionViewHolder, so position 0 with a native ad
            // is bound through this same branch.
            SectionViewHolder singleSectionHolder = (SectionViewHolder) holder;
            // Upper-cased in the device locale, and the same text fills both the header and the
            // more label's format string.
            String sectionName = sections.get(position).getSectionName().toUpperCase(Locale.getDefault());

            singleSectionHolder.sectionHeader.setText(sectionName);
            singleSectionHolder.moreLabel.setText(App.getContext().getString(R.string.multi_section_more_label, sectionName));

            //set the section feed in the view holder for later use
            singleSectionHolder.setSectionFeed(sections.get(position).getSectionFeed());
            singleSectionHolder.setSectionUrl(sections.get(position).getSectionUrl());

            // An empty URL means the feed has no items or the helper picked no photo from the
            // first item.
            String imageUrl = getLeadImageUrl(position);
            if (imageUrl.length() > 0) {
                showFeatureImage(singleSectionHolder, imageUrl);
            } else {
                hideFeatureImage(singleSectionHolder);
            }

            populateHeadlines(singleSectionHolder, position);
        }
    }

    @Override
    public int getItemCount() {
        // Counts section rows only; ad positions are not extra rows but take the place of sections
        // 2 and 5.
        return sections.size();
    }

    private void showFeatureImage(SectionViewHolder holder, String imageUrl) {
        // Both feature-image methods always set the first headline's padding, because a recycled
        // holder may still carry the padding of the other state.
        Resources res = App.getContext().getResources();
        //add the top padding to the first headline
        holder.sectionHeadlines.get(0).setPadding((int) res.getDimension(R.dimen.multi_section_headline_horizontal_padding),
                (int) res.getDimension(R.dimen.multi_section_headline_horizontal_padding),
                (int) res.getDimension(R.dimen.multi_section_headline_horizontal_padding),
                (int) res.getDimension(R.dimen.multi_section_headline_vertical_padding));

        //show the header image and start loading
        holder.sectionHeaderImage.setVisibility(View.VISIBLE);
        holder.sectionHeaderImage.setImageUrl(imageUrl, Volley.getInstance().getImageLoader());
        // The indicator shows while the image loads; in this class, only hideFeatureImage sets it
        // back to GONE.
        holder.loadingIndicator.setVisibility(View.VISIBLE);
    }

    private void hideFeatureImage(SectionViewHolder holder) {
        Resources res = App.getContext().getResources();

        //remove the top padding from the headline
        holder.sectionHeadlines.get(0).setPadding((int) res.getDimension(R.dimen.multi_section_headline_horizontal_padding),
                0,
                (int) res.getDimension(R.dimen.multi_section_headline_horizontal_padding),
                (int) res.getDimension(R.dimen.multi_section_headline_vertical_padding));
        //hide the image
        holder.sectionHeaderImage.setVisibility(View.GONE);
        holder.loadingIndicator.setVisibility(View.GONE);
    }

    private void populateHeadlines(SectionViewHolder holder, int position) {
        /*
         * IMPORTANT: We need to have a TextView already inflated.
         * We can't just populate a cell because RecyclerView inflates
         * one view and then recycles it for all the cells.
         */
        Item[] sectionItem = sections.get(position).getSectionFeed().getItems();

        // There are seven headline slots, and slot i shows item i. Every slot past the end of the
        // feed's items has its divider and text hidden, so a reused holder keeps no old headlines.
        for (int i = 0; i < holder.sectionHeadlines.size(); i++) {
            TextView textForCell = (TextView) holder.sectionHeadlines.get(i);
            View divider = holder.dividers.get(i);

            // Example: with three items, slots 0 to 2 show titles and slots 3 to 6 are hidden.
            if (i >= sectionItem.length) {
                divider.setVisibility(View.GONE);
                textForCell.setVisibility(View.GONE);
                continue;
            } else {
                divider.setVisibility(View.VISIBLE);
                textForCell.setVisibility(View.VISIBLE);
            }

            textForCell.setText(sectionItem[i].getTitle());
        }

        //Update ad only if ad exists and we need to refresh it
        if (adsToRefresh.contains(position)) {
            // Only a holder inflated from the native ad layout has this view; on a plain card the
            // lookup returns null and the position stays listed for a later bind.
            SectionNativeAdView sectionNativeAdView = (SectionNativeAdView) holder.itemView.findViewById(R.id.section_native_ad_layout);
            if (sectionNativeAdView != null) {
                sectionNativeAdView.requestAd();
                adsToRefresh.remove((Integer) position);
            }
        }
    }

    /**
     * Returns the URL of the photo that MIFeedDataHelpers picks from the first item's photos, or
     * an empty string when there are no items or it picks none.
     */
    private String getLeadImageUrl(int position) {
        String imageUrl = "";
        Item[] sectionItem = sections.get(position).getSectionFeed().getItems();
        // getItems never returns null, so the length check is what decides; an empty feed goes
        // straight to the empty URL.
        if ((sectionItem != null) && (sectionItem.length >= 1)) {
            Photo[] photos = sectionItem[0].getAssets().getPhotos();
            Photo firstHorizontalPhoto = MIFeedDataHelpers.getFirstHorizontalPhoto(photos);
            if (firstHorizontalPhoto == null) {
                return "";
            }
            imageUrl = firstHorizontalPhoto.getUrl();
        }
        return imageUrl;
    }

    /**
     * Holders copy the listener when they are created, so calling this afterwards does not reach
     * existing holders.
     */
    public void setEventsListener(EventsListener eventsListener) {
        this.eventsListener = eventsListener;
    }

    /**
     * Lists all three ad positions and asks RecyclerView to rebind them, which routes each bind to
     * its refresh path; with ads off, nothing is queued.
     */
    public void refreshAds() {
        if (ads.isAdsEnabled()) {
            adsToRefresh.add(0);
            adsToRefresh.add(2);
            adsToRefresh.add(5);

            notifyItemChanged(0);
            notifyItemChanged(2);
            notifyItemChanged(5);
        }
    }

    //This is just a dummy ViewHolder
    public static class AdViewHolder extends RecyclerView.ViewHolder {

        public AdViewHolder(SectionFrontAd itemView) {
            super(itemView);
        }
    }

    /**
     * Card holder that looks up its views once and routes clicks to the EventsListener, passing
     * the feed and URL stored by the latest bind.
     */
    public static class SectionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        /*
         * The Main Section Layout
         */
        public TextView sectionHeader;

        public TextView moreLabel;

        public ImageView moreImage;

        public CustomNetworkImageView sectionHeaderImage;

        public View loadingIndicator;

        /**
         * Seven entries each, in order one to seven, so index i of both lists belongs to item i of
         * the feed.
         */
        public List<View> sectionHeadlines = new ArrayList<>();
        public List<View> dividers = new ArrayList<>();

        /*
         * Pieces used for On Click Event
         */
        private SectionFeed sectionFeed;

        private String sectionUrl;

        private EventsListener eventsListener;

        public SectionViewHolder(RelativeLayout itemView, EventsListener eventsListener) {
            super(itemView);
            this.eventsListener = eventsListener;
            sectionHeader = (TextView) itemView.findViewById(R.id.section_header);
            moreLabel = (TextView) itemView.findViewById(R.id.multi_section_more_label);
            moreImage = (ImageView) itemView.findViewById(R.id.multi_section_more_image);
            sectionHeaderImage = (CustomNetworkImageView) itemView.findViewById(R.id.section_header_image);
            loadingIndicator = itemView.findViewById(R.id.image_loading_indicator);

            sectionHeadlines.add(itemView.findViewById(R.id.section_headline_one));
            sectionHeadlines.add(itemView.findViewById(R.id.section_headline_two));
            sectionHeadlines.add(itemView.findViewById(R.id.section_headline_three));
            sectionHeadlines.add(itemView.findViewById(R.id.section_headline_four));
            sectionHeadlines.add(itemView.findViewById(R.id.section_headline_five));
            sectionHeadlines.add(itemView.findViewById(R.id.section_headline_six));
            sectionHeadlines.add(itemView.findViewById(R.id.section_headline_seven));

            dividers.add(itemView.findViewById(R.id.section_divider_one));
            dividers.add(itemView.findViewById(R.id.section_divider_two));
            dividers.add(itemView.findViewById(R.id.section_divider_three));
            dividers.add(itemView.findViewById(R.id.section_divider_four));
            dividers.add(itemView.findViewById(R.id.section_divider_five));
            dividers.add(itemView.findViewById(R.id.section_divider_six));
            dividers.add(itemView.findViewById(R.id.section_divider_seven));

            // The click targets are the header image, the more label, the more image and the seven
            // headlines; the dividers are not clickable.
            sectionHeaderImage.setOnClickListener(this);
            moreLabel.setOnClickListener(this);
            moreImage.setOnClickListener(this);

            for (View view : sectionHeadlines) {
                view.setOnClickListener(this);
            }
        }

        /**
         * Sets the section feed.
         * <p/>
         * The section feed is used for later reference for populating
         * any stories that are clicked.
         *
         * @param sectionFeed
         */
        public void setSectionFeed(SectionFeed sectionFeed) {
            this.sectionFeed = sectionFeed;
        }

        /**
         * Sets the section url.
         * <p/>
         * The section url is passed on when a story or the more
         * button is clicked.
         *
         * @param sectionUrl
         */
        public void setSectionUrl(String sectionUrl) {
            this.sectionUrl = sectionUrl;
        }

        @Override
        public void onClick(View view) {
            // Each headline passes its own slot index, and the header image shares index 0 with
            // the first headline.
            switch (view.getId()) {
                case R.id.multi_section_more_label:
                case R.id.multi_section_more_image:
                    new ViewAnimator().on(moreLabel).buttonPress(100, SectionViewHolder.this);
                    new ViewAnimator().on(moreImage).buttonPress(100, SectionViewHolder.this);
                    eventsListener.moreClicked(sectionUrl);
                    break;
                case R.id.section_header_image:
                    //the header image opens the top story
                    eventsListener.onItemClicked(0, sectionFeed, sectionUrl);
                    break;
                case R.id.section_headline_one:
                    eventsListener.onItemClicked(0, sectionFeed, sectionUrl);
                    break;
                case R.id.section_headline_two:
                    eventsListener.onItemClicked(1, sectionFeed, sectionUrl);
                    break;
                case R.id.section_headline_three:
                    eventsListener.onItemClicked(2, sectionFeed, sectionUrl);
                    break;
                case R.id.section_headline_four:
                    eventsListener.onItemClicked(3, sectionFeed, sectionUrl);
                    break;
                case R.id.section_headline_five:
                    eventsListener.onItemClicked(4, sectionFeed, sectionUrl);
                    break;
                case R.id.section_headline_six:
                    eventsListener.onItemClicked(5, sectionFeed, sectionUrl);
                    break;
                case R.id.section_headline_seven:
                    eventsListener.onItemClicked(6, sectionFeed, sectionUrl);
                    break;
                default:
                    Logger.error("Unexpected View ID");
                    break;
            }
        }
    }

    /**
     * Adds a native ad to the card, set up once when the holder is created, using the first
     * section's sect and channel.
     */
    public static class NativeAdSectionViewHolder extends MultiSectionAdapter.SectionViewHolder implements View.OnClickListener {

        public SectionNativeAdView sectionNativeAdView;

        public NativeAdSectionViewHolder(final RelativeLayout cardLayout, final EventsListener eventsListener, final Ads ads, final List<MultiSectionSection> sections) {
            super(cardLayout, eventsListener);
            sectionNativeAdView = (SectionNativeAdView) cardLayout.findViewById(R.id.section_native_ad_layout);

            // Index 6 is the seventh headline; it and its divider are handed to the native ad view
            // together with the ad's own divider.
            int lastHeadlineIndex = sectionHeadlines.size() - 1;
            if (sectionNativeAdView != null) {
                sectionNativeAdView.init(App.getContext(), ads, sections.get(0).getSect(),
                        sections.get(0).getChannel(), sectionHeadlines.get(lastHeadlineIndex),
                        dividers.get(lastHeadlineIndex), itemView.findViewById(R.id.section_divider_native_ad));
            }
        }
    }

    /**
     * Callbacks for card clicks: moreClicked gets the section URL, and onItemClicked gets the
     * tapped item's index with the section's feed and URL.
     */
    public interface EventsListener {
        void moreClicked(String url);

        void onItemClicked(int position, SectionFeed sectionFeed, String sectionUrl);
    }
}
