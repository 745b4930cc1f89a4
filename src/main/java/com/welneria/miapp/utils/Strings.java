/*
 * Holds shared string constants: punctuation, the degree and percent signs, the UTF-8 charset
 * name, and tags passed as the tag of log calls.
 */
package com.welneria.miapp.utils;

public class Strings {

    public static final String EMPTY = "";
    public static final String COMMA = ",";
    public static final String AMPERSAND = "&";
    public static final String UTF_8 = "UTF-8";
    public static final String DEGREE = "°";
    public static final String SPACE = " ";
    public static final String SLASH = "/";
    public static final String PERCENT = "%";

    public static final String LOG_WARNING_TAG = "Warning";
    public static final String LOG_ERROR_TAG = "Error";

}
