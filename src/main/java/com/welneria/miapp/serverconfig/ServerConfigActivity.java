package com.welneria.miapp.serverconfig;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.welneria.miapp.App;
import com.welneria.miapp.LockedOrientationActivity;
import com.welneria.miapp.R;
import com.welneria.miapp.utils.EventBus;
import com.squareup.otto.Subscribe;

/**
 * Base activity that makes sure a server config is loaded and shows a retry dialog when none can
 * be obtained.
 */
public abstract class ServerConfigActivity extends LockedOrientationActivity {

    /**
     * Kept as one field so repeated requests from this activity queue the same listener object in
     * the manager.
     */
    private ServerConfigManager.Listener availabilityListener = new ServerConfigManager.Listener() {
        @Override
        public void onServerConfigAvailable(OnServerConfigAvailableEvent event) {
            ServerConfigActivity.this.onServerConfigAvailable(event);
        }

        @Override
        public void onServerConfigUnavailable() {
            // The subclass hook runs before the error dialog is built and shown. A screen the user
            // has left gets no dialog.
            ServerConfigActivity.this.onServerConfigUnavailable();
            if (!isFinishing()) {
                showErrorDialog();
            }
        }
    };

    /**
     * Registered only between onResume and onPause, so update events posted while paused are not
     * received.
     */
    private Object eventBusListener = new Object() {
        @SuppressWarnings("unused")
        @Subscribe
        public void onUpdateServerConfigEvent(UpdateServerConfigEvent event) {
            // Request new server config or read from storage (no need to check availability again)
            ServerConfigManager.getInstance().requestOrReadServerConfig(availabilityListener);
        }
    };

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Ensure that a server config is available
        ServerConfigManager.getInstance().checkServerConfigAvailability(availabilityListener);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Unregister for event bus events
        EventBus.getInstance().unregister(eventBusListener);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Receive event bus events
        EventBus.getInstance().register(eventBusListener);
    }

    private void showErrorDialog() {
        String retryButtonText = App.getContext().getString(R.string.server_config_error_retry);
        String cancelButtonText = App.getContext().getString(R.string.server_config_error_cancel);

        // Build error dialog
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        alertDialogBuilder.setMessage(App.getContext().getString(R.string.server_config_error))
            .setPositiveButton(retryButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Retry the server config request
                    onServerConfigRetry();
                    // Bypasses the in-memory check; retrying always goes through the request, then
                    // read, fallback chain.
                    ServerConfigManager.getInstance().requestOrReadServerConfig(availabilityListener);
                }
            })
            .setNegativeButton(cancelButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Close the dialog
                    dialog.cancel();
                }
            });

        // Show the error dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    protected abstract void onServerConfigAvailable(OnServerConfigAvailableEvent event);

    protected abstract void onServerConfigRetry();

    protected abstract void onServerConfigUnavailable();

}
