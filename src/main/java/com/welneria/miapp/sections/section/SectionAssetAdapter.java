/*
 * Fills an Android ListView with section feed items, choosing one of three layouts for each row.
 * getItemViewType asks isFeaturedLayout first and then getDefaultLayout, and getView uses that one
 * type both to pick the layout to inflate and to decide which fields to fill, so the two steps
 * always agree. Image URLs come from MIFeedDataHelpers reading each item's assets, and a null
 * thumbnail selects the no-image layout. Rows are reused through a ViewHolder stored as the view's
 * tag.
 */
package com.welneria.miapp.sections.section;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welneria.miapp.R;
import com.welneria.miapp.network.Volley;
import com.welneria.miapp.sections.section.models.sectionfeed.Assets;
import com.welneria.miapp.sections.section.models.sectionfeed.Item;
import com.welneria.miapp.serverconfig.models.Section;
import com.welneria.miapp.utils.MIFeedDataHelpers;

public class SectionAssetAdapter extends BaseAdapter {
    /**
     * The constructor replaces this default, and isFeaturedLayout reads its type for every row.
     */
    private Section section = new Section();
    /**
     * Type ids are 0 for a row with a thumbnail, 1 for a row without an image, and 2 for the
     * featured overlay.
     */
    private static final int FEATURED_LAYOUT_VIEW_TYPE = 2;
    private Item[] feedItems;
    private ImageLoader imageLoader;
    private LayoutInflater inflater;

    public SectionAssetAdapter(Item[] feedItems, LayoutInflater inflater, Section section) {
        this.feedItems = feedItems;
        // Every adapter uses the image loader from the shared Volley instance.
        imageLoader = Volley.getInstance().getImageLoader();
        this.inflater = inflater;
        this.section = section;
    }

    @Override
    public int getCount() {
        return feedItems.length;
    }

    @Override
    public Item getItem(int position) {
        return feedItems[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // ListView keeps a recycle pool for each type, and every type returned must be below this
        // count; only 0, 1 and 2 are ever produced.
        return 4;
    }

    @Override
    public int getItemViewType(int position) {
        // Example: in a non-gallery section, row 0 with a YouTube video or photo image gets 2; row
        // 3 with a thumbnail gets 0, and row 3 without one gets 1.
        return isFeaturedLayout(position) ? FEATURED_LAYOUT_VIEW_TYPE : getDefaultLayout(position);
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        int type = getItemViewType(position);
        ViewHolder viewHolder;
        // A recycled view comes from the pool for the same type, so its tag already holds a
        // matching ViewHolder.
        if (view == null) {
            switch (type) {
                case 0:
                    view = inflater.inflate(R.layout.adapter_section_asset, null);
                    break;
                case 1:
                    view = inflater.inflate(R.layout.adapter_section_asset_no_image, null);
                    break;
                case FEATURED_LAYOUT_VIEW_TYPE:
                    view = inflater.inflate(R.layout.adapter_section_asset_featured_overlay, null);
                    break;
                default:
                    view = inflater.inflate(R.layout.adapter_section_asset_no_image, null);
                    break;
            }
            // The ViewHolder constructor stores itself as the view's tag, which is what the branch
            // below reads back.
            viewHolder = new ViewHolder(view);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        Item item = feedItems[position];
        Assets assets = item.getAssets();

        switch (type) {
            case 0:
                // Asset WITH image
                viewHolder.headline.setText(item.getTitle());
                viewHolder.date.setText(item.getModifiedFormatted());

                // Display the thumbnail - work with videos first and then fallback to images.
                String thumbUrl =
                        MIFeedDataHelpers.getFirstVideoOrPhotoThumbUrl(assets);
                // The image view loads the URL through the shared loader.
                viewHolder.image.setImageUrl(thumbUrl, imageLoader);
                break;
            case 1:
                // Asset WITHOUT image
                viewHolder.headline.setText(item.getTitle());
                viewHolder.date.setText(item.getModifiedFormatted());
                break;
            case FEATURED_LAYOUT_VIEW_TYPE:
                // Asset WITH overlay
                viewHolder.headline.setText(item.getTitle());
                viewHolder.date.setText(item.getModifiedFormatted());
                // The featured row uses the YouTube-video-or-photo image URL, not the thumbnail
                // helper used for type 0.
                String imageUrl = MIFeedDataHelpers.getFirstYoutubeVideoOrPhotoImageUrl(assets);
                viewHolder.image.setImageUrl(imageUrl, imageLoader);
                break;
            default:
                // default layout
                viewHolder.headline.setText(item.getTitle());
                viewHolder.date.setText(item.getModifiedFormatted());
                break;
        }
        return view;
    }

    // if there is a thumbnail - we will display it otherwise we will use asset
    // with no image layout. eg text story with no image
    private int getDefaultLayout(int position) {
        Assets assets = feedItems[position].getAssets();
        // The same helper and assets decide type 0 here and supply the image in getView, so a row
        // typed 0 always has a non-null thumbnail URL.
        return MIFeedDataHelpers.getFirstVideoOrPhotoThumbUrl(assets) != null ? 0 : 1;
    }

    public boolean isFeaturedLayout(int position) {
        // gallery sections always use the featured layout
        if(section.getType().equals("gallery")) {
            return true;
        }
        // In any other section only the first row can be featured, and only when it has a YouTube
        // video or photo image.
        if (position == 0) {
            Assets assets = feedItems[position].getAssets();
            // if the first item has a youtube video or photo image then return true
            if (MIFeedDataHelpers.getFirstYoutubeVideoOrPhotoImageUrl(assets) != null) {
                return true;
            }
            return false;
        }
        return false;
    }

    // Perform view holder caching so that we don't need to do find above view
    // for all items each time the view is reused.
    private static class ViewHolder {
        public TextView headline;
        public TextView date;
        public NetworkImageView image;
        public ViewHolder(View view) {
            headline = (TextView) view.findViewById(R.id.section_asset_headline);
            date = (TextView) view.findViewById(R.id.section_asset_date);
            image = (NetworkImageView) view.findViewById(R.id.section_asset_image);
            // Set view holder as view tag for easy access
            view.setTag(this);
        }
    }
}
