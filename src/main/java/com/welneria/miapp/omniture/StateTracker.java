/*
 * Sends one analytics page-state hit from a background AsyncTask, only when given a non-null,
 * enabled Omniture setting. The shared BaseTracker keys are added just before
 * Analytics.trackState.
 */
package com.welneria.miapp.omniture;

import android.os.AsyncTask;

import com.adobe.mobile.Analytics;
import com.welneria.miapp.serverconfig.models.Omniture;

import java.util.Hashtable;

public class StateTracker extends BaseTracker {

    private String trackingName;
    private Hashtable<String, Object> contextData;

    public StateTracker(String trackingName, Hashtable<String, Object> contextData) {
        this.trackingName = trackingName;
        // The table is copied, so the caller's table is left untouched when the shared keys are
        // added on send.
        this.contextData = new Hashtable<>(contextData);
    }

    public void trackState(final Omniture omniture) {
        if (omniture != null && omniture.isEnabled()) {
            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    contextData = getRequiredData(omniture, contextData);
                    Analytics.trackState(trackingName, contextData);
                    return null;
                }
            }.execute();
        }
    }
}
