// For the paywall tests: the app's singletons as a new process has them.
package com.welneria.miapp.pressplus;

import com.pressplus.android.PressPlus;
import com.welneria.miapp.sections.Start;
import com.welneria.miapp.syncronex.SyncronexAPIHelpers;
import com.welneria.miapp.syncronex.SyncronexDBHelpers;

public class PaywallApp {

    /** Clears what a test leaves in the app's singletons: the config, the Syncronex client and store, a paid reader. */
    public static void reset() throws Exception {
        PressPlus.GetInstance().setPaid(false);
        PressPlus.GetInstance().setCurrentUser(null);
        PressPlus.GetInstance().getActiveBorder().setStop(false);
        Start.reset();
        Start.set(null, SyncronexAPIHelpers.class, "instance");
        Start.set(null, SyncronexDBHelpers.class, "instance");
    }
}
