/*
 * Turns server config JSON into a ServerConfig with Gson on a background thread. It then reports
 * the outcome to one listener on the main thread.
 */
package com.welneria.miapp.serverconfig;

import android.os.AsyncTask;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.welneria.miapp.logging.Logger;
import com.welneria.miapp.serverconfig.models.ServerConfig;

class ServerConfigParser extends AsyncTask<Void, Void, ServerConfig> {

    public interface Listener {
        void onParseServerConfigSuccess(ServerConfig serverConfig);
        void onParseServerConfigFailure();
    }

    private Listener listener;

    private String json;

    public ServerConfigParser(String json) {
        this.json = json;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected ServerConfig doInBackground(Void... params) {
        // Deserialize the JSON string into a Java object
        ServerConfig serverConfig = null;
        // Malformed JSON is logged and leaves the result null, which onPostExecute treats as
        // failure.
        try {
            serverConfig = new Gson().fromJson(json, ServerConfig.class);
        } catch (JsonSyntaxException e) {
            Logger.error("Error parsing server config JSON: " + e.toString());
        }
        return serverConfig;
    }

    @Override
    protected void onPostExecute(ServerConfig serverConfig) {
        // The listener must be set before execute, because it is used here without a null check.
        if (serverConfig != null) {
            listener.onParseServerConfigSuccess(serverConfig);
        } else {
            listener.onParseServerConfigFailure();
        }
    }
}
