/*
 * Holds the five thumbnail sizes of a feed entry. Each field starts as an empty Thumbnail, and
 * each getter returns a new empty Thumbnail instead of null, so callers can chain calls without
 * checks even after a setter stores null.
 */
package com.welneria.miapp.videos.models.youtubefeedv3;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Thumbnails implements Serializable {
  /**
   * "default" is a Java reserved word, so this annotation has Gson map that JSON key onto
   * defaultThumb.
   */
  @SerializedName("default")
  private Thumbnail defaultThumb = new Thumbnail();
  private Thumbnail medium = new Thumbnail();
  private Thumbnail high = new Thumbnail();
  private Thumbnail standard = new Thumbnail();
  private Thumbnail maxres = new Thumbnail();

  public Thumbnail getDefaultThumb() {
    return defaultThumb != null ? defaultThumb : new Thumbnail();
  }

  public void setDefaultThumb(Thumbnail defaultThumb) {
    this.defaultThumb = defaultThumb;
  }

  public Thumbnail getMedium() {
    return medium != null ? medium : new Thumbnail();
  }

  public void setMedium(Thumbnail medium) {
    this.medium = medium;
  }

  public Thumbnail getHigh() {
    return high != null ? high : new Thumbnail();
  }

  public void setHigh(Thumbnail high) {
    this.high = high;
  }

  public Thumbnail getStandard() {
    return standard != null ? standard : new Thumbnail();
  }

  public void setStandard(Thumbnail standard) {
    this.standard = standard;
  }

  public Thumbnail getMaxres() {
    return maxres != null ? maxres : new Thumbnail();
  }

  public void setMaxres(Thumbnail maxres) {
    this.maxres = maxres;
  }
}
