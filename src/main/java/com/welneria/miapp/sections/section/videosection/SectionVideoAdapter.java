/*
 * Adapts an array of video feed items to list rows showing a network thumbnail, a title and a
 * formatted publish date. Rows are recycled through a ViewHolder stored as each row's tag, and
 * thumbnails load through the app's shared Volley image loader.
 */
package com.welneria.miapp.sections.section.videosection;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.network.Volley;
import com.welneria.miapp.videos.YouTubeDataHelpers;
import com.welneria.miapp.videos.models.youtubefeedv3.Item;

class SectionVideoAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Held by reference; the count and every row come straight from this array.
     */
    private Item[] items;
    private ImageLoader imageLoader;

    public SectionVideoAdapter(Item[] items) {
        this.items = items;
        this.imageLoader = Volley.getInstance().getImageLoader();
        this.inflater = (LayoutInflater) App.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return items.length;
    }

    @Override
    public Item getItem(int position) {
        return items[position];
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so an id stays tied to the same item only while the
        // array is unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        if (convertView == null) {
            // Inflated without a parent, so layout params on the row's root in XML are not
            // applied.
            convertView = inflater.inflate(R.layout.adapter_section_video, null);
            viewHolder = new ViewHolder(convertView);
        } else {
            // A recycled row already carries its holder, set as its tag in the ViewHolder
            // constructor.
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Item item = items[position];
        String thumbnail = YouTubeDataHelpers.getYoutubeThumbUrl(item.getSnippet().getThumbnails());
        String date = YouTubeDataHelpers.formatDate(item.getSnippet().getPublishedAt());

        viewHolder.image.setImageUrl(thumbnail, imageLoader);
        viewHolder.title.setText(item.getSnippet().getTitle());
        viewHolder.date.setText(date);

        return convertView;
    }

    private static class ViewHolder {
        public NetworkImageView image;
        public TextView title;
        public TextView date;

        public ViewHolder(View view) {
            image = (NetworkImageView) view.findViewById(R.id.section_video_image);
            title = (TextView) view.findViewById(R.id.section_video_title);
            date = (TextView) view.findViewById(R.id.section_video_date);
            // Tagging here is what lets getView fetch the holder when the row is reused.
            view.setTag(this);
        }
    }
}
