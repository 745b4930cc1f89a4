/*
 * Callbacks the presenter uses to show errors, set adapters and end loading.
 */
package com.welneria.miapp.sections.section.multisection;

interface MultiSectionFeedInterface {
    void displaySectionErrorMessage(String sectionName);
    void setItems(MultiSectionAdapter adapter);
    void setItems(MultiSectionTabletAdapter adapter);
    void hideLoadingIndicator();
}
