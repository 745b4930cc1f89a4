package com.welneria.miapp.alerts;

import com.welneria.miapp.alerts.alert.AlertHelpers;
import com.welneria.miapp.serverconfig.models.Alert;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the config alerts for the alert bar: every alert but the force-update one that
 * AlertHelpers.shouldDisplayAlert lets through.
 */
public class AlertsHelpers {

    public static boolean shouldDisplayAlerts(Alert[] alerts) {
        return !getDisplayableAlerts(alerts).isEmpty();
    }

    public static List<Alert> getDisplayableAlerts(Alert[] alerts) {
        List<Alert> displayable = new ArrayList<>();
        if (alerts != null) {
            for (Alert alert : alerts) {
                if (!AlertHelpers.FORCE_UPDATE_TYPE.equals(alert.getType()) && AlertHelpers.shouldDisplayAlert(alert)) {
                    displayable.add(alert);
                }
            }
        }
        return displayable;
    }
}
