/*
 * Holds a timezone abbreviation and an integer offset; with no setters, the offset stays 0 and the
 * abbreviation "" unless filled from data.
 */
package com.welneria.miapp.serverconfig.models;

import java.io.Serializable;

public class MarketTimezone implements Serializable {
    private String abbreviation = "";
    private int offset;

    public String getAbbreviation() {
        return this.abbreviation == null ? "" : abbreviation;
    }

    public int getOffset() {
        return this.offset;
    }
}
