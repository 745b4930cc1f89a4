/*
 * Holds one navigation entry: a type string, a display name, a url, a position number and an array
 * of child entries, where the NAV_TYPE_* constants name the type values. Getters turn a null
 * string into "" and a null child array into an empty one, so callers get non-null values even
 * after a setter stored null.
 */
package com.welneria.miapp.sections.models;

/**
 * A single Nav Item object.
 *
 */
public class NavItem {

    public static final String NAV_TYPE_INTERNAL_LINK = "internal_link";
    public static final String NAV_TYPE_EXTERNAL_LINK = "external_link";
    public static final String NAV_TYPE_HEADING = "heading";
    public static final String NAV_TYPE_LABEL = "label";
    public static final String NAV_TYPE_PRINT_EDITION = "print_edition";

    private String type = "";
    private String name = "";
    private String url = "";
    /**
     * Starts empty so an entry built without children reports zero children, not null.
     */
    private NavItem[] navItems = new NavItem[0];
    private int flatPosition;

    public NavItem(String type, String name, String url, int flatPosition, NavItem[] navItems) {
        this.type = type;
        this.name = name;
        this.url = url;
        this.flatPosition = flatPosition;
        // A null argument keeps the empty default array.
        if(navItems != null) this.navItems = navItems;
    }

    /**
     *
     * Getters & setters
     *
     */

    public String getType() {
        return (type != null) ? type : "";
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return (name != null) ? name : "";
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return (url != null) ? url : "";
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public NavItem[] getNavItems() {
        // A null stored through setNavItems comes back as a new empty array on each call.
        return (navItems != null) ? navItems : new NavItem[0];
    }

    public void setNavItems(NavItem[] navItems) {
        this.navItems = navItems;
    }

    /**
     * Has no setter, so the value passed to the constructor is fixed.
     */
    public int getFlatPosition() {
        return flatPosition;
    }
}
