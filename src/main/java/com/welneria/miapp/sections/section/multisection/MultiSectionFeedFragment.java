/*
 * Shows several sub-section feeds of one parent section in a single scrolling grid, with the
 * presenter doing the loading and this fragment acting as its view. The arguments written by
 * newInstance are read back in onCreate. onCreateView builds the list using the presenter's layout
 * manager, and only then does onActivityCreated start loading, so the views exist before the
 * presenter calls setItems or hideLoadingIndicator. Item clicks go to the presenter. "More" clicks
 * and pull-to-refresh are handed to the host activity.
 */
package com.welneria.miapp.sections.section.multisection;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.apptentive.ApptentiveUtils;
import com.welneria.miapp.sections.SectionsActivity;
import com.welneria.miapp.sections.SectionsActivityInterface;
import com.welneria.miapp.sections.section.models.sectionfeed.SectionFeed;
import com.welneria.miapp.serverconfig.models.Section;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.utils.Helpers;

public class MultiSectionFeedFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        MultiSectionFeedInterface {

    private static final String POSITION_KEY = "position";
    private static final String PARENT_SECTION_KEY = "parent_section";
    private ServerConfig serverConfig;
    private int position;
    private View loadingIndicator;
    private RecyclerView recyclerView;
    private Section parentSection;
    private SectionsActivityInterface sectionsView;
    private MultiSectionFeedPresenter presenter;

    public static MultiSectionFeedFragment newInstance(Section parentSection,
                                                       int position,
                                                       ServerConfig serverConfig) {

        Bundle args = new Bundle();
        // This literal key has no constant, so it must stay identical to the one read in onCreate.
        args.putSerializable("server_config", serverConfig);
        args.putInt(POSITION_KEY, position);
        args.putSerializable(PARENT_SECTION_KEY, parentSection);

        MultiSectionFeedFragment fragment = new MultiSectionFeedFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public MultiSectionFeedFragment() {
        // The presenter is built with the fragment itself, so one presenter instance and its
        // loaded state belong to this fragment object for its whole life.
        presenter = new MultiSectionFeedPresenter(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The fragment must be created through newInstance, because getArguments returns null when
        // no arguments were set and the reads below would then fail.
        Bundle bundle = getArguments();
        serverConfig = (ServerConfig) bundle.getSerializable("server_config");
        position = bundle.getInt(POSITION_KEY);
        parentSection = (Section) bundle.getSerializable(PARENT_SECTION_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_multi_section_feed, container, false);

        SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout)
                rootView.findViewById(R.id.multi_section_feed_swipe_refresh_layout);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout
                .setColorSchemeColors(getActivity().getResources()
                        .getColor(R.color.swipe_refresh_loading_indicator_color));

        loadingIndicator = rootView.findViewById(R.id.multi_section_loading_indicator);

        recyclerView = (RecyclerView)
                rootView.findViewById(R.id.fragment_section_recyclerview);
        // The presenter caches the layout manager, so its column count is fixed by the first call.
        recyclerView.setLayoutManager(presenter.getLayoutManager(getActivity()));

        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Loading starts here rather than in onCreate because the presenter's callbacks touch
        // recyclerView and loadingIndicator, which only exist after onCreateView.
        presenter.init(position, serverConfig, parentSection);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only adapters that already exist are refreshed, so this does nothing on a first resume
        // before any feed has returned.
        presenter.refreshAds();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host activity must implement SectionsActivityInterface, or this cast throws
        // ClassCastException when the fragment is attached.
        sectionsView = (SectionsActivityInterface) activity;
    }

    @Override
    public void displaySectionErrorMessage(String sectionName) {
        Helpers.showShortToast(App.getContext()
                .getString(R.string.section_unable_to_load, sectionName));
    }

    @Override
    public void setItems(MultiSectionAdapter adapter) {
        // Both overloads attach the same listener, so clicks behave the same on phone and tablet
        // layouts.
        adapter.setEventsListener(eventsListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void setItems(MultiSectionTabletAdapter adapter) {
        adapter.setEventsListener(eventsListener);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void hideLoadingIndicator() {
        loadingIndicator.setVisibility(View.GONE);
    }

    @Override
    public void onRefresh() {
        // This casts to the concrete SectionsActivity, not just the interface, so the host must be
        // that class for refresh to work.
        SectionsActivity sectionsActivity = (SectionsActivity) getActivity();
        sectionsActivity.refresh();
    }

    /**
     * The listener is created as a field, so every adapter handed to setItems shares it, and it
     * reads serverConfig and sectionsView when a click happens.
     */
    private MultiSectionAdapter.EventsListener eventsListener = new MultiSectionAdapter.EventsListener() {
        @Override
        public void onItemClicked(int index, SectionFeed sectionFeed, String sectionUrl) {
            presenter.onItemClicked(getActivity(), serverConfig, index, sectionFeed, sectionUrl);
        }

        @Override
        public void moreClicked(String sectionURL) {
            // The click is tracked first, and then the activity navigates to the section URL taken
            // from the clicked row.
            ApptentiveUtils.trackViewMoreStories(getActivity());
            sectionsView.goToPage(sectionURL);
        }
    };
}
