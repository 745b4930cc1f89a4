/*
 * View callbacks that the web section's WebView and Chrome clients use for progress, load
 * reporting and the in-app browser.
 */
package com.welneria.miapp.sections.section.websection;

import com.welneria.miapp.sections.SectionsActivity;

interface SectionWebFragmentInterface {
    int getLoadingIndicatorVisibility();
    void showProgressBar();
    void setLoadingIndicatorProgress(int progress);
    void hideProgressBar();
    int getSectionPosition();
    SectionsActivity getSectionsActivity();
    void openInAppBrowser();
}
