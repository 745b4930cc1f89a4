/*
 * Drives one photo page's caption and counter. A tap flips the shared caption visibility
 * preference and broadcasts a local click event. Each registered page presenter then toggles its
 * own caption from the view's current visibility, so the pages change together. On resume,
 * restoreViewVisibility re-applies the stored preference without animation.
 */
package com.welneria.miapp.gallery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;

import com.welneria.miapp.App;
import com.welneria.miapp.sections.section.models.sectionfeed.Photo;
import com.welneria.miapp.utils.SharedPrefsHelpers;

public class PhotoDetailFragmentPresenter {
    private PhotoDetailFragmentInterface view;
    private PhotoDetailFragmentReceiver receiver = new PhotoDetailFragmentReceiver();

    public PhotoDetailFragmentPresenter(PhotoDetailFragmentInterface view) {
        this.view = view;
    }

    /**
     * Must run after the fragment's views exist, since it writes the counter text; the receiver it
     * registers is removed by unregisterReceivers in the fragment's onDestroy.
     */
    public void init() {
        initCounter();
        registerReceivers();
    }

    public void restoreViewVisibility() {
        if (SharedPrefsHelpers.isCaptionAndCounterVisibile()) {
            view.snapShowCaption();
        } else {
            view.snapHideCaption();
        }
    }

    public void setCaptionText(String caption) {
        // Null or empty captions fall back to the default no-caption text.
        if (caption != null && caption.length() > 0) {
            view.setCaptionText(caption);
        } else {
            view.setDefaultCaptionText();
        }
    }

    /**
     * Combines description and credit: desc "Sunset" with credit "Staff" gives "Sunset (Staff)".
     * If only one is non-empty, that one is used alone, and if both are empty the result is an
     * empty string.
     */
    public static String buildCaption(Photo photo) {
        String desc = photo.getDesc();
        String credit = photo.getCredit();
        StringBuilder caption = new StringBuilder();

        if (!"".equals(credit) && !"".equals(desc)) {
            caption.append(photo.getDesc())
                    .append(" (")
                    .append(photo.getCredit())
                    .append(")");
        } else if (!"".equals(desc)) {
            caption.append(photo.getDesc());
        } else if (!"".equals(credit)) {
            caption.append(photo.getCredit());
        }

        return caption.toString();
    }

    private void initCounter() {
        view.setCounterText();
    }

    private void toggleCaptionVisibility() {
        if (view.getCaptionVisibility() == View.VISIBLE) {
            view.hideCaption();
        } else {
            view.showCaption();
        }
    }

    public void onCaptionToggled() {
        // The broadcast, not this method, changes the views: the sending page also receives it and
        // toggles its caption like every other registered page.
        LocalBroadcastManager.getInstance(App.getContext()).sendBroadcast(new Intent("gallery_photo_clicked"));
        if (SharedPrefsHelpers.isCaptionAndCounterVisibile()) {
            SharedPrefsHelpers.saveCaptionAndCounterVisibility(false);
        } else {
            SharedPrefsHelpers.saveCaptionAndCounterVisibility(true);
        }
    }

    private void registerReceivers() {
        IntentFilter localBroadcastIntentFilter = new IntentFilter();
        localBroadcastIntentFilter.addAction("gallery_photo_clicked");
        LocalBroadcastManager.getInstance(App.getContext()).registerReceiver(receiver, localBroadcastIntentFilter);
    }

    public void unregisterReceivers() {
        LocalBroadcastManager.getInstance(App.getContext()).unregisterReceiver(receiver);
    }

    public class PhotoDetailFragmentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("gallery_photo_clicked".equals(intent.getAction())) {
                toggleCaptionVisibility();
            }
        }
    }
}
