/*
 * Shows the username and password form and leaves the logic to a presenter built in the
 * constructor. The activity binds views, forwards the Go key and button clicks, and implements the
 * view interface that the presenter calls back through. The server config arrives as the
 * "server_config" intent extra, and presenter.init reads it, so init runs last in onCreate.
 * onDestroy removes the presenter's login listener from the shared API helper so results stop
 * reaching the closed screen. Menu items close the screen or open the about and settings screens.
 */
package com.welneria.miapp.syncronex;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welneria.miapp.LockedOrientationActivity;
import com.welneria.miapp.R;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.utils.IntentHelpers;

/**
 * A login screen that offers login via email/password.
 */
public class SyncronexLoginActivity extends LockedOrientationActivity implements SyncronexLoginActivityInterface {

    private SyncronexLoginActivityPresenter presenter;
    
    private ServerConfig serverConfig;

    // UI references.
    private EditText usernameView;
    private EditText passwordView;
    private TextView messageView;

    public SyncronexLoginActivity() {
        // The presenter only stores the view here; it touches no views or config until init is
        // called from onCreate.
        presenter = new SyncronexLoginActivityPresenter(this);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_syncronex_login);

		// presenter.init dereferences this config, so the extra must be present when the screen
		// starts.
		serverConfig = (ServerConfig) getIntent().getSerializableExtra("server_config");
        
        usernameView = (EditText) findViewById(R.id.email);
        passwordView = (EditText) findViewById(R.id.password);
        messageView = (TextView) findViewById(R.id.login_status_message);

        passwordView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int id, KeyEvent keyEvent) {
                // The presenter consumes only the Go action; any other editor action is left to
                // default handling.
                return presenter.onPasswordEditorAction(id);
            }
        });

        findViewById(R.id.sign_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.attemptLogin();
            }
        });

        findViewById(R.id.cancel_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        findViewById(R.id.forgot_password).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The reset page is built from the same base URL as the API calls, so it follows
                // dev mode too.
                IntentHelpers.startBrowserActivity(SyncronexLoginActivity.this, presenter.getResetPasswordUrl(), serverConfig);
            }
        });

        // This must come after serverConfig is read, because init reads the paywall settings from
        // it.
        presenter.init();
	}

	@Override
	protected void onDestroy() {
		// Without this the shared helper would keep the listener and call into this finished
		// screen.
		presenter.removeSyncronexApiListeners();
		super.onDestroy();
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        getMenuInflater().inflate(R.menu.syncronex_login, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean eventHandled = true;
        switch (item.getItemId()) {

            case android.R.id.home:
                finish();
                break;

            case R.id.action_about:
                IntentHelpers.startAboutActivity(this, serverConfig);
                break;

            case R.id.action_settings:
                IntentHelpers.startSettingsActivity(this);
                break;

            default:
                // Unhandled item ids fall through to the superclass, which decides whether the
                // event is consumed.
                eventHandled = super.onOptionsItemSelected(item);
                break;
        }

        return eventHandled;
    }

    @Override
    public void setUsernameError(String message) {
        usernameView.setError(message);
    }

    @Override
    public void setPasswordError(String message) {
        passwordView.setError(message);
    }

    @Override
    public void setStatusMessage(String message) {
        messageView.setText(message);
    }

    @Override
    public void finishActivity() {
        finish();
    }

    @Override
    public void focusOnUsername() {
        usernameView.requestFocus();
    }

    @Override
    public void focusOnPassword() {
        passwordView.requestFocus();
    }

    @Override
    public ServerConfig getServerConfig() {
        return serverConfig;
    }

    @Override
    public Activity getActivity() {
        return SyncronexLoginActivity.this;
    }

    @Override
    public String getUsername() {
        return String.valueOf(usernameView.getText());
    }

    @Override
    public String getPassword() {
        return String.valueOf(passwordView.getText());
    }

    @Override
    public void setActivityResult(int result) {
        // The presenter sets RESULT_OK just before finishing on success, so the screen that
        // started this one can tell the login worked.
        setResult(result);
    }

}
