/*
 * Holds an AccuWeather object, and its getter returns a new instance instead of null.
 */
package com.welneria.miapp.serverconfig.models;

import java.io.Serializable;

public class Weather implements Serializable {

    private AccuWeather accuweather = new AccuWeather();

    public AccuWeather getAccuweather() {
        return accuweather != null ? accuweather : new AccuWeather();
    }
}
