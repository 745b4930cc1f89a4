/*
 * Turns VideoView's prepared, completion and error listeners and its start and pause calls into
 * PlayerCallback events. A three-value state decides whether a start is reported as play, as
 * resume or not at all. Start moves the state to PLAYING and pause to PAUSED. Completion, error,
 * stopPlayback and a new video path move it back to STOPPED, so the next start reports onPlay
 * again. Every event goes to the callbacks in the order they were added.
 */
package com.welneria.miapp.videos.video.videoplayer;

import android.content.Context;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.widget.MediaController;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * VideoView that reports its playback events to the registered PlayerCallbacks. The same view
 * plays ads and content, so the media controls can be switched off while an ad plays.
 */
public class VideoPlayer extends VideoView implements VideoPlayerInterface {
  /**
   * Adding the same callback twice makes it receive each event twice, and removePlayerCallback
   * drops only the first copy.
   */
  private final List<PlayerCallback> callbacks = new ArrayList<>();
  /**
   * Created once in init and reattached each time the controls are enabled again.
   */
  private MediaController mediaController;
  private PlaybackState state = PlaybackState.STOPPED;

  private enum PlaybackState { STOPPED, PAUSED, PLAYING }

  public VideoPlayer(Context context) {
    super(context);
    init();
  }

  public VideoPlayer(Context context, AttributeSet attrs) {
    super(context, attrs);
    init();
  }

  public VideoPlayer(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
    init();
  }

  /**
   * All three constructors call this, so the listeners and the controller exist however the view
   * is created.
   */
  private void init() {
    mediaController = new MediaController(getContext());
    enablePlaybackControls();

    setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
      @Override
      public void onPrepared(MediaPlayer mediaPlayer) {
        for (PlayerCallback callback : callbacks) {
          callback.onPrepared();
        }
      }
    });
    setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
      @Override
      public void onCompletion(MediaPlayer mediaPlayer) {
        // Resetting to STOPPED makes a replay's start report onPlay instead of onResume.
        state = PlaybackState.STOPPED;
        for (PlayerCallback callback : callbacks) {
          callback.onCompleted();
        }
      }
    });
    setOnErrorListener(new MediaPlayer.OnErrorListener() {
      @Override
      public boolean onError(MediaPlayer mediaPlayer, int what, int extra) {
        state = PlaybackState.STOPPED;
        for (PlayerCallback callback : callbacks) {
          callback.onError();
        }
        // Handled here, so VideoView shows no dialog of its own.
        return true;
      }
    });
  }

  @Override
  public void start() {
    super.start();
    // VideoView calls start again itself once prepared; only the first start is reported. A
    // start after pause is a resume.
    if (state != PlaybackState.PLAYING) {
      for (PlayerCallback callback : callbacks) {
        // Example: start, pause, start gives onPlay, onPause, onResume; a further start while
        // PLAYING reports nothing.
        if (state == PlaybackState.PAUSED) {
          callback.onResume();
        } else {
          callback.onPlay();
        }
      }
    }
    // Set after the loop, so every callback gets the same branch, decided by the state before this
    // start.
    state = PlaybackState.PLAYING;
  }

  @Override
  public void pause() {
    super.pause();
    // Notifies on every call whatever the prior state, and the next start then counts as a resume.
    state = PlaybackState.PAUSED;
    for (PlayerCallback callback : callbacks) {
      callback.onPause();
    }
  }

  @Override
  public void stopPlayback() {
    super.stopPlayback();
    // No callback fires here; only the state is reset.
    state = PlaybackState.STOPPED;
  }

  @Override
  public void setVideoPath(String url) {
    // Reset before loading, so the new video's first start reports onPlay even if the previous
    // video was playing.
    state = PlaybackState.STOPPED;
    super.setVideoPath(url);
  }

  @Override
  public void play() {
    // Going through start gives play the same event reporting.
    start();
  }

  @Override
  public void addPlayerCallback(PlayerCallback callback) {
    callbacks.add(callback);
  }

  @Override
  public void removePlayerCallback(PlayerCallback callback) {
    callbacks.remove(callback);
  }

  @Override
  public void enablePlaybackControls() {
    setMediaController(mediaController);
  }

  @Override
  public void disablePlaybackControls() {
    // A null controller detaches the media controls; enablePlaybackControls reattaches the one
    // made in init.
    setMediaController(null);
  }
}
