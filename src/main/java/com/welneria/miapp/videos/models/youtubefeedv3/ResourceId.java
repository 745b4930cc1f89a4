/*
 * Holds a video id; getVideoId returns an empty string, never null.
 */
package com.welneria.miapp.videos.models.youtubefeedv3;

import java.io.Serializable;

public class ResourceId implements Serializable {
  private String videoId = "";

  public String getVideoId() {
    return videoId != null ? videoId : "";
  }
}
