/*
 * Drives one video section of the sections screen. init picks either the feed saved in internal
 * storage or a network request to the section's URL, and a downloaded JSON feed is parsed off the
 * main thread. Both paths end in onFeedReady, which filters the items, fills the view and tells
 * the sections activity. A failed storage read falls back to a request, while a failed request or
 * parse shows an error.
 */
package com.welneria.miapp.sections.section.videosection;

import android.util.Log;

import com.android.volley.VolleyError;
import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.network.AppRequestManager;
import com.welneria.miapp.sections.SectionsActivityPresenter;
import com.welneria.miapp.serverconfig.models.Section;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.utils.GetInternalStorageObject;
import com.welneria.miapp.utils.Helpers;
import com.welneria.miapp.utils.WriteInternalStorageObject;
import com.welneria.miapp.videos.ParseYouTubeFeedJson;
import com.welneria.miapp.videos.YouTubeDataHelpers;
import com.welneria.miapp.videos.models.youtubefeedv3.Item;
import com.welneria.miapp.videos.models.youtubefeedv3.YouTubeFeed;

class SectionVideoFragmentPresenter {

    private SectionVideoFragmentInterface view;

    private int position;
    private Section[] flatSections;
    private String fileName;

    /**
     * Holds the filtered items shown by the adapter. It starts empty, so a click before any load
     * passes an empty array.
     */
    private Item[] validItems = new Item[]{};

    private String youTubeApiKey = "";

    public SectionVideoFragmentPresenter(SectionVideoFragmentInterface view) {
        this.view = view;
    }

    /**
     * Must run before anything else, because the async paths read the position, key, file name and
     * flattened sections set here. Example: position 3 gives a file name made of the storage
     * prefix followed by 3, so each section has its own file.
     */
    public void init (ServerConfig serverConfig, int position) {
        this.position = position;
        this.youTubeApiKey = serverConfig.getVideo().getYouTube().getApiKey();
        this.fileName = App.getContext().getString(R.string.section_youtube_storage_prefix) + position;

        // Create flat sections array from ServerConfig
        flatSections = Helpers.flattenServerConfigSections(serverConfig);

        // Storage is used only when this section was marked saved after an earlier write
        // succeeded.
        if (SectionsActivityPresenter.isSectionFrontFeedSaved(position)) {
            readFeed();
        } else {
            requestFeed();
        }
    }

    private void readFeed() {
        // Make async call
        GetInternalStorageObject getInternalStorageObject = new GetInternalStorageObject(fileName);
        getInternalStorageObject.setListener(new GetInternalStorageObject.Listener() {
            @Override
            public void onGetInternalStorageObjectSuccess(Object object) {
                onFeedReady((YouTubeFeed) object, false);
            }

            @Override
            public void onGetInternalStorageObjectFailure() {
                Log.e("Error", "Failed to read " + "youtube_feed" + " from internal storage.");
                // A missing or unreadable cached feed is not fatal, because the feed is fetched
                // again.
                requestFeed();
            }
        });
        getInternalStorageObject.execute();
    }

    private void requestFeed() {
        // Make a request with the Volley RequestManager
        AppRequestManager appRequestManager = new AppRequestManager();
        appRequestManager.setListener(new AppRequestManager.Listener() {

            @Override
            public void onRequestSuccess(String response) {
                parseFeed(response);
            }

            @Override
            public void onRequestFailure(VolleyError error) {
                view.setErrorMessage();
                view.hideLoadingIndicator();
            }
        });

        // The section URL must already carry a query string, since the key is joined with '&'. For
        // example, a URL ending in ?a=b becomes ?a=b&key= followed by the key.
        String feedUrl = flatSections[position].getUrl() + "&" + "key=" + youTubeApiKey;
        appRequestManager.requestUrl(feedUrl);
    }

    private void parseFeed(String json) {
        ParseYouTubeFeedJson parseYouTubeFeedJson = new ParseYouTubeFeedJson(json);
        parseYouTubeFeedJson.setListener(new ParseYouTubeFeedJson.Listener() {
            @Override
            public void onSuccess(YouTubeFeed youtubeFeed) {
                onFeedReady(youtubeFeed, true);
            }

            @Override
            public void onFail() {
                view.setErrorMessage();
                view.hideLoadingIndicator();
            }
        });
        parseYouTubeFeedJson.execute();
    }

    private void onFeedReady(YouTubeFeed youTubeFeed, boolean requested) {

        // bind feed data to view
        view.hideLoadingIndicator();
        // The adapter and onItemClick share this filtered array, so click positions index the
        // filtered items, not the raw feed.
        validItems = YouTubeDataHelpers.getValidItems(youTubeFeed.getItems());
        view.setItems(new SectionVideoAdapter(validItems));
        view.restoreListViewState();

        // notify sections activity
        if (view.getSectionsActivity() != null) {
            view.getSectionsActivity().onSectionLoaded(position);
        }

        // Only a freshly downloaded feed is stored, and a feed read from storage is not written
        // again.
        if (requested) {
            writeFeed(youTubeFeed);
        }
    }

    private void writeFeed(YouTubeFeed youTubeFeed) {
        WriteInternalStorageObject writeInternalStorageObject = new WriteInternalStorageObject(fileName, youTubeFeed);
        // The section is marked saved only when the write succeeds, so a later init never tries to
        // read a feed that was not written.
        writeInternalStorageObject.setListener(new WriteInternalStorageObject.Listener() {
            @Override
            public void onWriteInternalStorageObjectSuccess() {
                // mark the section feed as saved for later use
                SectionsActivityPresenter.markSectionFeedSaved(position);
            }

            @Override
            public void onWriteInternalStorageObjectFailure() {
                Log.e("Error", "Failed to write feed to internal storage.");
            }
        });
        writeInternalStorageObject.execute();
    }

    public void onItemClick(int position) {
        view.openVideo(position, validItems);
    }

}
