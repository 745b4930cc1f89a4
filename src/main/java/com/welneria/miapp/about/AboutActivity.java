/*
 * Shows the about screen as a tappable list, using the server config passed in the launching
 * intent. The presenter builds the list adapter from that config, and each tap is forwarded to the
 * presenter with its position. The presenter then calls back through the interface methods to open
 * a link, the app store, the share menu or an email. Each callback hands off to a helper with this
 * activity as context. The home button closes the screen.
 */
package com.welneria.miapp.about;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.welneria.miapp.LockedOrientationActivity;
import com.welneria.miapp.R;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.sharing.ShareHelpers;
import com.welneria.miapp.utils.IntentHelpers;

public class AboutActivity extends LockedOrientationActivity implements AboutActivityInterface {
	private ServerConfig serverConfig;
	private final AboutActivityPresenter presenter = new AboutActivityPresenter(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		
		// This may be null when the extra is absent; the presenter then shows only the fixed
		// version, rate and share rows.
		serverConfig = (ServerConfig)getIntent().getSerializableExtra(IntentHelpers.SERVER_CONFIG_EXTRA_NAME);
		
		ListView listView = (ListView)findViewById(R.id.about_list);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The presenter rebuilds the item list from the same config to map the position,
				// so rows and actions stay aligned only while serverConfig is unchanged after
				// onCreate.
				presenter.onItemClicked(serverConfig, position);
			}
		});
		
		listView.setAdapter(presenter.getListAdapter(serverConfig));
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up/home arrow just finishes this activity rather than navigating to a parent.
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }
	
	@Override
	public void openAppStore() {
		IntentHelpers.startAppStoreIntent(this, serverConfig);
	}

	@Override
	public void openInAppBrowser(String url) {
		IntentHelpers.startBrowserActivity(this, url, serverConfig);
	}

	@Override
	public void openShareMenu(String subject, String message) {
		ShareHelpers.startShareIntent(this, subject, message);
	}

	@Override
	public void startEmail(String emailAddress) {
		IntentHelpers.startEmailIntent(this, emailAddress);
	}

}
