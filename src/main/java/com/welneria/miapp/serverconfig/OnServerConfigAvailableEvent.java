/*
 * Holds whether a server config came from a fresh request. The flag is false unless it is set.
 */
package com.welneria.miapp.serverconfig;

public class OnServerConfigAvailableEvent {

    private boolean requested;

    public boolean wasRequested() {
        return requested;
    }

    public void setWasRequested(boolean wasRequested) {
        this.requested = wasRequested;
    }
}
