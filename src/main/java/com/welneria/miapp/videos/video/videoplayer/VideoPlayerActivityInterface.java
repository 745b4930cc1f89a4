/*
 * View side of the player screen, driven by the presenter: loader and error display, sizing, ad
 * state, timings in seconds, and closing.
 */
package com.welneria.miapp.videos.video.videoplayer;

interface VideoPlayerActivityInterface {
  void close();

  void hideLoadingIndicator();

  void showLoadingIndicator();

  void showErrorMessage();

  void hideErrorMessage();

  void setVideoHeight(int dimension);

  boolean isAdDisplayed();

  long getVideoDurationInSeconds();

  long getSecondsPlayed();

  void playVideo();
}
