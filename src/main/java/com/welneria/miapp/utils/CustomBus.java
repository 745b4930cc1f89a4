package com.welneria.miapp.utils;

import com.squareup.otto.Bus;

import java.util.HashSet;
import java.util.Set;

/*
 * Bus that ignores a register call for an object already registered and an
 * unregister call for an object not registered.
 */

class CustomBus extends Bus {
    /**
     * The objects registered now, each tracked on its own.
     */
    private final Set<Object> registered = new HashSet<>();

    @Override public void register(Object object) {
        if (!registered.contains(object)) {
            super.register(object);
            registered.add(object);
        }
    }

    @Override public void unregister(Object object) {
        if (registered.contains(object)) {
            super.unregister(object);
            registered.remove(object);
        }
    }
}
