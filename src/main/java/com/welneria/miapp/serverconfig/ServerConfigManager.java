/*
 * A single process-wide instance loads the server config and hands it to waiting listeners. A
 * request to the configured URL, sent with a user name and password, is parsed in the background.
 * On success the config is stored in memory, listeners are notified with the requested flag set,
 * and the config is written to internal storage. A failed request or parse falls back to the
 * stored copy, and only a failed read reports the config as unavailable. Building the instance
 * first deletes the stored copy if it was saved under a different app version code.
 */
package com.welneria.miapp.serverconfig;

import android.content.pm.PackageManager;
import android.util.Log;

import com.android.volley.VolleyError;
import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.logging.Logger;
import com.welneria.miapp.network.AppRequestManager;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.utils.GetInternalStorageObject;
import com.welneria.miapp.utils.SharedPrefsHelpers;
import com.welneria.miapp.utils.SystemHelpers;
import com.welneria.miapp.utils.WriteInternalStorageObject;

import java.util.ArrayList;
import java.util.List;

public class ServerConfigManager {

    /**
     * Only the listener that makes the queue size 1 starts a request, and later listeners wait for
     * that request's outcome. Example: two callers before any reply make the queue hold 2, only
     * one request goes out, and both are notified.
     */
    private static final int MAX_REQUEST_ALLOWED = 1;

    private static final String SERVER_CONFIG_FILE_NAME = "server_config";

    private static final String REQUEST_ERROR_MESSAGE = "Server config request failed. Reason: ";

    private static final String PARSE_ERROR_MESSAGE = "Failed to parse server config";

    private static final String READ_ERROR_MESSAGE = "Failed to read server config";

    private static final String WRITE_ERROR_MESSAGE = "Failed to write server config";

    public interface Listener {
        void onServerConfigAvailable(OnServerConfigAvailableEvent event);
        void onServerConfigUnavailable();
    }

    private static class  Holder {
        /**
         * Created on the first getInstance call through JVM class initialisation, which also runs
         * the constructor's version check once.
         */
        private static final ServerConfigManager INSTANCE = new ServerConfigManager();
    }

    public static ServerConfigManager getInstance() {
        return Holder.INSTANCE;
    }

    private ServerConfig serverConfig;

    /**
     * Listeners waiting on the current load. Each one is removed as it is notified.
     */
    private List<Listener> listenerQueue = new ArrayList<>();

    /**
     * These resource strings are read when the singleton is built, so the App context must already
     * exist by the first getInstance call.
     */
    private String serverConfigUrl = App.getContext().getString(R.string.server_config_url);

    private String serverConfigUserName = App.getContext().getString(R.string.server_config_auth_user);

    private String serverConfigPass = App.getContext().getString(R.string.server_config_auth_pass);

    private AppRequestManager.Listener requestOrReadListener = new AppRequestManager.Listener() {
        @Override
        public void onRequestSuccess(String response) {
            parseServerConfigJson(response, parseListener);
        }

        @Override
        public void onRequestFailure(VolleyError error) {
            Logger.error(REQUEST_ERROR_MESSAGE + error);
            readServerConfig(readListener);
        }
    };

    private ServerConfigParser.Listener parseListener = new ServerConfigParser.Listener() {
        @Override
        public void onParseServerConfigSuccess(ServerConfig serverConfig) {
            ServerConfigManager.this.serverConfig = serverConfig;

            OnServerConfigAvailableEvent event = new OnServerConfigAvailableEvent();
            event.setWasRequested(true);
            notifySuccessListeners(event);

            // Listeners hear of the new config before it is written, so they do not wait on
            // storage. A write failure is only logged.
            writeServerConfig(serverConfig, writeListener);
        }

        @Override
        public void onParseServerConfigFailure() {
            Logger.error(PARSE_ERROR_MESSAGE);
            readServerConfig(readListener);
        }
    };

    private GetInternalStorageObject.Listener readListener = new GetInternalStorageObject.Listener() {
        @Override
        public void onGetInternalStorageObjectSuccess(Object object) {
            ServerConfigManager.this.serverConfig = (ServerConfig) object;

            // This event keeps its default false flag, which marks a config that was not freshly
            // requested.
            OnServerConfigAvailableEvent event = new OnServerConfigAvailableEvent();
            notifySuccessListeners(event);
        }

        @Override
        public void onGetInternalStorageObjectFailure() {
            Logger.error(READ_ERROR_MESSAGE);
            notifyFailureListeners();
        }
    };

    private WriteInternalStorageObject.Listener writeListener = new WriteInternalStorageObject.Listener() {
        @Override
        public void onWriteInternalStorageObjectSuccess() {
            // Do nothing
        }

        @Override
        public void onWriteInternalStorageObjectFailure() {
            Logger.error(WRITE_ERROR_MESSAGE);
        }
    };

    private ServerConfigManager() {
        serverConfigVersionCheck();
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    /**
     * A config already in memory answers at once, on the caller's thread, with a not-requested
     * event. Otherwise the listener joins the queue.
     */
    public void checkServerConfigAvailability(Listener listener) {
        if (serverConfig != null) {
            listener.onServerConfigAvailable(new OnServerConfigAvailableEvent());
        } else {
            requestOrReadServerConfig(listener);
        }
    }

    public void requestOrReadServerConfig(Listener listener) {
        listenerQueue.add(listener);
        if (listenerQueue.size() <= MAX_REQUEST_ALLOWED) {
            requestServerConfig(requestOrReadListener);
        }
    }

    private void notifySuccessListeners(OnServerConfigAvailableEvent event) {
        // Iterates over a copy because each listener is removed from the live list during the
        // loop.
        for (Listener listener : new ArrayList<>(listenerQueue)) {
            listener.onServerConfigAvailable(event);
            listenerQueue.remove(listener);
        }
    }

    private void notifyFailureListeners() {
        // Uses the same copy-and-remove pattern, so each queued listener hears of the failure
        // once.
        for (Listener listener : new ArrayList<>(listenerQueue)) {
            listener.onServerConfigUnavailable();
            listenerQueue.remove(listener);
        }
    }

    private void requestServerConfig(AppRequestManager.Listener listener) {
        // Add the request to the queue
        AppRequestManager appRequestManager = new AppRequestManager();
        appRequestManager.setListener(listener);
        appRequestManager.requestAuthUrl(serverConfigUrl, serverConfigUserName, serverConfigPass);
    }

    private static void parseServerConfigJson(String json, ServerConfigParser.Listener listener) {
        ServerConfigParser serverConfigParser = new ServerConfigParser(json);
        serverConfigParser.setListener(listener);
        serverConfigParser.execute();
    }

    private static void readServerConfig(GetInternalStorageObject.Listener listener) {
        GetInternalStorageObject getInternalStorageObject = new GetInternalStorageObject(SERVER_CONFIG_FILE_NAME);
        getInternalStorageObject.setListener(listener);
        getInternalStorageObject.execute();
    }

    private static void writeServerConfig(ServerConfig serverConfig, WriteInternalStorageObject.Listener listener) {
        WriteInternalStorageObject writeInternalStorageObject = new WriteInternalStorageObject(SERVER_CONFIG_FILE_NAME, serverConfig);
        writeInternalStorageObject.setListener(listener);
        writeInternalStorageObject.execute();
    }

    /**
     * Ties the stored config to the app version code. Example: a saved version of 5 with app
     * version 6 deletes the file and saves 6. If the version lookup fails, the code counts as 0.
     */
    private static void serverConfigVersionCheck() {

        // Get the server config version saved in shared prefs
        int serverConfigVersion = SharedPrefsHelpers.getServerConfigVersion();

        // Get the app version code
        int appVersionCode = 0;
        try {
            appVersionCode = SystemHelpers.getVersionCode();
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("Error", e.toString());
        }

        // Delete server config in storage and save the new version to shared prefs
        if (serverConfigVersion != appVersionCode) {
            App.getContext().deleteFile(SERVER_CONFIG_FILE_NAME);
            SharedPrefsHelpers.saveServerConfigVersion(appVersionCode);
        }
    }
}
