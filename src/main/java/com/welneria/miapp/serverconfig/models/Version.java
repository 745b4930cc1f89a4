/*
 * Serializable holder for an array of version strings and a modifier string, with getters that
 * never return null.
 */
package com.welneria.miapp.serverconfig.models;

import java.io.Serializable;

public class Version implements Serializable {

    private String[] versions = new String[0];
    private String modifier = "";

    public String[] getVersions() {
        // Field defaults cover construction, but the setters accept null, so each getter
        // substitutes an empty array or empty string.
        if (versions == null) {
            return new String[0];
        }
        return versions;
    }

    public void setVersions(String[] versions) {
        this.versions = versions;
    }

    public String getModifier() {
        if (modifier == null) {
            return "";
        }
        return modifier;
    }

    public void setModifier(String modifier) {
        this.modifier = modifier;
    }
}
