/*
 * Shows one web section of the sections pager in a WebView. newInstance stores position, url and
 * server config as arguments, and onCreate reads them back, so they survive the fragment being
 * recreated. onCreateView enables JavaScript and hands this fragment, as
 * SectionWebFragmentInterface, to its WebViewClient and WebChromeClient. Through it they reach the
 * progress bar, the section position and the in-app browser. The host must be SectionsActivity.
 */
package com.welneria.miapp.sections.section.websection;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.welneria.miapp.R;
import com.welneria.miapp.sections.SectionsActivity;
import com.welneria.miapp.serverconfig.models.ServerConfig;

/**
 * A tab that shows a web section's page. Once the page has loaded, a tapped link opens the
 * section's url in the in-app browser.
 */
public class SectionWebFragment extends Fragment implements SectionWebFragmentInterface {
    /**
     * Keys of the arguments bundle written by newInstance and read in onCreate.
     */
    private static final String POSITION_KEY = "position";
    private static final String URL_KEY = "url";
    private static final String SERVER_CONFIG_KEY = "server_config";
    private int position;
    private String url;
    private ServerConfig serverConfig;
    private ProgressBar loadingIndicator;

    public static SectionWebFragment newInstance(int position, String url, ServerConfig serverConfig) {
        SectionWebFragment fragment = new SectionWebFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION_KEY, position);
        args.putString(URL_KEY, url);
        // putSerializable requires ServerConfig to be Serializable. The value is later handed to
        // openInAppBrowser.
        args.putSerializable(SERVER_CONFIG_KEY, serverConfig);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        position = args.getInt(POSITION_KEY);
        url = args.getString(URL_KEY);
        serverConfig = (ServerConfig) args.getSerializable(SERVER_CONFIG_KEY);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_section_web, container, false);
        loadingIndicator = (ProgressBar) rootView.findViewById(R.id.section_web_progress_bar);

        WebView webView = (WebView) rootView.findViewById(R.id.section_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new SectionWebViewClient(this));
        webView.setWebChromeClient(new SectionWebChromeClient(this));
        // The page loads on every onCreateView, so it reloads whenever the pager rebuilds this
        // fragment's view.
        webView.loadUrl(url);

        return rootView;
    }

    @Override
    public int getLoadingIndicatorVisibility() {
        // loadingIndicator is set only in onCreateView, so these progress methods need the view to
        // exist.
        return loadingIndicator.getVisibility();
    }

    @Override
    public void showProgressBar() {
        loadingIndicator.setVisibility(View.VISIBLE);
    }

    @Override
    public void setLoadingIndicatorProgress(int progress) {
        loadingIndicator.setProgress(progress);
    }

    @Override
    public void hideProgressBar() {
        loadingIndicator.setVisibility(View.GONE);
    }

    @Override
    public int getSectionPosition() {
        return position;
    }

    @Override
    public SectionsActivity getSectionsActivity() {
        // Throws ClassCastException if the fragment is hosted by another activity, and returns
        // null when it is detached.
        return (SectionsActivity) getActivity();
    }

    @Override
    public void openInAppBrowser() {
        // Opens the section's own url, not the link that was tapped.
        getSectionsActivity().openInAppBrowser(url, serverConfig);
    }
}
