/*
 * Runs on the IntentService worker thread. onHandleIntent asks ServerConfigManager whether server
 * config is ready and passes this service as the listener. When the config is available, its
 * Omniture section and market timezone are copied into an OmnitureConfig, serialized with Gson and
 * written to a private app file. Each callback then stops the service.
 */
package com.welneria.miapp.omniture;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.adobe.mobile.Config;
import com.google.gson.Gson;
import com.welneria.miapp.logging.Logger;
import com.welneria.miapp.omniture.models.Analytics;
import com.welneria.miapp.omniture.models.OmnitureConfig;
import com.welneria.miapp.serverconfig.OnServerConfigAvailableEvent;
import com.welneria.miapp.serverconfig.ServerConfigDataProvider;
import com.welneria.miapp.serverconfig.ServerConfigManager;
import com.welneria.miapp.serverconfig.models.Omniture;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.utils.Helpers;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * IntentService to asynchronously create Omniture configuration file from data provided
 * by server config.
 */
public class OmnitureConfigurationService extends IntentService implements ServerConfigManager.Listener {

    /**
     * The name is handed to IntentService, which uses it to name its worker thread.
     */
    public OmnitureConfigurationService() {
        super(OmnitureConfigurationService.class.getName());
    }

    @Override
    public void onServerConfigAvailable(OnServerConfigAvailableEvent event) {
        OmnitureConfig omnitureConfig = new OmnitureConfig();
        // analytics is the object held inside omnitureConfig, so setting fields on it changes what
        // Gson later serializes.
        Analytics analytics = omnitureConfig.getAnalytics();

        ServerConfig serverConfig = ServerConfigDataProvider.getServerConfig();
        Omniture omniture = serverConfig.getAnalytics().getOmniture();

        // Debug logging is set on the SDK directly here rather than written into the file.
        Config.setDebugLogging(omniture.isDebugLogging());
        omnitureConfig.getAcquisition().setAppId(omniture.getAppid());
        analytics.setRsids(omniture.getRsid());
        analytics.setTimezone(serverConfig.getMarketTimezone().getAbbreviation());
        analytics.setTimezoneOffset(serverConfig.getMarketTimezone().getOffset());

        FileOutputStream fos = null;
        try {
            // MODE_PRIVATE replaces any earlier file, so each run writes a full fresh copy. On
            // IOException the failure is only logged, and the service still stops.
            fos = openFileOutput("omnitureConfig.json", Context.MODE_PRIVATE);
            fos.write(new Gson().toJson(omnitureConfig).getBytes());
        } catch (IOException e) {
            Logger.error("Unable to write omniture configuration file.");
            e.printStackTrace();
        } finally {
            Helpers.closeQuietly(fos);
        }

        stopSelf();
    }

    @Override
    public void onServerConfigUnavailable() {
        stopSelf();
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        ServerConfigManager.getInstance().checkServerConfigAvailability(this);
    }
}
