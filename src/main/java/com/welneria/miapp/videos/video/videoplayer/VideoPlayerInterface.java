/*
 * Contract for a video player view: playback control, seeking, toggling controls, and queries for
 * position and duration in milliseconds, plus PlayerCallback listeners for prepare, error,
 * completion, play, pause and resume.
 */
package com.welneria.miapp.videos.video.videoplayer;

public interface VideoPlayerInterface {
  interface PlayerCallback {
    void onPrepared();
    void onError();
    void onCompleted();
    void onPlay();
    void onPause();
    void onResume();
  }

  void setVideoPath(String url);
  void addPlayerCallback(PlayerCallback callback);
  void removePlayerCallback(PlayerCallback callback);
  void play();
  void pause();
  void stopPlayback();
  void seekTo(int pos);
  void enablePlaybackControls();
  void disablePlaybackControls();
  int getCurrentPosition();
  int getDuration();
}
