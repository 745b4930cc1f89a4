package com.welneria.miapp.sections.section;

import android.content.Context;

import com.android.volley.VolleyError;
import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.network.AppRequestManager;
import com.welneria.miapp.sections.section.models.sectionfeed.SectionFeed;
import com.welneria.miapp.utils.GetInternalStorageObject;
import com.welneria.miapp.utils.Helpers;
import com.welneria.miapp.utils.WriteInternalStorageObject;

/**
 * Manage saved or new section feeds for different section fronts..
 *
 */
public class SectionFeedManager {

    private String sectionFeedUrl;
    private String fileName;
    private Listener listener;
    private GetInternalStorageObject getInternalStorageObject;

    /**
     * Handler for when a section feed is ready/fails to parse.
     *
     */
    public interface Listener {
        void onSectionFeedAvailable(SectionFeed sectionFeed);
        void onSectionFeedFailure();
    }

    /**
     * Constructor method.
     *
     * @param sectionFeedUrl The url of the section feed to load.
     */
    public SectionFeedManager(String sectionFeedUrl) {
        this.sectionFeedUrl = sectionFeedUrl;
        // The file name is the MD5 of the URL, so every manager built for the same URL reads and
        // writes the same saved file.
        this.fileName = getSectionFeedFileName(sectionFeedUrl);
        // One read task per manager. An AsyncTask can only execute once, so
        // getExistingOrNewSectionFeed can run at most once per instance.
        getInternalStorageObject = new GetInternalStorageObject(fileName);
    }

    /**
     * Get the filename of a SectionFeed for a certain url.
     *
     * @param sectionFeedUrl The url to generate the filename for.
     *
     * @return The filename.
     */
    private static String getSectionFeedFileName(String sectionFeedUrl) {
        return Helpers.generateMD5(sectionFeedUrl);
    }

    /**
     * Set the section feed load/failure listener.
     *
     * @param listener The listener
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Get a new section feed via network request.
     */
    public void getNewSectionFeed() {
        // Make the listener for later when a section feed is ready to be parsed, or failure has occured
        final ParseSectionFeedJson.Listener parseListener = new ParseSectionFeedJson.Listener() {

            // When the section feed is ready - write it and convey the object through listener.
            @Override
            public void onSuccess(SectionFeed sectionFeed) {
                // The write is asynchronous and is not awaited. The saved file may not exist yet
                // when the listener is notified.
                writeFeed(sectionFeed);
                // The listener is used without a null check, so setListener must be called before
                // any get method.
                listener.onSectionFeedAvailable(sectionFeed);
            }

            // Section feed parsing has screwed up.  Have the activity deal with it.
            @Override
            public void onFail() {
                listener.onSectionFeedFailure();
            }
        };

        // Once the network request has succeeded/failed, parse the section feed.
        final AppRequestManager.Listener requestListener = new AppRequestManager.Listener() {

            // Got a section feed.  Parse it.
            @Override
            public void onRequestSuccess(String response) {
                parseFeed(response, parseListener);
            }

            // Network request failed.
            @Override
            public void onRequestFailure(VolleyError volleyError) {
                listener.onSectionFeedFailure();
            }
        };

        // Kick off the network request for the section feed
        requestFeed(requestListener);
    }

    /**
     * Get a section feed, either from storage, or network request, depending on if it's saved.
     */
    public void getExistingOrNewSectionFeed() {
        // Make the listener for later when a section feed is ready to be parsed, or failure has
        // occured.
        final ParseSectionFeedJson.Listener parseListener = new ParseSectionFeedJson.Listener() {

            // When the section feed is ready - write it and convey the object through listener.
            @Override
            public void onSuccess(SectionFeed sectionFeed) {
                writeFeed(sectionFeed);
                listener.onSectionFeedAvailable(sectionFeed);
            }

            // Section feed parsing has screwed up.  Have the activity deal with it.
            @Override
            public void onFail() {
                listener.onSectionFeedFailure();
            }
        };

        // Once the network request has succeeded/failed, parse the section feed.
        final AppRequestManager.Listener requestListener = new AppRequestManager.Listener() {

            // Got a section feed.  Parse it.
            @Override
            public void onRequestSuccess(String response) {
                parseFeed(response, parseListener);
            }

            // Network request failed.
            @Override
            public void onRequestFailure(VolleyError volleyError) {
                listener.onSectionFeedFailure();
            }
        };

        // Get feed from storage
        final GetInternalStorageObject.Listener readListener =
                new GetInternalStorageObject.Listener() {

                    @Override
                    public void onGetInternalStorageObjectSuccess(Object object) {
                        // A saved feed is delivered as is, with no network request and no rewrite.
                        // It stays stale until getNewSectionFeed is used.
                        listener.onSectionFeedAvailable((SectionFeed) object);
                    }

                    @Override
                    public void onGetInternalStorageObjectFailure() {
                        // Kick off the network request for the section feed
                        requestFeed(requestListener);
                    }
                };

        readFeed(readListener);
    }

    /**
     * Read the saved feed.
     *
     * @param readListener Listens to the operation.
     */
    private void readFeed(GetInternalStorageObject.Listener readListener) {
        getInternalStorageObject.setListener(readListener);
        getInternalStorageObject.execute();
    }

    /**
     * Cancel reading the feed if it hasn't already been done.
     */
    public void cancelReadFeed(){
        // This stops only the storage read. A network request or parse that has already started
        // still runs and still fires the listener.
        getInternalStorageObject.cancel(true);
    }

    /**
     * Request the feed.
     *
     * @param requestListener Network request listener.
     */
    private void requestFeed(AppRequestManager.Listener requestListener) {
        AppRequestManager requestManager = new AppRequestManager();
        requestManager.setListener(requestListener);

        Context context = App.getContext();
        // Every feed request is authenticated with credentials taken from string resources.
        String sectionFeedUser = context.getString(R.string.section_feeds_auth_user);
        String sectionFeedPassword = context.getString(R.string.section_feeds_auth_pass);
        requestManager.requestAuthUrl(sectionFeedUrl, sectionFeedUser, sectionFeedPassword);
    }

    /**
     * Parse the feed string into SectionFeed object.
     *
     * @param response Feed string to parse.
     * @param parseListener Parsing completion listener.
     */
    private static void parseFeed(String response,
                                   ParseSectionFeedJson.Listener parseListener) {
        // A new task is created for each response because an AsyncTask cannot be executed twice.
        ParseSectionFeedJson parse = new ParseSectionFeedJson(response);
        parse.setListener(parseListener);
        parse.execute();
    }

    /**
     * Save the section feed for later use.
     *
     * @param sectionFeed The SectionFeed to save.
     */
    private void writeFeed(SectionFeed sectionFeed) {
        new WriteInternalStorageObject(fileName, sectionFeed).execute();
    }
}
