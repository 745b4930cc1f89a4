/*
 * Holds an audience manager server value, an empty string with only a getter.
 */
package com.welneria.miapp.omniture.models;

public class AudienceManager {
    private String server = "";

    public String getServer() {
        return server;
    }
}
