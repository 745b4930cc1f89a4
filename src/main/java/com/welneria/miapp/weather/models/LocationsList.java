package com.welneria.miapp.weather.models;

import com.welneria.miapp.weather.models.accuweatherfeed.Location;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The saved cities, written to and read from internal storage as one object. A new list is empty
 * and mutable, because callers add to and remove from it in place.
 */
public class LocationsList implements Serializable {
    private List<Location> locations = new ArrayList<>();

    public List<Location> getLocations() {
        return locations;
    }

    public void setLocations(List<Location> locations) {
        this.locations = locations;
    }
}
