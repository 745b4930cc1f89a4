/*
 * Gives static access to the manager's in-memory config, which is null until first loaded.
 */
package com.welneria.miapp.serverconfig;

import com.welneria.miapp.serverconfig.models.ServerConfig;

public class ServerConfigDataProvider {

    public static ServerConfig getServerConfig() {
        return ServerConfigManager.getInstance().getServerConfig();
    }

}
