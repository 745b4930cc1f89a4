package com.welneria.miapp.sections.section;

import android.os.AsyncTask;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welneria.miapp.sections.section.models.sectionfeed.SectionFeed;

/**
 * Parse the section feed json file.
 *
 */
class ParseSectionFeedJson extends AsyncTask<Void, Void, SectionFeed> {

    private Listener listener;
    private String json;

    /**
     * Constructor method.
     *
     * @param json The section feed json string to parse.
     */
    public ParseSectionFeedJson(String json) {
        this.json = json;
    }

    /**
     * Handler for when json parsing has succeeded or failed.
     *
     */
    public interface Listener {
        void onSuccess(SectionFeed sectionFeed);
        void onFail();
    }

    /**
     * Set the json parsing listener.
     *
     * @param listener The listener.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Parse the section feed json.
     *
     * @param params Nothing is needed
     *
     * @return The section feed object.  null is returned on a json parsing error.
     */
    @Override
    protected SectionFeed doInBackground(Void... params) {
        SectionFeed out;
        try {
            Gson gson = new Gson();
            // Gson returns null for null or empty input. onPostExecute treats that as a failure,
            // the same as a syntax error.
            out = gson.fromJson(json, SectionFeed.class);
        } catch (JsonSyntaxException error) {
            Log.e("Async Task Parse Error", "Error parsing section feed JSON: " + error.toString());
            out = null;
        }

        return out;
    }

    /**
     * Fire the listener with the SectionFeed object or error.
     *
     * @param sectionFeed The parsed/processed SectionFeed object.
     */
    @Override
    protected void onPostExecute(SectionFeed sectionFeed) {
        // Runs on the UI thread. The listener is used without a null check, so setListener must be
        // called before execute.
        if (sectionFeed != null) {
            listener.onSuccess(sectionFeed);
        } else {
            listener.onFail();
        }
    }
}
