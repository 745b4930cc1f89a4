/*
 * Static helpers for YouTube data feed items. They reformat a timestamp for display, choose the
 * best available thumbnail URL, and drop entries whose title marks a deleted video.
 */
package com.welneria.miapp.videos;

import com.welneria.miapp.videos.models.youtubefeedv3.Item;
import com.welneria.miapp.videos.models.youtubefeedv3.Thumbnails;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class YouTubeDataHelpers {
    /**
     * Compared by exact, case-sensitive equality in getValidItems.
     */
    private static final String INVALID_VIDEO_TITLE = "Deleted video";

    /**
     * Parses an ISO-style timestamp and reformats it with the device locale. For example,
     * "2015-03-04T10:05:09.000Z" becomes "Mar 4, 2015 10:05:09 AM" in an English locale. Because
     * 'Z' is matched as a literal, the time is read in the default time zone, not UTC. Input that
     * does not match the pattern is returned unchanged.
     */
    public static String formatDate(String oldDate) {
        String newDate;

        try {
            SimpleDateFormat originalFormat =
                new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
            SimpleDateFormat newFormat = new SimpleDateFormat("MMM d, yyyy h:mm:ss aaa", Locale.getDefault());
            Date date = originalFormat.parse(oldDate);
            newDate = newFormat.format(date);
        } catch (ParseException e) {
            newDate = oldDate;
        }

        return newDate;
    }

    /**
     * Tries the thumbnail sizes from largest to smallest: maxres, standard, high, medium, then
     * default. It returns the first URL that is non-null and non-empty. If thumbs is null or every
     * URL is empty, it returns "". Each size object must be present, because getUrl is called on
     * it directly.
     */
    public static String getYoutubeThumbUrl(Thumbnails thumbs) {
        String url = "";

        // check MAX_RES
        if (thumbs != null) {
            String maxres = thumbs.getMaxres().getUrl();

            if (maxres != null && maxres.length() > 0) {
                url = maxres;
            } else {
                // check STANDARD
                String standard = thumbs.getStandard().getUrl();

                if (standard != null && standard.length() > 0) {
                    url = standard;
                } else {
                    // check HIGH
                    String high = thumbs.getHigh().getUrl();

                    if (high != null && high.length() > 0) {
                        url = high;
                    } else {
                        // check MEDIUM
                        String medium = thumbs.getMedium().getUrl();

                        if (medium != null && medium.length() > 0) {
                            url = medium;
                        } else {
                            // check DEFAULT
                            String defaultThumb = thumbs.getDefaultThumb().getUrl();

                            if (defaultThumb != null && defaultThumb.length() > 0) {
                                url = defaultThumb;
                            }
                        }
                    }
                }
            }
        }

        return url;
    }

    /**
     * Keeps the input order and returns a new array. An empty input gives an empty array, and
     * every item must have a non-null snippet.
     */
    public static Item[] getValidItems(Item[] unfilteredItems) {
        ArrayList<Item> tempValidItems = new ArrayList<>();

        for (Item item : unfilteredItems) {
            String title = item.getSnippet().getTitle();

            if (!INVALID_VIDEO_TITLE.equals(title)) {
                tempValidItems.add(item);
            }
        }

        Item[] validItems = new Item[tempValidItems.size()];
        // The presized array is filled in place by toArray, which returns that same array.
        validItems = tempValidItems.toArray(validItems);

        return validItems;
    }
}
