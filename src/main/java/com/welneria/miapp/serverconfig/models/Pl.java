package com.welneria.miapp.serverconfig.models;

import java.io.Serializable;

/**
 * Page-level ad targeting values for section and story pages. Getters never return null.
 */
public class Pl implements Serializable {

    private String section = "";
    private String story = "";

    public String getSection() {
        return section == null ? "" : section;
    }

    public String getStory() {
        return story == null ? "" : story;
    }
}
