/*
 * Lists the calls the login presenter makes on its screen: show errors and status, move focus,
 * read the typed credentials and config, set a result and close.
 */
package com.welneria.miapp.syncronex;

import android.app.Activity;

import com.welneria.miapp.serverconfig.models.ServerConfig;

interface SyncronexLoginActivityInterface {

    void setUsernameError(String message);

    void setPasswordError(String message);

    void setStatusMessage(String message);

    void finishActivity();

    void focusOnUsername();

    void focusOnPassword();

    ServerConfig getServerConfig();

    Activity getActivity();

    String getUsername();

    String getPassword();

    void setActivityResult(int result);

}
