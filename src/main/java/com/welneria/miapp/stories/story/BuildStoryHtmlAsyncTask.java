package com.welneria.miapp.stories.story;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.ads.AdsHelpers;
import com.welneria.miapp.optimizely.OptimizelyHelpers;
import com.welneria.miapp.sections.section.models.sectionfeed.Assets;
import com.welneria.miapp.sections.section.models.sectionfeed.Gallery;
import com.welneria.miapp.sections.section.models.sectionfeed.HighlineFactoid;
import com.welneria.miapp.sections.section.models.sectionfeed.HighlineNumber;
import com.welneria.miapp.sections.section.models.sectionfeed.HighlineNumberSet;
import com.welneria.miapp.sections.section.models.sectionfeed.HighlineQuote;
import com.welneria.miapp.sections.section.models.sectionfeed.Item;
import com.welneria.miapp.sections.section.models.sectionfeed.Photo;
import com.welneria.miapp.sections.section.models.sectionfeed.Stream;
import com.welneria.miapp.sections.section.models.sectionfeed.TopLine;
import com.welneria.miapp.sections.section.models.sectionfeed.Video;
import com.welneria.miapp.serverconfig.models.Ads;
import com.welneria.miapp.serverconfig.models.Section;
import com.welneria.miapp.utils.MIFeedDataHelpers;
import com.welneria.miapp.utils.SharedPrefsHelpers;

import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds the story page HTML off the main thread by filling placeholders in a template resource,
 * and hands the result to the listener in onPostExecute.
 */
class BuildStoryHtmlAsyncTask extends AsyncTask<Void, Void, String> {
    /**
     * Format string for the marker that places a video inside the story body. The doubled percent
     * signs are escapes for String.format, so an id of "123" yields "<!-- %video:123% -->". The
     * same marker decides which videos count as body videos and is also what gets replaced with
     * their HTML.
     */
    public static final String storyBodyVideoMarker = "<!-- %%video:%s%% -->";

    private Listener listener;
    private String storyHtml = "";
    private Ads ads = new Ads();
    private Section section = new Section();
    private Item item = new Item();
    private Photo firstPhoto;
    private SparseArray<Video> nonStoryBodyVideos;
    private SparseArray<Stream> nonStoryBodyStreamVideos;
    private String fontSize;

    /**
     * Null arguments fall back to empty models. Everything derived from the item, plus the font
     * size, is captured here, so changes made after construction are not reflected.
     */
    public BuildStoryHtmlAsyncTask(Item item, Section section, Ads ads) {
        if (item != null) this.item = item;
        if (section != null) this.section = section;
        if (ads != null) this.ads = ads;
        final Assets assets = this.item.getAssets();
        this.storyHtml = App.getContext().getString(R.string.html_story);
        this.firstPhoto = MIFeedDataHelpers.getFirstPhoto(assets.getPhotos());
        this.nonStoryBodyVideos = getNonStoryBodyVideos(assets.getVideos(), this.item.getContent());
        this.nonStoryBodyStreamVideos = getNonStoryBodyStreamVideos(assets.getStream(), this.item.getContent());
        this.fontSize = SharedPrefsHelpers.getFontSize();
    }

    /**
     * Sets the listener for the async task.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected String doInBackground(Void... voids) {
        // Each replace scans the whole result so far, so text inserted by an earlier step is
        // searched again by every later one. For example, a title containing the body placeholder
        // would receive the body too. Every getter runs here, off the main thread.
        return storyHtml
                .replace("/* %story_css% */", getStoryCss())
                .replace("/* %story_js% */", getStoryJs())
                .replace("<!-- %lead_asset_area% -->", getLeadAssetAreaHtml())
                .replace("<!-- %toplines_placeholder% -->", getTopLinesHtml())
                .replace("<!-- %share_placeholder% -->", getShareHtml())
                .replace("<!-- %timestamp_placeholder% -->", getTimestampHtml())
                .replace("<!-- %title_placeholder% -->", getStoryTitleHtml())
                .replace("<!-- %author_placeholder% -->", getStoryAuthorHtml())
                .replace("<!-- %dateline_placeholder% -->", getDatelineHtml())
                .replace("<!-- %body_placeholder% -->", getStoryBodyHtml())
                .replace("<!-- %related_content_placeholder% -->", getRelatedContentHtml());
    }

    @Override
    protected void onPostExecute(String html) {
        // With no listener set, the built HTML is dropped.
        if (listener != null) {
            listener.onHtmlBuilt(html);
        }
    }

    private String getLeadAssetAreaHtml() {
        final Context context = App.getContext();
        String html = "";

        // Precedence is a non-body video, then a non-body stream, then a photo. With none of them,
        // the area is left empty.
        if (nonStoryBodyVideos != null && nonStoryBodyVideos.size() > 0) {
            String placeHolder = context.getString(R.string.html_story_lead_video_area);
            html = placeHolder.replace("%index%", nonStoryBodyVideos.keyAt(0) + "").replace("%type%", "'video'");
        } else if (nonStoryBodyStreamVideos != null && nonStoryBodyStreamVideos.size() > 0) {
            String placeHolder = context.getString(R.string.html_story_lead_video_area);
            html = placeHolder.replace("%index%", nonStoryBodyStreamVideos.keyAt(0) + "").replace("%type%", "'stream'");
        } else if (firstPhoto != null) {
            html = context.getString(R.string.html_story_lead_photo_area);
        }

        return html;
    }

    /**
     * Get an array of videos from the item that are not in the story body.
     */
    private static SparseArray<Video> getNonStoryBodyVideos(Video[] videos, String storyBody) {
        SparseArray<Video> nonStoryBodyVideos = null;

        if (videos != null && videos.length > 0) {
            nonStoryBodyVideos = new SparseArray<>();

            for (int lc = 0; lc < videos.length; lc++) {
                Video video = videos[lc];
                String videoMarker = String.format(storyBodyVideoMarker, video.getId());
                if (!storyBody.contains(videoMarker)) {
                    // Keyed by position in the full array, not by a running count, so keys can
                    // have gaps. Appending in ascending key order keeps the SparseArray sorted.
                    nonStoryBodyVideos.append(lc, video);
                }
            }
        }

        return nonStoryBodyVideos;
    }

    /**
     * Gets an array of stream videos that are not in the story body.
     */
    private static SparseArray<Stream> getNonStoryBodyStreamVideos(Stream[] streamVideos, String storyBody) {
        SparseArray<Stream> nonStoryBodyStreamVideos = null;

        if (streamVideos != null && streamVideos.length > 0) {
            nonStoryBodyStreamVideos = new SparseArray<>();

            for (int lc = 0; lc < streamVideos.length; lc++) {
                Stream streamVideo = streamVideos[lc];
                String videoMarker = String.format(storyBodyVideoMarker, streamVideo.getId());
                if (!storyBody.contains(videoMarker)) {
                    nonStoryBodyStreamVideos.append(lc, streamVideo);
                }
            }
        }

        return nonStoryBodyStreamVideos;
    }

    /**
     * Gets the story JavaScript, including any substitutions that may be required.
     *
     * @return The story JavaScript
     */
    public String getStoryJs() {
        // Entries are joined with no separator, so each must end its own statements; a line
        // comment in one entry would swallow the next entry.
        final String[] jsArray = App.getContext().getResources().getStringArray(R.array.js_story);
        final StringBuilder storyJsBuilder = new StringBuilder();

        for (String line : jsArray) {
            storyJsBuilder.append(line);
        }

        return storyJsBuilder
                .toString()
                .replaceAll("%DFP_AD_UNIT%", AdsHelpers.getAdUnitId(ads))
                .replace("%PAGE_LEVEL%", ads.getAdmob().getPl().getStory())
                .replace("%SECT%", AdsHelpers.cleanSectionName(section.getAdSect()));
    }

    /**
     * Builds the topline HTML.
     *
     * @return The topline HTML
     */
    private String getTopLinesHtml() {
        String html;
        final TopLine[] topLines = item.getTopLines();

        // topLines is assumed non-null; an empty array yields no topline block at all.
        if (topLines.length < 1) {
            html = "";
        } else {
            String topLinesStr = "";

            for (TopLine topLine : topLines) {
                topLinesStr = topLinesStr.concat(getTopLineHtml(topLine));
            }

            final String topLinesHtmlPlaceholder = App.getContext().getString(R.string.html_story_toplines);
            html = topLinesHtmlPlaceholder.replace("%toplines%", topLinesStr);
        }

        return html;
    }

    /**
     * Gets the HTML for a single topline.
     *
     * @param topLine The topline to convert
     * @return The HTML
     */
    private static String getTopLineHtml(TopLine topLine) {
        if (topLine == null) {
            return "";
        }

        return "<p class=\"app_story_detail_topline\">" + topLine.getText() + "</p>";
    }

    /**
     * Formats the story timestamp into a readable format.
     *
     * @return The story timestamp in the default locale's long date format, upper-cased
     */
    private String getTimestampHtml() {
        String html;
        String timestampMillis = item.getPublishedDate();

        if (timestampMillis == null || timestampMillis.equals("")) {
            html = "";
        } else {
            // The published date holds epoch milliseconds; a non-numeric value throws
            // NumberFormatException on the background thread. Formatting uses the default locale
            // and time zone.
            final long timestamp = Long.parseLong(timestampMillis);
            final DateFormat dateFormat = DateFormat.getDateInstance(DateFormat.LONG);
            final Date date = new Date(timestamp);
            final String dateStr = dateFormat.format(date);
            final String timestampPlaceholder = App.getContext().getString(R.string.html_story_timestamp);
            // Upper-cased with the default locale, so locales with special casing rules give
            // different letters.
            html = timestampPlaceholder.replace("%timestamp%", dateStr.toUpperCase(Locale.getDefault()));
        }

        return html;
    }

    /**
     * Formats the story title.
     *
     * @return The story title
     */
    private String getStoryTitleHtml() {
        String html = "";

        if (item.getTitle().length() > 0) {
            final String titlePlaceholder = App.getContext().getString(R.string.html_story_title);
            html = titlePlaceholder.replace("%title%", item.getTitle());
        }

        return html;
    }

    /**
     * Formats the author line.
     *
     * @return The author line
     */
    private String getStoryAuthorHtml() {
        String html = "";

        if (item.getAuthor().length() > 0) {
            final String authorPlaceholder = App.getContext().getString(R.string.html_story_author);
            html = authorPlaceholder.replace("%author%", item.getAuthor());
        }

        return html;
    }

    /**
     * Formats the dateline.
     *
     * @return The story dateline
     */
    private String getDatelineHtml() {
        String html = "";

        if (item.getDateline().length() > 0) {
            final String datelinePlaceholder = App.getContext().getString(R.string.html_story_dateline);
            html = datelinePlaceholder.replace("%dateline%", item.getDateline());
        }

        return html;
    }

    /**
     * Builds the story body HTML, adding any required ads.
     *
     * @return The story body HTML
     */
    private String getStoryBodyHtml() {
        String html = item.getContent();

        if (html == null || html.length() <= 0) {
            html = "";
        } else {
            final String htmlPlaceholder = App.getContext().getString(R.string.html_story_body);
            html = htmlPlaceholder.replace("%body%", html);

            // Ads go in before any marker is expanded, so only the closing paragraph tags of the
            // story text are counted, not those inside video or highline HTML inserted later.
            if (ads.isAdsEnabled()) {
                html = addStoryAdHtml(html);
            }

            html = addStoryBodyVideoHtml(html);
            html = addStoryBodyStreamVideoHtml(html);
            html = addHighlineFactoidsHtml(html);
            html = addHighlineQuotesHtml(html);
            html = addHighlineNumberSets(html);
        }

        return html;
    }

    /**
     * Injects ad content for this story.
     * Ads are shown after the 4th and 8th paragraphs.
     */
    private static String addStoryAdHtml(String storyBodyHtml) {
        final StringBuffer buffer = new StringBuffer();
        // Matches a closing paragraph tag with optional spaces, e.g. "</p>" or "< /p >". Without a
        // case flag, "</P>" is not counted.
        final Pattern pattern = Pattern.compile("<\\s*/\\s*p\\s*>");
        final Matcher matcher = pattern.matcher(storyBodyHtml);
        int paragraphCount = 0;

        while (matcher.find()) {
            paragraphCount++;

            if (paragraphCount == 4) {
                // hitEnd reports whether the last search read up to the end of the input. When it
                // did, nothing is inserted here and the bottom-of-body branches below place the ad
                // instead.
                if (!matcher.hitEnd()) {
                    // appendReplacement treats '$' and '\' in the replacement as group references
                    // and escapes, so the ad template must not contain them unescaped.
                    matcher.appendReplacement(buffer, "</p>" + getStoryAdHtml(1));
                }
            }

            if (paragraphCount == 8) {
                if (!matcher.hitEnd()) {
                    matcher.appendReplacement(buffer, "</p>" + getStoryAdHtml(2));
                }
                // At most two ads are placed; everything after the 8th closing tag is copied
                // unchanged by appendTail.
                break;
            }
        }

        matcher.appendTail(buffer);

        // Outcome by closing-tag count. With 0 to 4, the buffer is discarded and ad 1 goes after
        // the whole wrapped body, so with exactly 4 it never sits after the 4th paragraph. With 5
        // to 7, ad 1 follows the 4th and there is no ad 2. With 8 or more (the break caps the
        // count at 8), ad 2 follows the 8th, or goes to the bottom when the search reached the
        // end.
        if (paragraphCount <= 4) {
            // Not enough paragraphs yet, so add an ad at the bottom of the body
            storyBodyHtml += getStoryAdHtml(1);
        } else if (paragraphCount == 8 && matcher.hitEnd()) {
            // The 8th paragraph ends the body, so add the second ad at the bottom of the body
            storyBodyHtml = buffer.toString() + getStoryAdHtml(2);
        } else {
            // Paragraph count is good - use the regex result
            storyBodyHtml = buffer.toString();
        }

        return storyBodyHtml;
    }

    /**
     * Replaces video markers in the story body with video HTML.
     */
    private String addStoryBodyVideoHtml(String html) {
        final Video[] videos = item.getAssets().getVideos();

        if (html != null && videos.length > 0) {
            // lc is the index in the full array, matching the keys of nonStoryBodyVideos, so body
            // and related videos share one index scheme. Only markers present in the body are
            // affected.
            for (int lc = 0; lc < videos.length; lc++) {
                final String videoMarker = String.format(storyBodyVideoMarker, videos[lc].getId());
                html = html.replace(videoMarker, getStoryBodyVideoHtml(videos[lc], lc));
            }
        }

        return html;
    }

    /**
     * Replaces stream video markers in the story body with stream video HTML.
     */
    private String addStoryBodyStreamVideoHtml(String html) {
        final Stream[] streamVideos = item.getAssets().getStream();

        if (html != null && streamVideos.length > 0) {
            for (int lc = 0; lc < streamVideos.length; lc++) {
                final String videoMarker = String.format(storyBodyVideoMarker, streamVideos[lc].getId());
                html = html.replace(videoMarker, getStoryBodyStreamHtml(streamVideos[lc], lc));
            }
        }

        return html;
    }

    /**
     * Builds the HTML for a story body video.
     *
     * @param video The video to use
     * @param vidCount The positional video count
     */
    private static String getStoryBodyVideoHtml(Video video, int vidCount) {
        String html = "";

        if (video != null) {
            final String videoPlaceHolder = App.getContext().getString(R.string.html_story_video);
            html = videoPlaceHolder.replace("<!-- %video_thumb_placeholder% -->", getVideoThumbHtml(video.getThumbnail()))
                    .replace("%video_duration%", video.getDuration())
                    .replace("<!-- %video_title_placeholder% -->", getVideoTitleHtml(video.getTitle()))
                    .replace("<!-- %video_desc_placeholder% -->", getVideoDescHtml(video.getDesc()))
                    .replace("%video_index%", vidCount + "")
                    .replace("%type%", "'video'");

            // Without both a title and a description, the divider marker stays; as an HTML
            // comment, it shows nothing.
            if (shouldDisplayVideoDivider(video)) {
                html = html.replace("<!-- %video_divider% -->", getVideoDividerHtml());
            }
        }

        return html;
    }

    /**
     * Builds the HTML for a story body stream video.
     *
     * @param streamVideo The stream video to transform
     * @param vidCount The positional video count
     * @return The HTML
     */
    private static String getStoryBodyStreamHtml(Stream streamVideo, int vidCount) {
        String html = "";

        if (streamVideo != null) {
            final String videoPlaceHolder = App.getContext().getString(R.string.html_story_video);
            html = videoPlaceHolder.replace("<!-- %video_thumb_placeholder% -->", getVideoThumbHtml(streamVideo.getThumbnail()))
                    .replace("<!-- %video_title_placeholder% -->", getVideoTitleHtml(streamVideo.getTitle()))
                    .replace("<!-- %video_desc_placeholder% -->", getVideoDescHtml(streamVideo.getDesc()))
                    .replace("%video_index%", vidCount + "")
                    .replace("%type%", "'stream'");

            if (shouldDisplayStreamDivider(streamVideo)) {
                html = html.replace("<!-- %video_divider% -->", getVideoDividerHtml());
            }
        }

        return html;
    }

    /**
     * Gets HTML for the video divider.
     *
     * @return The video divider HTML
     */
    private static String getVideoDividerHtml() {
        return App.getContext().getString(R.string.html_story_video_divider);
    }

    /**
     * Gets HTML for the video title.
     *
     * @param videoTitle The video title
     * @return The video title HTML
     */
    private static String getVideoTitleHtml(String videoTitle) {
        String html = "";

        if (videoTitle != null) {
            html = App.getContext().getString(R.string.html_story_video_title)
                    .replace("%video_title%", videoTitle);
        }

        return html;
    }

    /**
     * Gets HTML for a video thumbnail.
     *
     * @param thumb The videos thumbnail URL
     * @return The HTML for the thumbnail
     */
    private static String getVideoThumbHtml(String thumb) {
        String html = "";

        if (thumb != null) {
            html = App.getContext().getString(R.string.html_story_video_thumb)
                    .replace("%video_thumb_url%", thumb);
        }

        return html;
    }

    /**
     * Gets HTML for the description of a video.
     *
     * @param desc The description
     * @return The HTML
     */
    private static String getVideoDescHtml(String desc) {
        String html = "";

        if (desc != null) {
            html = App.getContext().getString(R.string.html_story_video_desc)
                    .replace("%video_desc%", desc);
        }

        return html;
    }

    /**
     * Determines if the video divider HTML should be displayed.
     *
     * @param video The video to check for title and description
     * @return True if display is allowed, false otherwise
     */
    private static boolean shouldDisplayVideoDivider(Video video) {
        boolean showDivider = false;

        if (video != null) {
            final boolean titleExists = video.getTitle().length() > 0;
            final boolean descExists = video.getDesc().length() > 0;
            showDivider = titleExists && descExists;
        }

        return showDivider;
    }

    /**
     * Determines if the stream divider HTML should be displayed.
     *
     * @param streamVideo The stream video to check for title and description
     * @return True if the divider should be displayed, false otherwise
     */
    private static boolean shouldDisplayStreamDivider(Stream streamVideo) {
        boolean showDivider = false;

        if (streamVideo != null) {
            final boolean titleExists = streamVideo.getTitle().length() > 0;
            final boolean descExists = streamVideo.getDesc().length() > 0;
            showDivider = titleExists && descExists;
        }

        return showDivider;
    }

    /**
     * Injects highline factoids into the HTML
     *
     * @param html The user-facing HTML
     * @return The HTML with highline factoids
     */
    private String addHighlineFactoidsHtml(String html) {
        if (html != null && item.getHighlineFactoids().length > 0) {
            final HighlineFactoid[] factoids = item.getHighlineFactoids();

            for (HighlineFactoid factoid : factoids) {
                final String factoidHtml = getHighlineFactoidHtml(factoid);
                // Built by concatenation, not String.format, so there is a single percent sign: id
                // "f1" gives "<!-- %highline_factoid:f1% -->". A factoid without text or id turns
                // its marker into an empty string.
                final String marker = "<!-- %highline_factoid:" + factoid.getId() + "% -->";
                html = html.replace(marker, factoidHtml);
            }
        }

        return html;
    }

    /**
     * Gets the HTML for an individual highline factoid.
     */
    private static String getHighlineFactoidHtml(HighlineFactoid factoid) {
        String html = "";

        if (factoid != null
                && factoid.getText().length() > 0
                && factoid.getId().length() > 0) {
            final String factoidHtmlPlaceholder = App.getContext().getString(R.string.html_story_highline_factoid);
            html = factoidHtmlPlaceholder.replace("%highline_factoid%", factoid.getText().toUpperCase(Locale.getDefault()));
        }

        return html;
    }

    /**
     * Replaces the highline quote markers in the HTML with the quotes' HTML.
     */
    private String addHighlineQuotesHtml(String html) {
        if (html != null && item.getHighlineQuotes().length > 0) {
            final HighlineQuote[] quotes = item.getHighlineQuotes();

            for (HighlineQuote quote : quotes) {
                final String quoteHtml = getHighlineQuoteHtml(quote);
                final String marker = "<!-- %highline_quote:" + quote.getId() + "% -->";
                html = html.replace(marker, quoteHtml);
            }
        }

        return html;
    }

    /**
     * Gets the HTML for an individual highline quote.
     *
     * @param quote The quote to transform
     * @return The result
     */
    private static String getHighlineQuoteHtml(HighlineQuote quote) {
        String html = "";

        if (quote != null
                && quote.getText().length() > 0
                && quote.getId().length() > 0) {
            // The wrapper's quote marker must be swapped for the text template before the text is
            // filled in, since %highline_quote_text% only exists in that template. With the order
            // reversed, the raw placeholder would remain.
            final String quoteWrapperPlaceholder = App.getContext().getString(R.string.html_story_highline_quote_wrapper);
            final String quoteTextPlaceholder = App.getContext().getString(R.string.html_story_highline_quote_text);
            final String attributionHtml = getHighlineAttributionHtml(quote.getAuthor());

            // Wrap the quote text template, then fill in the text and the attribution.
            html = quoteWrapperPlaceholder
                    .replace("<!-- %highline_quote% -->", quoteTextPlaceholder)
                    .replace("%highline_quote_text%", quote.getText().toUpperCase(Locale.getDefault()))
                    .replace("<!-- %highline_quote_attribution% -->", attributionHtml);
        }

        return html;
    }

    /**
     * Attributes a highline quote to the quoted party.
     *
     * @param attribution The name to use for attribution
     * @return The HTML
     */
    private static String getHighlineAttributionHtml(String attribution) {
        String html = "";

        // A null or empty attribution yields no attribution markup, leaving the quote without a
        // credit line.
        if (attribution != null && attribution.length() >= 1) {
            final String attributionPlaceholder = App.getContext().getString(R.string.html_story_highline_quote_attribution);
            html = attributionPlaceholder.replace("%highline_quote_attribution%", attribution);
        }

        return html;
    }

    /**
     * Injects highline number sets into the HTML
     *
     * @param html The user-facing HTML
     * @return The HTML with the numbers wrapped in it
     */
    private String addHighlineNumberSets(String html) {
        if (html == null) {
            html = "";
        }

        if (html.length() > 0 && item.getHighlineNumberSets().length > 0) {
            final HighlineNumberSet[] numberSets = item.getHighlineNumberSets();

            for (HighlineNumberSet numberSet : numberSets) {
                final String numberSetHtml = getHighlineNumberSetHtml(numberSet);
                final String marker = "<!-- %highline_number:" + numberSet.getId() + "% -->";

                // A set with no renderable numbers leaves its marker in place. Factoid and quote
                // markers, by contrast, are replaced with an empty string.
                if (numberSetHtml.length() > 0) {
                    html = html.replace(marker, numberSetHtml);
                }
            }
        }

        return html;
    }

    /**
     * Gets the whole set of highline numbers as HTML.
     *
     * @param numberSet The set of related numbers
     * @return The set of numbers as HTML
     */
    public static String getHighlineNumberSetHtml(HighlineNumberSet numberSet) {
        final StringBuilder builder = new StringBuilder();

        if (numberSet != null && numberSet.getHighlineNumbers().length > 0) {
            final HighlineNumber[] numbers = numberSet.getHighlineNumbers();

            for (HighlineNumber number : numbers) {
                builder.append(getHighlineNumberHtml(number));
            }
        }

        // The set wrapper is applied only when at least one number has both a value and a
        // description; otherwise the empty string is returned.
        String html = builder.toString();
        if (html.length() > 0) {
            final String placeholder = App.getContext().getString(R.string.html_story_highline_number_set);
            html = placeholder.replace("%highline_number_set%", html);
        }

        return html;
    }

    /**
     * Gets the HTML for an individual highline number.
     *
     * @param number The number to transform
     * @return The HTML
     */
    private static String getHighlineNumberHtml(HighlineNumber number) {
        String html = "";

        if (number != null && number.getDesc().length() > 0 && number.getValue().length() > 0) {
            final String placeholder = App.getContext().getString(R.string.html_story_highline_number);

            html = placeholder
                    .replace("%highline_number_value%", number.getValue())
                    .replace("%highline_number_desc%", number.getDesc());
        }

        return html;
    }

    /**
     * Generates HTML for related galleries, photos, and videos.
     *
     * @return Related content HTML
     */
    private String getRelatedContentHtml() {
        StringBuilder html = new StringBuilder();

        // Related photos and videos are shown only when at least one video is outside the body;
        // galleries are added regardless.
        if (nonStoryBodyVideos != null && nonStoryBodyVideos.size() > 0) {
            // Add related photos
            final Photo[] photos = item.getAssets().getPhotos();

            if (photos != null && photos.length > 0) {
                // The preview is the first photo in the array, and the count covers every photo in
                // it.
                final String previewImageUrl = photos[0].getUrl();
                html.append(getRelatedPhotosHtml(previewImageUrl, photos.length));
            }

            // Add related videos
            html.append(getRelatedVideosHtml());
        }

        // Add related galleries
        final Gallery[] galleries = item.getAssets().getGalleries();
        html.append(getRelatedGalleriesHtml(galleries));

        return html.toString();
    }

    /**
     * Gets HTML for displaying related photos
     *
     * @param previewImage The URL of the first photo
     * @param count The count of total photos
     * @return The HTML
     */
    private static String getRelatedPhotosHtml(String previewImage, int count) {
        String html = "";

        if (count > 0) {
            Context context = App.getContext();

            // Determine whether to use the singular or plural string
            String label = context.getString(R.string.story_related_photo_count_label);
            // One photo takes the singular label; two or more take the plural label that galleries
            // also use.
            if (count > 1) {
                label = context.getString(R.string.story_related_content_count_label);
            }

            String headerText = context.getString(R.string.story_related_photos_header);

            // Build the HTML for the related photos container
            html = context.getString(R.string.html_story_related_photos)
                    .replace("<!-- %header% -->", getRelatedHeaderHtml(headerText))
                    .replace("%count%", count + "")
                    .replace("%image_url%", previewImage)
                    .replace("%label%", label);
        }

        return html;
    }

    /**
     * Generates HTML for a story's related galleries.
     *
     * @param galleries The array of related galleries
     * @return The related galleries HTML
     */
    private static String getRelatedGalleriesHtml(Gallery[] galleries) {
        String html = "";

        if (galleries != null && galleries.length >= 1) {
            final String galleryHtmlPlaceholder = App.getContext().getString(R.string.html_story_related_galleries);
            html = galleryHtmlPlaceholder.replace("<!-- %header% -->", getRelatedHeaderHtml(App.getContext().getString(R.string.story_related_galleries_header)));

            StringBuilder galleriesHtml = new StringBuilder();
            for (int lc = 0; lc < galleries.length; lc++) {
                final String galleryHtml = getRelatedGalleryHtml(galleries[lc], lc);
                galleriesHtml.append(galleryHtml);
            }

            html = html.replace("<!-- %related_galleries_html% -->", galleriesHtml.toString());
        }

        return html;
    }

    /**
     * Builds the HTML for a related gallery.
     *
     * @param gallery The related gallery
     * @param galleryPosition The position of the gallery in the array
     * @return The HTML for the gallery
     */
    private static String getRelatedGalleryHtml(Gallery gallery, int galleryPosition) {
        String html = "";

        if (gallery != null && gallery.getPhotos().length >= 1) {
            // Get the HTML template for a single related gallery container
            final String relatedGalleryTemplateHtml = App.getContext().getString(R.string.html_story_related_gallery);

            // Replace the template placeholders with the appropriate values
            String thumbUrl = gallery.getPhotos()[0].getUrl();
            html = relatedGalleryTemplateHtml
                    .replace("%count%", gallery.getPhotos().length + "")
                    .replace("%gallery_thumb_url%", thumbUrl)
                    .replace("<!-- %gallery_title% -->", gallery.getName())
                    .replace("%gallery_onclick%", "Android.openGallery(" + galleryPosition + ")")
                    .replace("%label%", App.getContext().getString(R.string.story_related_content_count_label));
        }

        return html;
    }

    /**
     * Gets HTML for related videos.
     */
    public String getRelatedVideosHtml() {
        StringBuilder builderHtml = new StringBuilder();
        String html;

        // Assumes nonStoryBodyVideos is non-null; getRelatedContentHtml only calls this after
        // checking. At least two entries are needed because the first is left out below.
        if (nonStoryBodyVideos.size() > 1) {
            builderHtml.append(App.getContext().getString(R.string.html_story_related_videos));

            StringBuilder builderVideo = new StringBuilder();
            final String relatedVideoHeaderText = App.getContext().getString(R.string.story_related_videos_header);

            // The first non-body video is the lead video, so related videos start at the second one
            for (int lc = 1; lc < nonStoryBodyVideos.size(); lc++) {
                int key = nonStoryBodyVideos.keyAt(lc);
                Video video = nonStoryBodyVideos.get(key);
                // The key, not the loop position, is passed as the index, so a related video keeps
                // its position in the full video array. Example: if videos[0] is in the body and
                // 1, 2 and 3 are not, the keys are 1, 2 and 3; position 0 is skipped, so keys 2
                // and 3 are rendered here.
                builderVideo.append(getStoryBodyVideoHtml(video, key));
            }

            html = builderHtml.toString();
            final String videosHtml = builderVideo.toString();
            html = html.replace("<!-- %header% -->", getRelatedHeaderHtml(relatedVideoHeaderText))
                    .replace("<!-- %videos_html% -->", videosHtml);
        } else {
            html = builderHtml.toString();
        }

        return html;
    }

    /**
     * Formats a header into HTML, to be used for story detail related content sections.
     *
     * @param headerText The text to show in the header
     */
    private static String getRelatedHeaderHtml(String headerText) {
        String html = "";

        if (headerText != null) {
            final String headerPlaceholder = App.getContext().getString(R.string.html_story_related_header);
            html = headerPlaceholder.replace("%header_text%", headerText);
        }

        return html;
    }

    /**
     * Gets the story CSS, including any substitutions that may be required.
     *
     * @return The story CSS
     */
    public String getStoryCss() {
        final StringBuilder storyCssBuilder = new StringBuilder();
        final String[] cssArray = App.getContext().getResources().getStringArray(R.array.css_story);

        for (String line : cssArray) {
            storyCssBuilder.append(line);
        }

        // fontSize is read once in the constructor, and String.replace throws if it is null.
        return storyCssBuilder.toString().replace("%font_size%", fontSize);
    }

    /**
     * Gets ad HTML for the story body.
     *
     * @param adPosition The ad's position in the story body
     * @return The HTML needed to embed an ad in the article body
     */
    private static String getStoryAdHtml(int adPosition) {
        return App.getContext().getResources().getString(R.string.html_story_ad).replace("%ad_position%", "" + adPosition);
    }

    /**
     * Gets the HTML for the share area: share icons, or a line break when sharing is done from the action bar.
     */
    public String getShareHtml() {
        if (OptimizelyHelpers.canShareFromActionBar.get()) {
            // When sharing happens from the action bar, a line break is returned only if toplines
            // exist.
            return item.getTopLines().length > 0 ? "<br>" : "";
        } else {
            return App.getContext().getString(R.string.html_story_share_icons);
        }
    }

    /**
     * Listener for sending the built HTML back to the main thread
     */
    public interface Listener {
        void onHtmlBuilt(String html);
    }
}
