/*
 * Groups custom permission name strings as constants so code can refer to them without repeating
 * the literals.
 */
package com.welneria.miapp;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.miamiherald.droid.nuevo.permission.C2D_MESSAGE";
    /**
     * Permission for Amazon ADM Service push messages
     */
    public static final String RECEIVE_ADM_MESSAGE = "com.miamiherald.droid.nuevo.permission.RECEIVE_ADM_MESSAGE";
    public static final String UA_DATA = "com.miamiherald.droid.nuevo.permission.UA_DATA";
  }
}
