/*
 * Picks representative media out of section-feed asset arrays: a thumbnail or image URL, a
 * playable video URL, or a horizontal photo. Image lookups try the first stream's thumbnail, then
 * the YouTube video with order 1, then the first photo. Some helpers accept null arrays; others
 * expect a non-null array and return null only when it is empty.
 */
package com.welneria.miapp.utils;

import com.welneria.miapp.sections.section.models.sectionfeed.Assets;
import com.welneria.miapp.sections.section.models.sectionfeed.Photo;
import com.welneria.miapp.sections.section.models.sectionfeed.Source;
import com.welneria.miapp.sections.section.models.sectionfeed.Stream;
import com.welneria.miapp.sections.section.models.sectionfeed.StreamSource;
import com.welneria.miapp.sections.section.models.sectionfeed.YouTubeVideo;

public class MIFeedDataHelpers {

    /**
     * MIME type of HLS playlists, used to prefer an adaptive stream over fixed-width sources.
     */
    public static final String ADAPTIVE_BITRATE_MIMETYPE = "application/x-mpegURL";

    /**
     * Expects a non-null array; an empty one yields null.
     */
    private static String getFirstPhotoThumbUrl(Photo[] photos) {
        return photos.length > 0 ? photos[0].getThumbUrl() : null;
    }

    public static String getFirstPhotoUrl(Photo[] photos) {
        return photos.length > 0 ? photos[0].getUrl() : null;
    }

    public static Photo getFirstPhoto(Photo[] photos) {
        return (photos != null && photos.length > 0) ? photos[0] : null;
    }

    /**
     * A photo counts as horizontal only when it is strictly wider than tall, so an 800x800 photo
     * is skipped. The result is null when none match or photos is null.
     */
    public static Photo getFirstHorizontalPhoto(Photo[] photos) {
        Photo horizontalPhoto = null;

        if (photos != null && photos.length > 0) {
            for (Photo photo : photos) {

                if (isPhotoHorizontal(photo)) {
                    horizontalPhoto = photo;
                    break;
                }
            }
        }

        return horizontalPhoto;
    }

    /**
     * Looks through the possible video options and chooses the one to play: an adaptive bitrate
     * source if there is one, otherwise the widest source.
     *
     * @param sources the available video sources
     * @return the best video url to play
     */
    public static String getBestVideoUrl(Source[] sources) {
        // Starts empty, so a null source array returns "" rather than null.
        String url = "";

        if (sources != null) {
            /**
             * We want to favor an adaptive bitrate mimetype over the normal sources
             */
            for (Source source : sources) {
                // There is no break, so when several sources are adaptive, the last one's URI is
                // kept.
                if (ADAPTIVE_BITRATE_MIMETYPE.equals(source.getMimeType())) {
                    url = source.getUri();
                }
            }

            // This pass also runs when an adaptive source had an empty or null URI. Example:
            // widths 640 and 1280 with no adaptive source pick the 1280 URI; ties keep the first;
            // all widths 0 leave "".
            if (url == null || url.length() == 0) {
                int maxWidth = 0;

                for (Source source : sources) {

                    int width = source.getWidth();

                    if (width > maxWidth) {
                        maxWidth = width;
                        url = source.getUri();
                    }
                }
            }
        }

        return url;
    }

    public static String getBestStreamVideoUrl(StreamSource[] sources) {
        String url = null;

        // Use the first stream source
        if (sources != null && sources.length > 0) {
            // Returns only the first source's URL; null or empty input gives null.
            url = sources[0].getUrl();
        }
        return url;
    }

    private static String getFirstOrderedVideoImageUrl(YouTubeVideo[] videos) {
        String imageUrl = null;

        // Expects a non-null array; returns the thumbnail of the first video whose order is 1, or
        // null if none has it.
        for (YouTubeVideo video : videos) {

            if (video.getOrder() == 1) {
                imageUrl = video.getThumbUrl();
                break;
            }
        }

        return imageUrl;
    }

    /**
     * Returns the photo's thumbnail URL as the last fallback; the sibling below returns the full
     * photo URL instead.
     */
    public static String getFirstVideoOrPhotoThumbUrl(Assets assets) {

        String imageUrl = getFirstOrderedVideoImageUrl(assets.getYoutubeVideos());
        String liveVideoImageUrl = getFirstStreamThumbnail(assets.getStream());

        //Without a stream thumbnail, fall back to the video image, then the photos
        if (liveVideoImageUrl == null) {

            if (imageUrl != null) {
                liveVideoImageUrl = imageUrl;
            } else {
                liveVideoImageUrl = getFirstPhotoThumbUrl(assets.getPhotos());
            }
        }

        return liveVideoImageUrl;
    }

    /**
     * Same precedence as the method above (stream thumbnail, then order-1 video), but it falls
     * back to the first photo's full URL.
     */
    public static String getFirstYoutubeVideoOrPhotoImageUrl(Assets assets) {

        String imageUrl = getFirstOrderedVideoImageUrl(assets.getYoutubeVideos());
        String liveVideoImageUrl = getFirstStreamThumbnail(assets.getStream());

        //Without a stream thumbnail, fall back to the video image, then the photos
        if (liveVideoImageUrl == null) {

            if (imageUrl != null) {
                liveVideoImageUrl = imageUrl;
            } else {
                liveVideoImageUrl = getFirstPhotoUrl(assets.getPhotos());
            }
        }

        return liveVideoImageUrl;
    }

    public static boolean isPhotoHorizontal(Photo photo) {
        // A null photo is treated as not horizontal.
        return photo != null ? photo.getWidth() > photo.getHeight() : false;
    }

    /**
     * Expects a non-null array; an empty one yields null.
     */
    private static String getFirstStreamThumbnail(Stream[] streams) {

        return streams.length > 0 ? streams[0].getThumbnail() : null;
    }
}
