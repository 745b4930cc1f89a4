/*
 * Actions that the detail page's web content can ask its hosting fragment to perform.
 */
package com.welneria.miapp.videos.video;

interface VideoDetailFragmentInterface {
  void startEmail(String emailAddress);

  void openInAppBrowser(String url);

  void playVideo();
}
