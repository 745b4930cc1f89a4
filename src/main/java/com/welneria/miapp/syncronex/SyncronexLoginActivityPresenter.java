/*
 * Validates the login form and drives the shared API helper. init gets the helper from the
 * screen's server config and registers a listener, so it must run before attemptLogin or
 * getResetPasswordUrl, both of which use that helper. attemptLogin clears old errors, checks that
 * both fields are filled and starts the login. The listener turns success into RESULT_OK and
 * closing the screen, and turns failure into an error message with focus on the username.
 */
package com.welneria.miapp.syncronex;

import android.app.Activity;
import android.text.TextUtils;
import android.view.inputmethod.EditorInfo;

import com.welneria.miapp.App;
import com.welneria.miapp.R;

class SyncronexLoginActivityPresenter {

    private SyncronexAPIHelpers syncronexAPIHelpers;
    private SyncronexLoginActivityInterface view;

    /**
     * Because the helper notifies only its last-added listener, this screen gets results only
     * while its listener is the newest one registered.
     */
    private SyncronexAPIHelpers.LoginListener loginListener = new SyncronexAPIHelpers.LoginListener() {
        @Override
        public void onLoginSuccess() {
            view.setActivityResult(Activity.RESULT_OK);
            view.finishActivity();
        }

        @Override
        public void onLoginFail() {
            view.setStatusMessage(App.getContext().getString(R.string.syncronex_login_error));
            view.focusOnUsername();
        }
    };

    public SyncronexLoginActivityPresenter(SyncronexLoginActivityInterface view) {
        this.view = view;
    }

    public void init() {
        syncronexAPIHelpers = SyncronexAPIHelpers.getInstance(view.getServerConfig().getPaywall().getSyncronex());
        syncronexAPIHelpers.addLoginListener(loginListener);
    }

    public boolean onPasswordEditorAction(int id) {
        boolean eventHandled = false;
        // Only the Go key submits; returning false for other actions lets the editor handle them.
        if (id == EditorInfo.IME_ACTION_GO) {
            attemptLogin();
            eventHandled = true;
        }
        return eventHandled;
    }

    public String getResetPasswordUrl() {
        return syncronexAPIHelpers.getSyncronexBaseUrl() + "Account/ResetPassword";
    }

    public void removeSyncronexApiListeners() {
        // This is null when init never ran, so there is nothing to remove.
        if (syncronexAPIHelpers != null) {
            syncronexAPIHelpers.removeLoginListener(loginListener);
        }
    }

    public void attemptLogin() {
        // Reset errors.
        view.setPasswordError(null);
        view.setUsernameError(null);

        // Store values from text inputs.
        String username = view.getUsername();
        String password = view.getPassword();

        // Validate form fields.
        // Display an error message and focus if form cell isn't filled out.
        boolean filledOut = true;
        // The password is checked before the username, so when both are empty the username's focus
        // request comes last and wins.
        if (TextUtils.isEmpty(password)) {
            view.setPasswordError(App.getContext().getString(R.string.syncronex_error_field_required));
            view.focusOnPassword();
            filledOut = false;

        }
        if (TextUtils.isEmpty(username)) {
            view.setUsernameError(App.getContext().getString(R.string.syncronex_error_field_required));
            view.focusOnUsername();
            filledOut = false;
        }

        // Attempt to log in if form fields are filled out.
        if (filledOut) {
            view.setStatusMessage(App.getContext().getString(R.string.syncronex_progress_signing_in));
            syncronexAPIHelpers.login(username, password);
        }
    }

}
