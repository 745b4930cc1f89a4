package com.welneria.miapp.sections.section.feedsection;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.sections.SectionsActivity;
import com.welneria.miapp.sections.section.SectionAssetAdapter;
import com.welneria.miapp.sections.section.models.sectionfeed.Photo;
import com.welneria.miapp.serverconfig.models.Section;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.utils.IntentHelpers;

/**
 * A single tab in the Sections Activity that shows a single section.
 *
 */
public class SectionFeedFragment extends Fragment
        implements SwipeRefreshLayout.OnRefreshListener, SectionFeedFragmentInterface {

    /**
     * Bundle key for the list's scroll state. It must match between onSaveInstanceState and
     * onCreate.
     */
    private static final String LIST_VIEW_STATE_KEY = "list_view_instance_state";

    private ListView listView;
    /**
     * The list has no header rows, so the clicked position indexes the feed items directly.
     */
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
            presenter.onItemClick(position);
        }
    };

    private TextView errorMessageTextView;
    private ProgressBar loadingIndicator;
    private int sectionIndex;
    private View.BaseSavedState listInstanceState;
    private SectionFeedFragmentPresenter presenter;
    private ServerConfig serverConfig;

    /**
     * Create a new instance of this fragment for a section tab.
     *
     * @param sectionPosition Index of the section.
     * @param serverConfig Config data for the whole server.
     * @return New instance of SectionFeedFragment.
     */
    public static SectionFeedFragment newInstance(int sectionPosition,
                                                  ServerConfig serverConfig) {
        SectionFeedFragment f = new SectionFeedFragment();
        Bundle args = new Bundle();
        // These keys must match the ones read in onCreate.
        args.putInt("position", sectionPosition);
        args.putSerializable("server_config", serverConfig);
        f.setArguments(args);
        return f;
    }

    public SectionFeedFragment() {
        // Fragments are recreated through this public no-arg constructor, so the presenter is
        // rebuilt each time and arguments come only from the Bundle.
        presenter = new SectionFeedFragmentPresenter(this);
    }


    /**
     * Create the fragment.
     *
     * @param savedInstanceState Saved data in case the fragment is being re-created due to config
     *                           change, etc.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        // getArguments is assumed to be non-null, so instances must be created through
        // newInstance.
        sectionIndex = args.getInt("position");
        serverConfig = (ServerConfig) args.getSerializable("server_config");

        if (savedInstanceState != null) {
            // Kept until the feed loads. It can only be applied after an adapter with rows has
            // been set.
            listInstanceState = (View.BaseSavedState) savedInstanceState.getParcelable(LIST_VIEW_STATE_KEY);
        }
    }

    /**
     * Create the view for the fragment.
     *
     * @param inflater Inflater for the view.
     * @param container The view group that will eventually hold the view the inflater creates.
     * @param savedInstanceState Saved data in case the view is being re-created.
     *
     * @return The fully formed view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(
                R.layout.fragment_section_feed, container, false);
        errorMessageTextView = (TextView) rootView.findViewById(R.id.fragment_section_error_message);
        loadingIndicator = (ProgressBar)rootView.findViewById(R.id.loading_indicator);

        // The refresh layout and list are built in code. The list is the refresh layout's only
        // child, which is what the swipe gesture tracks.
        SwipeRefreshLayout swipeRefreshLayout = new SwipeRefreshLayout(getActivity());
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color.swipe_refresh_loading_indicator_color));

        listView = new ListView(getActivity());
        listView.setOnItemClickListener(itemClickListener);

        swipeRefreshLayout.addView(listView);

        RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.fragment_section_feed_layout);
        relativeLayout.addView(swipeRefreshLayout);

        return rootView;
    }

    /**
     * Activity has been created - go ahead and load the section feed.
     *
     * @param savedInstanceState Saved data in case the view is being re-created, etc.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here rather than in onCreateView because the presenter needs the activity
        // for its inflater and for the onSectionLoaded callback.
        presenter.init(sectionIndex, LayoutInflater.from(getSectionsActivity()));

    }

    /**
     * Keep track of the scrolling list if config changes.
     *
     * @param outState Saved data storage for when fragment is created anew.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        if (listView != null) {
            // listView is null if the view was never created. In that case no state is saved.
            outState.putParcelable(LIST_VIEW_STATE_KEY, listView.onSaveInstanceState());
        }
    }

    public SectionsActivity getSectionsActivity() {
        // Returns null while detached. The cast requires the host to be a SectionsActivity.
        return (SectionsActivity) getActivity();
    }

    public void setErrorMessage(){
        errorMessageTextView.setText(App.getContext().getString(R.string.no_section_content));
    }

    public void hideLoadingIndicator(){
        loadingIndicator.setVisibility(View.GONE);
    }

    public void restoreListViewState() {
        if (listInstanceState != null) {
            // Must run after setItems. Restoring the scroll state on an empty list has nothing to
            // scroll to.
            listView.onRestoreInstanceState(listInstanceState);
        }
    }

    /**
     * Set the feed items for the list.
     *
     * @param adapter The adapter with feed items.
     */
    public void setItems(SectionAssetAdapter adapter) {
        listView.setAdapter(adapter);
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    public void openGallery(Photo[] photos, String contentId, String contentUrl, String contentTitle,
                            Section section) {
        IntentHelpers.startGalleryActivity(getActivity(), true,
                serverConfig, photos, contentId, contentUrl, contentTitle, section, null);
    }

    public void openStory(int itemIndex, Section section) {
        IntentHelpers.startStoriesActivity(getActivity(), itemIndex, serverConfig, section, null,
                section.getType());
    }

    @Override
    public void onRefresh() {
        SectionsActivity sectionsActivity =
                (SectionsActivity) getActivity();
        // A pull to refresh is handed to the activity instead of reloading only this tab.
        sectionsActivity.refresh();
    }

}
