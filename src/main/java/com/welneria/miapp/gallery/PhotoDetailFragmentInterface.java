/*
 * Operations that PhotoDetailFragmentPresenter calls on its photo page: instant or animated
 * caption show and hide, counter and caption text, and state queries.
 */
package com.welneria.miapp.gallery;

import com.welneria.miapp.sections.section.models.sectionfeed.Photo;

public interface PhotoDetailFragmentInterface {
    void snapShowCaption();

    void snapHideCaption();

    void showCaption();

    void hideCaption();

    Photo getPhoto();

    void setCounterText();

    int getCaptionVisibility();

    void setCaptionText(String caption);

    void setDefaultCaptionText();
}
