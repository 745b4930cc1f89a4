/*
 * Checks AlertHelpers and AlertsHelpers on whether alerts show: app and OS version rules, closed
 * states kept in shared preferences, and picking out the force-update alert. Alerts are built by
 * Gson from single-quoted JSON, which its default lenient parsing accepts.
 */
package com.welneria.miapp.alerts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.welneria.miapp.alerts.alert.AlertHelpers;
import com.welneria.miapp.serverconfig.models.Alert;
import com.welneria.miapp.utils.SharedPrefsHelpers;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app runs as 5.18.1 (the manifest) on Android 15 (sdk 35). */
@RunWith(RobolectricTestRunner.class)
public class AlertRulesTest {

    /**
     * Every alert gets timestamp 7, the key the closed states below are saved under, unless fields
     * supplies a later timestamp, as the force alert does.
     */
    private static Alert alert(String fields) {
        return new Gson().fromJson("{'timestamp':'7'," + fields + "}", Alert.class);
    }

    /**
     * Each argument is the inside of a JSON array of rule objects; an empty string gives an empty
     * list.
     */
    private static boolean shows(String appVersions, String osVersions) {
        return AlertHelpers.shouldDisplayAlert(alert("'app_versions':[" + appVersions + "],'os_versions':[" + osVersions + "]"));
    }

    @Test
    public void appAndOsVersionRules() {
        // No rules at all means the alert shows.
        assertTrue(shows("", ""));
        assertTrue(shows("{'versions':['5.18.1'],'modifier':'>='}", ""));
        // A strict > against the running version itself fails.
        assertFalse(shows("{'versions':['5.18.1'],'modifier':'>'}", ""));
        assertTrue(shows("{'versions':['5.9.0'],'modifier':'>'}", "")); // 18 > 9, not a string compare
        assertTrue(shows("{'versions':['4.0.0','5.18.1'],'modifier':''}", "")); // any version of an entry
        assertFalse(shows("{'versions':['5.0.0'],'modifier':'>='},{'versions':['5.18.0'],'modifier':'<'}", "")); // every entry
        // App rule 5.18.1 < 6.0.0 and OS rule 15.0.0 = 15.0.0 both hold, so the alert shows.
        assertTrue(shows("{'versions':['6.0.0'],'modifier':'<'}", "{'versions':['15.0.0'],'modifier':'='}"));
        // 15.0.0 < 15.0.0 fails, so an OS rule alone can hide an alert.
        assertFalse(shows("", "{'versions':['15.0.0'],'modifier':'<'}"));
        assertFalse(shows("{'versions':['5.18'],'modifier':'>='}", "")); // not x.y.z
    }

    @Test
    public void closedAlertsAndForceUpdate() {
        Alert plain = alert("'persistent':false");
        Alert persistent = alert("'persistent':true");
        // A persistent closed state for 7 hides only the persistent alert; the plain one ignores
        // it.
        SharedPrefsHelpers.savePersistentAlertClosedState("7", true);
        assertTrue(AlertHelpers.shouldDisplayAlert(plain));
        assertFalse(AlertHelpers.shouldDisplayAlert(persistent));
        // Once that is cleared, an ordinary closed state for 7 hides only the plain alert.
        SharedPrefsHelpers.clearPersistentAppAlertsClosedStates();
        SharedPrefsHelpers.saveAlertClosedState("7", true);
        assertFalse(AlertHelpers.shouldDisplayAlert(plain));
        assertTrue(AlertHelpers.shouldDisplayAlert(persistent));

        Alert force = alert("'type':'force_update','timestamp':'8'");
        // The force-update alert is picked out of the array by its type.
        assertEquals(force, AlertHelpers.getForceUpdateAlert(new Alert[]{plain, force}));
        assertNull(AlertHelpers.getForceUpdateAlert(new Alert[]{plain}));
        // A null alert never shows.
        assertFalse(AlertHelpers.shouldDisplayAlert(null));
        assertFalse(AlertsHelpers.shouldDisplayAlerts(new Alert[]{force})); // the force update is no bar alert
        // The persistent alert, which the plain closed state doesn't hide, is enough to show the
        // list.
        assertTrue(AlertsHelpers.shouldDisplayAlerts(new Alert[]{force, persistent}));
    }
}
