/*
 * Serializable wrapper that Gson fills from the "youtube" key, whose getter returns a fresh
 * YouTube instead of null.
 */
package com.welneria.miapp.serverconfig.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Video implements Serializable {

    @SerializedName("youtube")
    private YouTube youTube;

    public YouTube getYouTube() {
        return youTube == null ? new YouTube() : youTube;
    }

    public void setYouTube(YouTube youTube) {
        this.youTube = youTube;
    }
}
