/*
 * A full-screen player screen that plays a video ad, then the content video, and reports viewing
 * to analytics through its presenter. onCreate reads the video URL, ad unit, titles, analytics
 * settings and ad list from the intent. It then wires the views and click listeners, and hands the
 * player to a VideoPlayerController that starts playback with an ad tag built from the first video
 * ad. The presenter owns the tracking state and calls back into this activity through
 * VideoPlayerActivityInterface to toggle the loader and error text, resize the player and close.
 * Pausing saves the position and the seconds watched, and resuming shows the loader and restores
 * the position.
 */
package com.welneria.miapp.videos.video.videoplayer;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welneria.miapp.BaseActionBarActivity;
import com.welneria.miapp.R;
import com.welneria.miapp.ads.videos.VideoAdHelpers;
import com.welneria.miapp.ads.videos.VideoPlayerController;
import com.welneria.miapp.ads.videos.VideoPlayerWithAdPlayback;
import com.welneria.miapp.models.ArrayObject;
import com.welneria.miapp.sections.section.models.sectionfeed.VideoAd;
import com.welneria.miapp.serverconfig.models.Omniture;

import java.util.concurrent.TimeUnit;

public class VideoPlayerActivity extends BaseActionBarActivity implements VideoPlayerActivityInterface {
  // Bundle keys
  public static final String OMNITURE_INTENT_KEY = "omniture";
  public static final String ARRAY_OBJECT_INTENT_KEY = "array_object";
  public static final String VIDEO_URL_INTENT_KEY = "video_url";
  public static final String AD_UNIT_INTENT_KEY = "ad_unit";
  public static final String VIDEO_TITLE_INTENT_KEY = "video_title";
  public static final String SECTION_NAME_INTENT_KEY = "section_name";
  public static final String ARTICLE_TITLE_INTENT_KEY = "article_title";
  /**
   * This key is read from the intent like the others, though its name lacks the _INTENT_ part.
   */
  public static final String PAGELEVEL_KEY = "pagelevel";
  private VideoPlayerController videoPlayerController;
  private VideoPlayerWithAdPlayback videoPlayerWithAdPlayback;
  private VideoPlayer videoPlayer;
  private RelativeLayout loadingIndicator;
  private TextView errorMessageTextView;
  private RelativeLayout videoPlayerContainer;
  private VideoPlayerActivityPresenter presenter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The action bar is hidden so the player fills the screen; the null check covers themes that
    // have no action bar.
    if (getSupportActionBar() != null) {
      getSupportActionBar().hide();
    }

    setContentView(R.layout.activity_video_player);
    Intent intent = getIntent();

    String videoUrl = intent.getStringExtra(VIDEO_URL_INTENT_KEY);
    String adUnit = intent.getStringExtra(AD_UNIT_INTENT_KEY);
    String videoTitle = intent.getStringExtra(VIDEO_TITLE_INTENT_KEY);
    String sectionName = intent.getStringExtra(SECTION_NAME_INTENT_KEY);
    String articleTitle = intent.getStringExtra(ARTICLE_TITLE_INTENT_KEY);
    String pagelevel = intent.getStringExtra(PAGELEVEL_KEY);
    Omniture omniture = (Omniture) intent.getSerializableExtra(OMNITURE_INTENT_KEY);
    ArrayObject arrayObject = (ArrayObject) intent.getSerializableExtra(ARRAY_OBJECT_INTENT_KEY);
    // The intent must carry arrayObject, because its ad list supplies the ad tag built below.
    VideoAd[] videoAds = arrayObject.getVideoAds();

    errorMessageTextView = (TextView) findViewById(R.id.video_player_error_message);
    // The presenter must exist before the click listeners and the player callback are taken from
    // it below.
    presenter = new VideoPlayerActivityPresenter(this, videoUrl, videoTitle, sectionName, articleTitle, pagelevel, omniture);
    RelativeLayout layout = (RelativeLayout) findViewById(R.id.video_player_layout);
    // Tapping outside the player closes the screen; the container's own listener swallows taps on
    // the player, so they never reach this one.
    layout.setOnClickListener(presenter.getLayoutClickListener());
    videoPlayerContainer = (RelativeLayout) findViewById(R.id.video_player_container);
    videoPlayerContainer.setOnClickListener(presenter.getPlayerContainerClickListener());
    loadingIndicator = (RelativeLayout) findViewById(R.id.video_player_loading_indicator);
    videoPlayerWithAdPlayback = (VideoPlayerWithAdPlayback) findViewById(R.id.video_player_with_ad_playback);

    // TODO: Figure out why I need to use this object instead of just using videoPlayerWithAdPlayback.getVideoPlayer()
    // we actually need the video player in the class as well otherwise we get no video ads
    videoPlayer = (VideoPlayer) findViewById(R.id.video_player);

    // Registered before the controller starts playback, so the prepare, error and completion
    // events reach the presenter.
    videoPlayer.addPlayerCallback(presenter.getPlayerCallback());

    // The controller gets both the ad-playback wrapper and the inner player, plus the presenter's
    // ad callbacks for tracking.
    videoPlayerController = new VideoPlayerController(this, videoPlayerWithAdPlayback, videoPlayer, presenter.getAdCallbacks());
    videoPlayerController.setContentVideo(videoUrl);

    // Only the first VideoAd is used; the tag combines it with the ad unit from the intent.
    VideoAd videoAd = VideoAdHelpers.getFirstVideoAd(videoAds);
    String adTag = VideoAdHelpers.getVideoAdTag(videoAd, adUnit);
    videoPlayerController.play(adTag);
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The loader stays visible until the player reports that it is prepared or has resumed.
    showLoadingIndicator();
    videoPlayerController.restorePosition();
  }

  @Override
  protected void onPause() {
    super.onPause();
    videoPlayerController.savePosition();
    // The presenter ignores this value while an ad is on screen, so only content time is kept.
    presenter.setSecondsPlayed(getSecondsPlayed());
  }

  @Override
  protected void onDestroy() {
    // Sends the final tracking event before the activity is torn down.
    presenter.onVideoEnded();
    super.onDestroy();
  }

  @Override
  public void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    // The presenter picks a height from the orientation and calls setVideoHeight back.
    presenter.setVideoHeight(newConfig);
  }

  @Override
  public void setVideoHeight(int dimension) {
    ViewGroup.LayoutParams layoutParams = videoPlayerContainer.getLayoutParams();
    layoutParams.height = dimension;
  }

  @Override
  public void close() {
    finish();
  }

  @Override
  public void hideLoadingIndicator() {
    loadingIndicator.setVisibility(View.GONE);
  }

  @Override
  public boolean isAdDisplayed() {
    return videoPlayerWithAdPlayback.isAdDisplayed();
  }

  @Override
  public long getVideoDurationInSeconds() {
    // getDuration is in milliseconds, and toSeconds truncates, so 95500 ms becomes 95 seconds.
    return TimeUnit.MILLISECONDS.toSeconds(videoPlayer.getDuration());
  }

  @Override
  public long getSecondsPlayed() {
    // Same conversion for the current position: 12999 ms reports as 12 seconds.
    return TimeUnit.MILLISECONDS.toSeconds(videoPlayer.getCurrentPosition());
  }

  @Override
  public void playVideo() {
    videoPlayer.play();
  }

  @Override
  public void showLoadingIndicator() {
    loadingIndicator.setVisibility(View.VISIBLE);
  }

  @Override
  public void showErrorMessage() {
    errorMessageTextView.setVisibility(View.VISIBLE);
  }

  @Override
  public void hideErrorMessage() {
    errorMessageTextView.setVisibility(View.GONE);
  }
}
