/*
 * Builds the detail page HTML by loading the video template string and replacing each %key%
 * placeholder with a value from the snippet. Description, video id, title, channel title and
 * thumbnail URL are HTML-escaped before insertion. The formatted date and the position count are
 * inserted as they are.
 */
package com.welneria.miapp.videos.video;

import android.text.TextUtils;

import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.videos.YouTubeDataHelpers;
import com.welneria.miapp.videos.models.youtubefeedv3.Item;
import com.welneria.miapp.videos.models.youtubefeedv3.Snippet;

class VideoDetailFragmentHelpers {
  private static final String DESC_HTML_KEY = "%desc%";
  private static final String VIDEO_ID_HTML_KEY = "%video_id%";
  private static final String TITLE_HTML_KEY = "%title%";
  private static final String AUTHOR_HTML_KEY = "%author%";
  private static final String IMAGE_HTML_KEY = "%image%";
  private static final String DATE_HTML_KEY = "%date%";
  private static final String VIDEO_COUNT_HTML_KEY = "%video_count%";

  public static String getVideoDetailHtml(Item item, int videoPosition, int totalVideos) {
    Snippet snippet = item.getSnippet();
    String html = App.getContext().getString(R.string.html_template_video);
    String formattedDate = YouTubeDataHelpers.formatDate(snippet.getPublishedAt());
    // videoPosition is zero-based, so position 0 of 12 reaches the detail_video_count format as 1
    // and 12.
    String videoCount = App.getContext().getString(
        R.string.detail_video_count, videoPosition + 1, totalVideos);
    // String.replace swaps every occurrence of a key, so a placeholder may appear several times in
    // the template; a key that is absent leaves html unchanged.
    return html.replace(DESC_HTML_KEY, TextUtils.htmlEncode(snippet.getDescription()))
        .replace(VIDEO_ID_HTML_KEY, TextUtils.htmlEncode(snippet.getResourceId().getVideoId()))
        .replace(TITLE_HTML_KEY, TextUtils.htmlEncode(snippet.getTitle()))
        .replace(AUTHOR_HTML_KEY, TextUtils.htmlEncode(snippet.getChannelTitle()))
        .replace(IMAGE_HTML_KEY,
            TextUtils.htmlEncode(YouTubeDataHelpers.getYoutubeThumbUrl(snippet.getThumbnails())))
        .replace(DATE_HTML_KEY, formattedDate)
        .replace(VIDEO_COUNT_HTML_KEY, videoCount);
  }
}
