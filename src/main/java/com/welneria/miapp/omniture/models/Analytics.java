/*
 * Holds analytics settings with built-in defaults. Most fields are final, so only timezone,
 * timezoneOffset and rsids can change, each through its setter, and timezoneOffset starts at zero.
 * Only server and timezone can be read through getters.
 */
package com.welneria.miapp.omniture.models;

public class Analytics {
    private String timezone = "changeMe";
    private int timezoneOffset;
    private final String server = "nandomedia.sc.omtrdc.net";
    private final boolean ssl = false;
    private final int lifecycleTimeout = 300;
    private final int batchLimit = 0;
    private final String[] poi = new String[0];
    private final String privacyDefault = "optedin";
    private final boolean offlineEnabled = false;
    private final int referrerTimeout = 0;
    private final String charset = "UTF-8";
    private String rsids = "nmmianalytics";

    public String getServer() {
        return server;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezoneOffset(int timezoneOffset) {
        this.timezoneOffset = timezoneOffset;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setRsids(String rsids) {
        this.rsids = rsids;
    }
}
