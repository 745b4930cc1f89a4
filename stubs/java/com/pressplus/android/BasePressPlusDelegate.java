// Stand-in for the PressPlus SDK's delegate base class: the app tells the SDK its keys and screens.
package com.pressplus.android;

public abstract class BasePressPlusDelegate {
    public abstract String ppActivityPackageName();

    public abstract String getZoneID();

    public abstract String getAPIKey();

    public abstract void tickSucceeded(String contentId, String zoneId);

    public abstract void tickFailed(String contentId, String zoneId);

    public abstract void tickError(String contentId, String zoneId, PressPlusException e);
}
