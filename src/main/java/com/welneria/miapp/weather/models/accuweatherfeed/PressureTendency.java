package com.welneria.miapp.weather.models.accuweatherfeed;

import java.io.Serializable;

/**
 * Pressure trend of the current conditions. Nothing reads its fields yet, so none are mapped.
 */
public class PressureTendency implements Serializable {
}
