/*
 * Wraps one feed entry's Snippet; getSnippet never returns null, since a null field yields a fresh
 * empty Snippet.
 */
package com.welneria.miapp.videos.models.youtubefeedv3;

import java.io.Serializable;

public class Item implements Serializable {
  private Snippet snippet = new Snippet();

  public Snippet getSnippet() {
    return snippet != null ? snippet : new Snippet();
  }

  public void setSnippet(Snippet snippet) {
    this.snippet = snippet;
  }
}
