/*
 * Supplies the four context keys shared by every state and action hit sent through its subclasses:
 * a fixed vendor, a fixed SDK label, and the business unit and publication from the server's
 * Omniture settings.
 */
package com.welneria.miapp.omniture;

import com.welneria.miapp.serverconfig.models.Omniture;

import java.util.Hashtable;

public class BaseTracker {

    private static final String APP_VENDOR = "MI";
    private static final String OMNITURE_SDK = "4.8.1";
    private static final String APP_VENDOR_KEY = "appvendor";
    private static final String APP_BIZUNIT_KEY = "appbizunit";
    private static final String APP_PUBLICATION_KEY = "apppublication";
    private static final String APP_OMNITURE_SDK_KEY = "appsdk";

    /**
     * Writes into and returns the very table it is given, so the caller's map changes in place.
     * Hashtable rejects null values, so a null bizUnit or publication throws NullPointerException
     * here.
     */
    public Hashtable<String, Object> getRequiredData(Omniture omniture, Hashtable<String, Object> contextData)
    {
        contextData.put(APP_VENDOR_KEY, APP_VENDOR);
        contextData.put(APP_BIZUNIT_KEY, omniture.getBizUnit());
        contextData.put(APP_PUBLICATION_KEY, omniture.getPublication());
        contextData.put(APP_OMNITURE_SDK_KEY, OMNITURE_SDK);
        return contextData;
    }

}
