/*
 * Callbacks the about presenter uses to make the screen open links, store, share or email.
 */
package com.welneria.miapp.about;

interface AboutActivityInterface {
	void openInAppBrowser(String url);
	void openAppStore();
	void openShareMenu(String subject, String message);
	void startEmail(String emailAddress);
}
