/*
 * Parses a YouTube feed JSON string into a YouTubeFeed with Gson on a background thread, then
 * reports the result on the UI thread through a Listener. Call setListener before execute, because
 * onPostExecute calls the listener without checking it for null.
 */
package com.welneria.miapp.videos;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welneria.miapp.videos.models.youtubefeedv3.YouTubeFeed;

public class ParseYouTubeFeedJson extends AsyncTask<Void, Void, YouTubeFeed> {

    private String json;
    private Listener listener;

    public interface Listener {
        void onSuccess(YouTubeFeed feed);
        void onFail();
    }

    public ParseYouTubeFeedJson(String json) {
        this.json = json;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected YouTubeFeed doInBackground(Void... params) {
        YouTubeFeed feed = null;
        try {
            feed = new Gson().fromJson(json, YouTubeFeed.class);
        } catch (JsonSyntaxException ignore) {
        }

        return feed;
    }

    @Override
    protected void onPostExecute(YouTubeFeed feed) {
        // A null result means parsing failed or produced nothing, and both cases are reported the
        // same way through onFail.
        if (feed != null) {
            listener.onSuccess(feed);
        } else {
            listener.onFail();
        }
    }
}
