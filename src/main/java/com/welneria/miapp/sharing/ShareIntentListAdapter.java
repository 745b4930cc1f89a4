/*
 * Dialog adapter that lists the activities able to receive a share, showing each app's icon and
 * label from a ResolveInfo list shared with ShareHelpers. getView inflates a row once and caches
 * its views in a ViewHolder stored as the row's tag, so recycled rows skip the view lookups.
 */
package com.welneria.miapp.sharing;

import android.app.Activity;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welneria.miapp.R;

import java.util.List;

class ShareIntentListAdapter extends BaseAdapter {
    private Activity context;
    /**
     * Held as given, so positions match the caller's list; ShareHelpers relies on this when it
     * indexes its own list by the clicked position.
     */
    private List<ResolveInfo> activities;

    public ShareIntentListAdapter(Activity context, List<ResolveInfo> activities) {
        this.context = context;
        this.activities = activities;
    }

    @Override
    public int getCount() {
        return activities.size();
    }

    @Override
    public ResolveInfo getItem(int position) {
        return activities.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The share dialogs never use item IDs, so every row returns 0.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.adapter_share_intent, parent, false);
            holder = new ViewHolder(convertView);
        } else {
            // A recycled row always carries a holder, because the ViewHolder constructor sets
            // itself as the tag.
            holder = (ViewHolder) convertView.getTag();
        }

        // The icon comes from the ResolveInfo, while the label is the owning application's, so two
        // activities from one app show the same name.
        Drawable icon = activities.get(position).loadIcon(context.getPackageManager());
        holder.appIcon.setImageDrawable(icon);
        holder.appName.setText(activities.get(position).activityInfo.applicationInfo.loadLabel(context.getPackageManager()).toString());
        return convertView;
    }

    private static class ViewHolder {
        public ImageView appIcon;
        public TextView appName;

        public ViewHolder(View layout) {
            this.appIcon = (ImageView) layout.findViewById(R.id.adapter_share_icon);
            this.appName = (TextView) layout.findViewById(R.id.adapter_share_app_name);

            layout.setTag(this);
        }
    }
}
