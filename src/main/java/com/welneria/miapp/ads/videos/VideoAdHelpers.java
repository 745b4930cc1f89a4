package com.welneria.miapp.ads.videos;

import com.welneria.miapp.sections.section.models.sectionfeed.VideoAd;
import com.welneria.miapp.utils.Helpers;

public class VideoAdHelpers {

    /**
     * Attempt to construct a video ad tag to use with SDK.
     * @param videoAd the video ad object containing ad settings
     * @param adUnit the ad unit to request the ad for
     * @return string to use for ad tag, or empty string if videoAd is null
     */
    public static String getVideoAdTag(VideoAd videoAd, String adUnit){
        // Builds a Google Ad Manager VAST request. [referrer_url] and [timestamp] stay as literal
        // text in the tag, and a null field from videoAd is appended as the text "null".
        return videoAd != null ? "http://pubads.g.doubleclick.net/gampad/ads?sz=" + getVideoAdSize(videoAd.getSize()) + "&vpos=" +
                videoAd.getVpos() + "&hl=" + videoAd.getLanguage() + "&gdfp_req=1&client=googima&iu=" + adUnit +
                "&env=vp&output=vast&url=[referrer_url]&impl=s&unviewed_position_start=1&cust_params=" + videoAd.getCustomParameters() +
                "&correlator=[timestamp]" : "";
    }

    private static String getVideoAdSize(String adSize) {
        // A null or empty size falls back to 400x300, so the sz parameter is never blank.
        return adSize == null || "".equals(adSize) ? "400x300" : adSize;
    }

    /**
     * Safely retrieve a single VideoAd from array.
     * @return VideoAd or null if array doesn't have data
     */
    public static VideoAd getFirstVideoAd(VideoAd[] videoAds){
        // Returns null for a null or empty array; any later elements are ignored.
        return Helpers.arrayIndexExists(videoAds, 0) ? videoAds[0] : null;
    }

}
