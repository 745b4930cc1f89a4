/*
 * Root of the settings tree, with each section built with its own defaults on construction. Only
 * the acquisition and analytics sections have getters, so callers change those two in place.
 */
package com.welneria.miapp.omniture.models;

public class OmnitureConfig {
    private String lastModified = "2014-11-11T18:09:49.560Z";
    private Target target = new Target();
    private AudienceManager audienceManager = new AudienceManager();
    private Acquisition acquisition = new Acquisition();
    private Analytics analytics = new Analytics();
    private String[] messages = new String[0];
    private Remotes remotes = new Remotes();

    public Acquisition getAcquisition() {
        return acquisition;
    }
    public Analytics getAnalytics() {
        return analytics;
    }
}
