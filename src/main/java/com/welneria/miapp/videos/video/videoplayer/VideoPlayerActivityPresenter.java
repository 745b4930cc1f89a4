/*
 * Holds the player screen's logic and analytics state, apart from the activity it drives through
 * VideoPlayerActivityInterface. The activity takes this class's click listeners, player callback
 * and ad callbacks and attaches them to its views and player. Those events then update the loader
 * and error display and feed a VideoTracker built in the constructor. videoDuration is captured
 * when the player is prepared, and secondsPlayed when the screen pauses or the video completes,
 * each only while no ad is showing. onVideoEnded reports both values.
 */
package com.welneria.miapp.videos.video.videoplayer;

import android.content.res.Configuration;
import android.view.View;
import android.view.ViewGroup;

import com.welneria.miapp.App;
import com.welneria.miapp.ads.videos.VideoPlayerAdCallback;
import com.welneria.miapp.omniture.OmnitureAction;
import com.welneria.miapp.omniture.VideoTracker;
import com.welneria.miapp.serverconfig.models.Omniture;
import com.welneria.miapp.utils.Helpers;
import com.welneria.miapp.utils.SystemHelpers;

class VideoPlayerActivityPresenter {
  private VideoPlayerActivityInterface view;
  /**
   * Content length in seconds; it stays 0 until onPrepared fires while no ad is displayed.
   */
  private long videoDuration = 0;
  private long secondsPlayed = 0;
  private VideoTracker videoTracker;

  private View.OnClickListener layoutClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      // Qualified with the outer class because the onClick parameter, also named view, shadows the
      // field.
      VideoPlayerActivityPresenter.this.view.close();
    }
  };

  private View.OnClickListener playerContainerClickListener = new View.OnClickListener() {
    @Override
    public void onClick(View view) {
      // do nothing. This keeps clicks on the container from propagating
      // up to the layout click listener
    }
  };

  private VideoPlayerInterface.PlayerCallback playerCallback =
    new VideoPlayerInterface.PlayerCallback() {
      @Override
      public void onError() {
        view.showErrorMessage();
        view.hideLoadingIndicator();
      }

      @Override
      public void onPrepared() {
        view.hideLoadingIndicator();
        // Prepare events during an ad are ignored, so the ad's length is never stored as the
        // content duration.
        if (!view.isAdDisplayed()) {
          videoDuration = view.getVideoDurationInSeconds();
        }
      }

      @Override
      public void onCompleted() {
        if (!view.isAdDisplayed()) {
          // When the content finishes, secondsPlayed becomes the full duration, for example 95,
          // before the end event is sent.
          setSecondsPlayed(videoDuration);
          onVideoEnded();
        }
      }

      @Override
      public void onPlay() {
        onPlaying();
      }

      @Override
      public void onPause() {

      }

      @Override
      public void onResume() {
        view.hideLoadingIndicator();
        onPlaying();
      }
    };

  private VideoPlayerAdCallback adCallbacks = new VideoPlayerAdCallback() {
    @Override
    public void onAdStarted() {
      videoTracker.onAdStarted();
    }

    @Override
    public void onAdClicked() {
      videoTracker.onAdClicked();
    }

    @Override
    public void onAdFailed() {
      videoTracker.onAdFailed();
    }

    @Override
    public void onAdCompleted() {
      // The content video must load next, so the loader shows until onPrepared or onResume hides
      // it.
      view.showLoadingIndicator();
      videoTracker.onAdCompleted();
    }

    @Override
    public void onAdSkipped() {
      view.showLoadingIndicator();
      videoTracker.onAdSkipped();
    }
  };

  public VideoPlayerActivityPresenter(VideoPlayerActivityInterface view,
                                      String videoUrl,
                                      String videoTitle,
                                      String sectionName,
                                      String articleTitle,
                                      String pagelevel,
                                      Omniture omniture) {
    this.view = view;
    // The query string is dropped from the URL before it is handed to tracking.
    videoUrl = Helpers.removeQueryStringFromUrl(videoUrl);
    videoTracker = new OmnitureAction()
      .video(videoUrl, videoTitle, sectionName, articleTitle, pagelevel)
      .mi(omniture);
  }


  public void setSecondsPlayed(long secondsPlayed) {
    // Updates made while an ad is shown are dropped, so ad time never counts as content seconds.
    if (!view.isAdDisplayed()) {
      this.secondsPlayed = secondsPlayed;
    }
  }

  public View.OnClickListener getLayoutClickListener() {
    return layoutClickListener;
  }

  public View.OnClickListener getPlayerContainerClickListener() {
    return playerContainerClickListener;
  }

  public VideoPlayerInterface.PlayerCallback getPlayerCallback() {
    return playerCallback;
  }

  public VideoPlayerAdCallback getAdCallbacks() {
    return adCallbacks;
  }

  public void setVideoHeight(Configuration config) {
    // Orientations other than landscape and portrait leave the height as it is.
    if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      view.setVideoHeight(ViewGroup.LayoutParams.MATCH_PARENT);
    } else if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
      // Portrait is 300 dp, converted to pixels.
      view.setVideoHeight(SystemHelpers.dpToPixels(App.getContext(), 300));
    }
  }

  public void onVideoEnded() {
    if(videoTracker != null) {
      // Reports the seconds played and the duration, then sends the tracking event.
      videoTracker.onPlaybackEnded(secondsPlayed, videoDuration);
      videoTracker.track();
    }
  }

  private void onPlaying() {
    // Clears any earlier error text once playback starts or resumes.
    view.hideErrorMessage();
    videoTracker.onPlaybackStarted();
  }
}
