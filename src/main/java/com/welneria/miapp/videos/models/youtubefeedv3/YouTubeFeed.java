/*
 * Wraps a feed's item array; getItems returns an empty array, never null.
 */
package com.welneria.miapp.videos.models.youtubefeedv3;

import java.io.Serializable;

public class YouTubeFeed implements Serializable {
  private Item[] items = new Item[0];

  public Item[] getItems() {
    return items != null ? items : new Item[0];
  }
}
