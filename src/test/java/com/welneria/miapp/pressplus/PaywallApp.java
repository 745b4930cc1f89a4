// For the paywall tests: the app's singletons as a new process has them.
package com.welneria.miapp.pressplus;

import com.pressplus.android.PressPlus;
import com.pressplus.android.model.Border;
import com.welneria.miapp.sections.Start;
import com.welneria.miapp.syncronex.SyncronexAPIHelpers;
import com.welneria.miapp.syncronex.SyncronexDBHelpers;

public class PaywallApp {

    /** Clears what a test leaves in the app's singletons: the config, the Syncronex client and store, a paid reader. */
    public static void reset() throws Exception {
        Start.set(PressPlus.GetInstance(), PressPlus.class, "paid", false);
        Start.set(PressPlus.GetInstance(), PressPlus.class, "user");
        Start.set(PressPlus.GetInstance().getActiveBorder(), Border.class, "stop", false);
        Start.reset();
        Start.set(null, SyncronexAPIHelpers.class, "instance");
        Start.set(null, SyncronexDBHelpers.class, "instance");
    }
}
