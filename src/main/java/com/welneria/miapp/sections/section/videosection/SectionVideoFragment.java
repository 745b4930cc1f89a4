/*
 * Shows one video section as a pull-to-refresh list with a loading indicator and an error line,
 * leaving the decisions to SectionVideoFragmentPresenter. newInstance packs the section's position
 * and server config into arguments, onCreate unpacks them and any saved list state, onCreateView
 * wires the views, and onActivityCreated starts the presenter. The presenter then calls back
 * through SectionVideoFragmentInterface to fill the list, hide the indicator, show the error or
 * open a video. A pull to refresh is handed to the hosting SectionsActivity, and a tapped row goes
 * to the presenter.
 */
package com.welneria.miapp.sections.section.videosection;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.sections.SectionsActivity;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.utils.IntentHelpers;
import com.welneria.miapp.videos.models.youtubefeedv3.Item;

public class SectionVideoFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener,
        SectionVideoFragmentInterface {
    private static final String POSITION_BUNDLE_KEY = "position";
    private static final String LIST_VIEW_STATE_KEY = "list_view_instance_state";
    private static final String SERVER_CONFIG = "server_config";
    private TextView errorMessageTextView;
    private ProgressBar loadingIndicator;
    private ListView listView;
    private SectionVideoFragmentPresenter presenter;
    private ServerConfig serverConfig;
    /**
     * Scroll state read back in onCreate after recreation; it is applied only when the presenter
     * calls restoreListViewState.
     */
    private View.BaseSavedState listInstanceState;
    private int position;
    private AdapterView.OnItemClickListener itemClickListener =
            new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    // This position is the tapped row, not the fragment's own section position
                    // field.
                    presenter.onItemClick(position);
                }
            };

    public SectionVideoFragment() {
        // Built before any view exists; it is only given data in onActivityCreated.
        presenter = new SectionVideoFragmentPresenter(this);
    }

    public static SectionVideoFragment newInstance(int position, ServerConfig serverConfig) {
        SectionVideoFragment sectionVideoFragment = new SectionVideoFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION_BUNDLE_KEY, position);
        args.putSerializable(SERVER_CONFIG, serverConfig);
        sectionVideoFragment.setArguments(args);
        return sectionVideoFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle arguments = getArguments();

        // Expects the arguments set by newInstance; a fragment built another way has none here.
        position = arguments.getInt(POSITION_BUNDLE_KEY);
        serverConfig = (ServerConfig) arguments.getSerializable(SERVER_CONFIG);

        if (savedInstanceState != null) {
            listInstanceState = savedInstanceState.getParcelable(LIST_VIEW_STATE_KEY);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_section_video, container, false);
        errorMessageTextView = (TextView) view.findViewById(R.id.fragment_video_error_message);
        loadingIndicator = (ProgressBar) view.findViewById(R.id.loading_indicator);
        listView = (ListView) view.findViewById(R.id.fragment_section_video_list);
        listView.setOnItemClickListener(itemClickListener);

        SwipeRefreshLayout refreshLayout =
                (SwipeRefreshLayout) view.findViewById(R.id.fragment_section_video_swipe_refresh);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setColorSchemeColors(getActivity().getResources().getColor(R.color
                .swipe_refresh_loading_indicator_color));
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so every view the presenter's callbacks touch already exists.
        presenter.init(serverConfig, position);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // State can be saved before the view has been created, in which case there is no list to
        // record.
        if (listView != null) {
            outState.putParcelable(LIST_VIEW_STATE_KEY, listView.onSaveInstanceState());
        }
    }

    @Override
    public SectionsActivity getSectionsActivity() {
        return (SectionsActivity) getActivity();
    }

    @Override
    public void setErrorMessage() {
        errorMessageTextView.setText(App.getContext().getString(R.string.no_section_content));
    }

    @Override
    public void hideLoadingIndicator() {
        loadingIndicator.setVisibility(View.GONE);
    }

    @Override
    public void restoreListViewState() {
        if (listInstanceState != null) {
            listView.onRestoreInstanceState(listInstanceState);
        }
    }

    @Override
    public void setItems(SectionVideoAdapter adapter) {
        listView.setAdapter(adapter);
    }

    @Override
    public void openVideo(int index, Item[] items) {
        // Passes this fragment's section position and config along with the tapped index and the
        // full item array.
        IntentHelpers.startVideosActivity(getActivity(), index, items, position, serverConfig);
    }

    /**
     * Refreshing is handled by the host activity, which this cast requires to be a
     * SectionsActivity.
     */
    @Override
    public void onRefresh() {
        ((SectionsActivity)getActivity()).refresh();
    }
}
