/*
 * Holds target settings, a client code and a timeout, with defaults and no accessors.
 */
package com.welneria.miapp.omniture.models;

public class Target {
    private String clientCode = "";
    private int timeout = 5;
}
