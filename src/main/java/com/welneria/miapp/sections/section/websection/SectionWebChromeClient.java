/*
 * Mirrors WebView load progress onto the section's loading indicator, showing it while a page
 * loads and hiding it when loading completes.
 */
package com.welneria.miapp.sections.section.websection;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

public class SectionWebChromeClient extends WebChromeClient {

    private SectionWebFragmentInterface view;

    public SectionWebChromeClient(SectionWebFragmentInterface view) {
        super();
        this.view = view;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        // show progress bar if not already visible
        if (progress < 100 && this.view.getLoadingIndicatorVisibility() == View.GONE) {
            // Example: progress 30 with the bar gone shows the bar and sets it to 30. A later 100
            // sets 100 and then hides it.
            this.view.showProgressBar();
        }

        // set progress value
        this.view.setLoadingIndicatorProgress(progress);

        // hide progress bar if 100 percent
        if (progress == 100) {
            this.view.hideProgressBar();
        }
    }
}
