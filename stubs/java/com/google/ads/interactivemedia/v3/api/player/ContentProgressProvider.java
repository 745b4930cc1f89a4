// Stand-in for the IMA SDK's ContentProgressProvider: tells the SDK where the content video is.
package com.google.ads.interactivemedia.v3.api.player;

public interface ContentProgressProvider {
    VideoProgressUpdate getContentProgress();
}
