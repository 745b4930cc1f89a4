/*
 * Carries one feed entry's text fields plus its thumbnails and resource id, with fallback getters
 * so callers can chain calls without null checks.
 */
package com.welneria.miapp.videos.models.youtubefeedv3;

import java.io.Serializable;

/**
 * Getters never return null: strings fall back to "" and objects to a fresh, unstored instance.
 */
public class Snippet implements Serializable {
  /**
   * Field defaults cover values that are never set; the null checks in each getter cover fields
   * set to null after construction.
   */
  private String title = "";
  private String publishedAt = "";
  private String description = "";
  private String channelTitle = "";
  private String channelId = "";
  private Thumbnails thumbnails = new Thumbnails();
  private ResourceId resourceId = new ResourceId();

  public String getTitle() {
    return title != null ? title : "";
  }

  public String getPublishedAt() {
    return publishedAt != null ? publishedAt : "";
  }

  public String getDescription() {
    return description != null ? description : "";
  }

  public String getChannelTitle() {
    return channelTitle != null ? channelTitle : "";
  }

  public String getChannelId() {
    return channelId != null ? channelId : "";
  }

  public Thumbnails getThumbnails() {
    return thumbnails != null ? thumbnails : new Thumbnails();
  }

  /**
   * A fallback ResourceId has an empty video id, so getResourceId().getVideoId() yields "" instead
   * of throwing.
   */
  public ResourceId getResourceId() {
    return resourceId != null ? resourceId : new ResourceId();
  }
}
