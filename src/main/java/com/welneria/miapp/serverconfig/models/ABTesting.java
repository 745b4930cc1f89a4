/*
 * Wraps the A/B testing settings in one OptimizelyConfig field; getOptimizely returns a fresh
 * default OptimizelyConfig whenever the field was set to null, so callers never see null.
 */
package com.welneria.miapp.serverconfig.models;

import java.io.Serializable;

/**
 * POJO class for AB Testing configurations.
 */
public class ABTesting implements Serializable {

    private OptimizelyConfig optimizely = new OptimizelyConfig();

    public OptimizelyConfig getOptimizely() {
        return (optimizely == null) ? new OptimizelyConfig() : optimizely;
    }

    public void setOptimizely(OptimizelyConfig optimizely) {
        this.optimizely = optimizely;
    }

}
