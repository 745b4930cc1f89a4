package com.welneria.miapp.alerts.alert;

import android.os.Build;

import com.welneria.miapp.serverconfig.models.Alert;
import com.welneria.miapp.serverconfig.models.Version;
import com.welneria.miapp.utils.SharedPrefsHelpers;
import com.welneria.miapp.utils.SystemHelpers;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Rules for one alert. An alert shows when the running app and OS pass its app_versions and
 * os_versions and it has not been closed (its timestamp is its id). Every Version entry must
 * pass; an entry passes when any of its x.y.z versions compares to the running one as its
 * modifier says: "<", "<=", ">", ">=", or "" / "=" for equal. No entries means every version.
 */
public class AlertHelpers {

    public static final String FORCE_UPDATE_TYPE = "force_update";

    /**
     * The first force-update alert, or null when there is none.
     */
    public static Alert getForceUpdateAlert(Alert[] alerts) {
        if (alerts != null) {
            for (Alert alert : alerts) {
                if (FORCE_UPDATE_TYPE.equals(alert.getType())) {
                    return alert;
                }
            }
        }
        return null;
    }

    public static boolean shouldDisplayAlert(Alert alert) {
        return alert != null
                && matchesVersions(alert.getAppVersions(), SystemHelpers.getAppVersion())
                && matchesVersions(alert.getOsVersions(), toVersionName(Build.VERSION.RELEASE))
                && !hasBeenClosed(alert);
    }

    public static boolean hasBeenClosed(Alert alert) {
        return alert.isPersistent()
                ? SharedPrefsHelpers.hasPersistentAlertBeenClosed(alert.getTimestamp())
                : SharedPrefsHelpers.hasAlertBeenClosed(alert.getTimestamp());
    }

    public static void saveClosed(Alert alert) {
        if (alert.isPersistent()) {
            SharedPrefsHelpers.savePersistentAlertClosedState(alert.getTimestamp(), true);
        } else {
            SharedPrefsHelpers.saveAlertClosedState(alert.getTimestamp(), true);
        }
    }

    private static boolean matchesVersions(Version[] rules, String current) {
        try {
            for (Version rule : rules) {
                boolean passes = false;
                for (String version : rule.getVersions()) {
                    int cmp = Integer.compare(SystemHelpers.appVersionNameToVersionCode(current),
                            SystemHelpers.appVersionNameToVersionCode(version));
                    passes |= matches(rule.getModifier(), cmp);
                }
                if (!passes) {
                    return false;
                }
            }
            return true;
        } catch (IllegalArgumentException e) {
            // A version that is not x.y.z matches nothing.
            return false;
        }
    }

    private static boolean matches(String modifier, int cmp) {
        switch (modifier) {
            case "<":
                return cmp < 0;
            case "<=":
                return cmp <= 0;
            case ">":
                return cmp > 0;
            case ">=":
                return cmp >= 0;
            default:
                return cmp == 0;
        }
    }

    /**
     * OS releases such as "15" or "8.1" as x.y.z ("15.0.0", "8.1.0").
     */
    private static String toVersionName(String release) {
        Matcher m = Pattern.compile("\\d+").matcher(release);
        String[] parts = {"0", "0", "0"};
        for (int i = 0; i < 3 && m.find(); i++) {
            parts[i] = m.group();
        }
        return parts[0] + "." + parts[1] + "." + parts[2];
    }
}
