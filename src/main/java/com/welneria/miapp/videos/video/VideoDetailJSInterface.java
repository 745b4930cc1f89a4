package com.welneria.miapp.videos.video;

import android.webkit.JavascriptInterface;

public class VideoDetailJSInterface {
  private VideoDetailFragmentInterface view;

  public VideoDetailJSInterface(VideoDetailFragmentInterface view) {
    this.view = view;
  }

  // if you change the name of this, it must be updated in R.string.html_template_video
  // and there must be a corresponding android interface
  @JavascriptInterface
  public void playVideo() {
    view.playVideo();
  }
}
