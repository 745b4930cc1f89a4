/*
 * Builds the about list and turns a tapped row into an action on the view. getItems produces typed
 * rows: version, rate, share, and then optional link and email rows taken from the server config.
 * getListAdapter shows only their labels, and onItemClicked rebuilds the same list to look up the
 * tapped row's type and value. Both calls therefore must receive the same config for positions to
 * match.
 */
package com.welneria.miapp.about;

import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ArrayAdapter;

import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.about.models.AboutItem;
import com.welneria.miapp.serverconfig.models.AboutLinks;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.utils.Helpers;

import java.util.ArrayList;
import java.util.List;

class AboutActivityPresenter {
	private final AboutActivityInterface view;
	
	public AboutActivityPresenter(AboutActivityInterface view) {
		this.view = view;
	}
	
	public ArrayAdapter<String> getListAdapter(ServerConfig serverConfig) {
		return new ArrayAdapter<String>(App.getContext(), R.layout.adapter_about_list_item, getAboutLabels(getItems(serverConfig)));
	}
	
	private List<AboutItem> getItems(ServerConfig serverConfig) {
		List<AboutItem> items = new ArrayList<AboutItem>();
		String versionTitle = App.getContext().getString(R.string.about_version);
		String versionLabel = versionTitle + ": " + getVersionName();

		
		// An empty type matches no branch in onItemClicked, so tapping the version row does
		// nothing.
		AboutItem item = new AboutItem(versionLabel, "", "");
		items.add(item);
		
		AboutItem rateItem = new AboutItem(App.getContext().getString(R.string.about_rate), "", "rate");
		items.add(rateItem);

		AboutItem shareItem = new AboutItem(App.getContext().getString(R.string.about_share), "", "share");
		items.add(shareItem);
		
		// With no config only the three fixed rows exist.
		if (serverConfig != null) {
			AboutLinks links = serverConfig.getAbout().getLinks();
			String privacyPolicy = links.getPrivacyPolicy();
			String termsOfService = links.getTermsOfService();
			String copyright = links.getCopyright();
			String contact = serverConfig.getAbout().getContactEmail();
			
			// TextUtils.isEmpty treats both null and "" as absent, so such entries produce no row.
			if (!TextUtils.isEmpty(privacyPolicy)){
				AboutItem privacyItem = new AboutItem(App.getContext().getString(R.string.about_privacy), privacyPolicy, "link");
				items.add(privacyItem);
			}
			if (!TextUtils.isEmpty(termsOfService)){
				AboutItem termsItem = new AboutItem(App.getContext().getString(R.string.about_terms), termsOfService, "link");
				items.add(termsItem);
			}
			if (!TextUtils.isEmpty(copyright)){
				AboutItem copyrightItem = new AboutItem(App.getContext().getString(R.string.about_copyright), copyright, "link");
				items.add(copyrightItem);
			}
			if (!TextUtils.isEmpty(contact)){
				AboutItem contactItem = new AboutItem(App.getContext().getString(R.string.about_contact), contact, "email");
				items.add(contactItem);
			}
		}
		
		return items;
	}
	
	private List<String> getAboutLabels(List<AboutItem> items) {
		List<String> labels = new ArrayList<String>();
		for (AboutItem item : items) {
			labels.add(item.getLabel());
		}
		return labels;
	}
	
	private String getVersionName() {
		// "-" is shown in place of the version if the package lookup throws.
		String versionName = "-";
		try {
			versionName = Helpers.getVersionName();
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("Error", e.toString());
		}
		return versionName;
	}
	
	public void onItemClicked(ServerConfig serverConfig, int position) {
		// Position indexes the rebuilt list, which matches the adapter only if serverConfig is the
		// same one used to build it.
		AboutItem item = getItems(serverConfig).get(position);
		if ("link".equals(item.getType())){
			view.openInAppBrowser(item.getValue());
		} else if ("email".equals(item.getType())){
			view.startEmail(item.getValue());
		} else if ("rate".equals(item.getType())){
			view.openAppStore();
		} else if ("share".equals(item.getType())){
			// The subject is the share headline string, a space, then the app name in double
			// quotes; the message is the app's store page URI built from this package name.
			String subject = App.getContext().getString(R.string.share_headline) + " \"" + App.getContext().getString(R.string.app_name) + "\"";
			String message = Helpers.getAppStoreBrowserUri(App.getContext(), App.getContext().getPackageName());
			view.openShareMenu(subject, message);
		}
	}
}
