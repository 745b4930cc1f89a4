/*
 * Sends one analytics action from a background AsyncTask. The constructor keeps a hit name and its
 * context table. trackEvent acts only when given a non-null, enabled Omniture setting: it adds the
 * shared keys from BaseTracker and calls Analytics.trackAction.
 */
package com.welneria.miapp.omniture;

import android.os.AsyncTask;

import com.adobe.mobile.Analytics;
import com.welneria.miapp.serverconfig.models.Omniture;

import java.util.Hashtable;

public class ActionTracker extends BaseTracker {

    private String trackingName;
    private Hashtable<String, Object> contextData;

    public ActionTracker(String trackingName, Hashtable<String, Object> contextData) {
        this.trackingName = trackingName;
        // The table is stored by reference, so the keys added on send also land in the caller's
        // table, which VideoTracker keeps using after each send.
        this.contextData = contextData;
    }

    public void trackEvent(final Omniture omniture) {
        if (omniture != null && omniture.isEnabled()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    contextData = getRequiredData(omniture, contextData);
                    Analytics.trackAction(trackingName, contextData);
                    return null;
                }
            }.execute();
        }
    }
}
