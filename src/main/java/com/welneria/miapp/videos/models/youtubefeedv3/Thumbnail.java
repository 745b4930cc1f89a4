/*
 * One thumbnail image; getUrl returns an empty string instead of null.
 */
package com.welneria.miapp.videos.models.youtubefeedv3;

import java.io.Serializable;

public class Thumbnail implements Serializable {
  private String url = "";

  public String getUrl() {
    return url != null ? url : "";
  }
}
