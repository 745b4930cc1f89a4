package com.welneria.miapp.gallery.models;

import com.welneria.miapp.sections.section.models.sectionfeed.Photo;

import java.io.Serializable;

/**
 * Carries a gallery's photos through an intent extra.
 */
public class Photos implements Serializable {
    private Photo[] photos;

    public Photo[] getPhotos() {
        return photos;
    }

    public void setPhotos(Photo[] photos) {
        this.photos = photos;
    }
}
