package com.welneria.miapp.utils;

import com.squareup.otto.Bus;

/*
 * Bus that ignores a register call while already registered and an
 * unregister call while not registered.
 */

class CustomBus extends Bus {
    /**
     * One flag covers the whole bus, not each object. After any object registers, every further
     * register is ignored until an unregister.
     */
    private boolean registered;

    @Override public void register(Object object) {
        if (!registered) {
            super.register(object);
            registered = true;
        }
    }

    @Override public void unregister(Object object) {
        if (registered) {
            super.unregister(object);
            registered = false;
        }
    }
}
