/*
 * Wraps the feed's array of Item objects, and getItems returns an empty array instead of null, so
 * callers can loop without checks.
 */
package com.welneria.miapp.sections.section.models.sectionfeed;

import java.io.Serializable;

/**
 * The model for SectionFeed.
 */
public class SectionFeed implements Serializable {
    private Item[] items;

    public SectionFeed() {
        super();
        items = new Item[0];
    }

    /**
     * @return the items
     */
    public Item[] getItems() {
        return items != null ? items : new Item[0];
    }
}
