package com.welneria.miapp.utils;

import com.squareup.otto.Bus;

/*
 * EventBus singleton.
 * Holder pattern for safe lazy-init singletons.
 */

public class EventBus {
    public static Bus getInstance() {
        return Holder.BUS;
    }

    /**
     * BUS is created on the first getInstance call. Class initialization guarantees a single
     * instance.
     */
    private static class Holder {
        private static final Bus BUS = new CustomBus();
    }

    private EventBus() {
        // Private constructor.
    }
}
