/*
 * Builds and fires the Intents that move the app between its own screens, outside apps and
 * background services. Each start method creates an explicit or implicit Intent, attaches extras
 * under the key constants below or under literal keys, and launches it from the given Activity or
 * Context. The receiving screens must read the same keys. Two screens are opened for a result,
 * with distinct request codes so the caller's onActivityResult can tell them apart. Some methods
 * first check whether any installed app can handle an Intent, or fall back to the in-app browser
 * or a toast when the store link cannot be opened.
 */
package com.welneria.miapp.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.about.AboutActivity;
import com.welneria.miapp.alerts.alert.AlertDialogActivity;
import com.welneria.miapp.apptentive.ApptentiveUtils;
import com.welneria.miapp.browser.BrowserActivity;
import com.welneria.miapp.comments.CommentsActivity;
import com.welneria.miapp.gallery.GalleryActivity;
import com.welneria.miapp.gallery.models.Photos;
import com.welneria.miapp.gcm.RegistrationIntentService;
import com.welneria.miapp.logging.Logger;
import com.welneria.miapp.models.ArrayObject;
import com.welneria.miapp.omniture.OmnitureConfigurationService;
import com.welneria.miapp.sections.SectionsActivity;
import com.welneria.miapp.sections.section.models.sectionfeed.Photo;
import com.welneria.miapp.sections.section.models.sectionfeed.VideoAd;
import com.welneria.miapp.serverconfig.models.Alert;
import com.welneria.miapp.serverconfig.models.Omniture;
import com.welneria.miapp.serverconfig.models.Section;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.settings.SettingsActivity;
import com.welneria.miapp.stories.StoriesActivity;
import com.welneria.miapp.syncronex.SyncronexLoginActivity;
import com.welneria.miapp.videos.VideosActivity;
import com.welneria.miapp.videos.models.youtubefeedv3.Item;
import com.welneria.miapp.videos.video.videoplayer.VideoPlayerActivity;
import com.welneria.miapp.videos.video.youtubeplayer.YouTubePlayerActivity;

import java.util.List;

public class IntentHelpers {

    // SMS Stuff
    public static final String SMS_BODY_EXTRA_NAME = "sms_body";
    /**
     * URI scheme prefix for SMS; a number is appended after the colon to form the data URI.
     */
    public static final String SMS_TYPE = "sms:";

    // Player Activities
    public static final String VIDEO_INDEX_EXTRA_NAME = "video_index";
    /**
     * Extra key for the ArrayObject wrapper that carries the video Item array to the videos
     * screen.
     */
    public static final String YOUTUBE_ITEMS_EXTRA_NAME = "youtube_items";

    // Stories
    public static final String STORY_INDEX_EXTRA_NAME = "story_index";

    // Section feed activities
    public static final String SECTION_INDEX_EXTRA_NAME = "section_index";
    /**
     * Key under which the stories screen receives the section title; the string value does not
     * match the constant name, so receivers must use this constant rather than guess the literal.
     */
    public static final String SECTION_FEED_ACTIVITY_TITLE_EXTRA_NAME = "section_feed_parent";
    /**
     * Extra key for the section's feed type string, sent alongside the title to the stories
     * screen.
     */
    public static final String SECTION_FEED_TYPE = "section_feed_type";

    // Browser Activity
    public static final String URL_EXTRA_NAME = "url";

    // Email Activity
    public static final String EMAIL_MESSAGE_TYPE = "message/rfc822";

    // Photo gallery activities
    public static final String GALLERY_PHOTO_ZOOMED_IN_ACTION = "gallery_photo_zoomed_in";
    /**
     * Action strings for gallery photo events, not extra keys; senders and receivers must agree on
     * these exact values.
     */
    public static final String GALLERY_PHOTO_ZOOMED_OUT_ACTION = "gallery_photo_zoomed_out";
    public static final String GALLERY_PHOTO_CLICKED_ACTION = "gallery_photo_clicked";

    // Setting Activity
    private static final int SETTINGS_REQUEST = 1;

    // Syncronex Login Activity
    public static final int SYNCRONEX_LOGIN_REQUEST = 2;

    // Activity for serverConfig
    public static final String SERVER_CONFIG_EXTRA_NAME = "server_config";

    // Font Changed Action
    public static final String FONT_CHANGED_ACTION = "font_changed";

    // Close activity action
    public static final String CLOSE_ACTIVITY_ACTION = "close_activity";

    /**
     * MIME type for plain-text content.
     */
    public static final String TEXT_PLAIN_TYPE = "text/plain";

    /**
     * FLAG_ACTIVITY_CLEAR_TOP makes an existing SectionsActivity in the back stack come forward.
     * The activities above it are finished instead of a second copy being stacked.
     */
    public static void startSectionsActivity(Activity context) {

        Intent intent = new Intent(context, SectionsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
    }

    /**
     * Same as the overload above, but the bundle's entries are copied into the Intent's extras so
     * the sections screen can read them.
     */
    public static void startSectionsActivity(Activity context, Bundle bundle) {

        Intent intent = new Intent(context, SectionsActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * The result comes back to this Activity's onActivityResult with request code 1
     * (SETTINGS_REQUEST).
     */
    public static void startSettingsActivity(Activity context) {

        Intent intent = new Intent(context, SettingsActivity.class);
        context.startActivityForResult(intent, SETTINGS_REQUEST);
    }

    public static void startAboutActivity(Activity context, ServerConfig serverConfig) {

        Intent intent = new Intent(context, AboutActivity.class);
        intent.putExtra(SERVER_CONFIG_EXTRA_NAME, serverConfig);
        context.startActivity(intent);
    }

    /**
     * Opened for a result with code 2 (SYNCRONEX_LOGIN_REQUEST), which is public so callers can
     * match it in onActivityResult.
     */
    public static void startSyncronexLoginActivity(Activity context, ServerConfig serverConfig) {

        Intent intent = new Intent(context, SyncronexLoginActivity.class);
        intent.putExtra(SERVER_CONFIG_EXTRA_NAME, serverConfig);
        context.startActivityForResult(intent, SYNCRONEX_LOGIN_REQUEST);
    }

    /**
     * The section object travels under the literal key "section", and the title and type under the
     * section feed constants. The stories screen must read those exact keys.
     */
    public static void startStoriesActivity(
        Activity context, int storyIndex,
        ServerConfig serverConfig, Section section, String sectionTitle, String sectionType) {

        Intent intent = new Intent(context, StoriesActivity.class);
        intent.putExtra(SERVER_CONFIG_EXTRA_NAME, serverConfig);
        intent.putExtra(STORY_INDEX_EXTRA_NAME, storyIndex);
        intent.putExtra("section", section);
        intent.putExtra(SECTION_FEED_ACTIVITY_TITLE_EXTRA_NAME, sectionTitle);
        intent.putExtra(SECTION_FEED_TYPE, sectionType);
        context.startActivity(intent);
    }

    public static void startBrowserActivity(Activity context, String url, ServerConfig serverConfig) {

        // new Intent(context, ...) needs a non-null context, so a null Activity only logs the URL
        // instead of crashing. startAppStoreIntent also relies on this path for its fallback.
        if (context != null) {

            Intent intent = new Intent(context, BrowserActivity.class);
            intent.putExtra(URL_EXTRA_NAME, url);
            intent.putExtra(SERVER_CONFIG_EXTRA_NAME, serverConfig);
            context.startActivity(intent);
        } else {
            Logger.error("Unable to start browser activity. Url: " + url);
        }
    }

    public static void startCommentsActivity(Activity context, String url, ServerConfig serverConfig) {

        // The comments view is tracked before the Intent is built, so it is recorded even if the
        // launch below throws.
        ApptentiveUtils.trackViewComments(context);

        Intent intent = new Intent(context, CommentsActivity.class);
        intent.putExtra(URL_EXTRA_NAME, url);
        intent.putExtra(SERVER_CONFIG_EXTRA_NAME, serverConfig);
        context.startActivity(intent);
    }

    public static void startYouTubePlayerActivity(
        Activity context, String youtubeId, String youtubeTitle, String sectionName, String articleTitle,
        String pageLevel, Omniture omniture, String channelId, String youtubeApiKey) {

        Intent intent = new Intent(context, YouTubePlayerActivity.class);
        // Literal keys; "video_title", "section_name", "article_title", "pagelevel" and "omniture"
        // are the same keys startVideoPlayerActivity uses, so both players read shared metadata
        // alike.
        intent.putExtra("video_id", youtubeId);
        intent.putExtra("video_title", youtubeTitle);
        intent.putExtra("section_name", sectionName);
        intent.putExtra("article_title", articleTitle);
        intent.putExtra("pagelevel", pageLevel);
        intent.putExtra("omniture", omniture);
        intent.putExtra("channel_id", channelId);
        intent.putExtra("youtube_api_key", youtubeApiKey);

        context.startActivity(intent);
    }

    public static void startVideosActivity(
        Activity context, int videoIndex, Item[] items, int sectionIndex, ServerConfig serverConfig) {

        Intent intent = new Intent(context, VideosActivity.class);
        intent.putExtra(SERVER_CONFIG_EXTRA_NAME, serverConfig);
        intent.putExtra(VIDEO_INDEX_EXTRA_NAME, videoIndex);
        intent.putExtra(SECTION_INDEX_EXTRA_NAME, sectionIndex);
        // The Item array is wrapped in an ArrayObject and sent as one extra; the receiver must
        // unwrap it from YOUTUBE_ITEMS_EXTRA_NAME.
        ArrayObject arrayObject = new ArrayObject();
        arrayObject.setItems(items);
        intent.putExtra(YOUTUBE_ITEMS_EXTRA_NAME, arrayObject);
        context.startActivity(intent);
    }

    public static void startGalleryActivity(
        Activity context, boolean paywallContent, ServerConfig serverConfig, Photo[] photos, String photosId,
        String pageLevel, String galleryTitle, Section section, String sectionTitle) {

        Intent intent = new Intent(context, GalleryActivity.class);
        intent.putExtra("paywall_content", paywallContent);
        // The section goes under "flat_section" here but under "section" for stories, so each
        // screen reads its own key.
        intent.putExtra("flat_section", section);
        intent.putExtra(SERVER_CONFIG_EXTRA_NAME, serverConfig);
        Photos container = new Photos();
        container.setPhotos(photos);
        intent.putExtra("photos", container);
        intent.putExtra("content_id", photosId);
        // pageLevel is stored under URL_EXTRA_NAME ("url"), not a page-level key, so the gallery
        // reads it from "url".
        intent.putExtra(URL_EXTRA_NAME, pageLevel);
        intent.putExtra("title", galleryTitle);
        intent.putExtra("activity_title", sectionTitle);

        context.startActivity(intent);
    }

    public static void startEmailIntent(Activity context, String email) {

        final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // EXTRA_EMAIL takes an array of recipients; here it holds exactly one address. The
        // message/rfc822 type narrows the chooser to apps that handle email messages.
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{email});
        emailIntent.setType(EMAIL_MESSAGE_TYPE);
        context.startActivity(Intent.createChooser(emailIntent, App.getContext().getString(R.string.email_intent_chooser)));
    }

    public static void openInExternalBrowser(Activity context, String link) {

        // Implicit ACTION_VIEW; if no installed app handles the link, startActivity throws
        // ActivityNotFoundException, which is not caught here.
        Intent browser = new Intent(Intent.ACTION_VIEW);
        browser.setData(Uri.parse(link));
        context.startActivity(browser);
    }

    public static void startAppStoreIntent(Activity context, ServerConfig serverConfig) {

        final String packageName = App.getContext().getPackageName();

        // The web store URI is checked first because it is also the fallback target. Without it,
        // neither path can work and a toast is shown instead.
        if (Helpers.getAppStoreBrowserUri(App.getContext(), packageName) != null) {
            try {
                // Tries the store app's URI first. If no app can open it, the catch below opens
                // the web URI in the in-app BrowserActivity.
                Intent appStoreIntent = new Intent(Intent.ACTION_VIEW, Helpers.getAppStoreUri(App.getContext(), packageName));
                context.startActivity(appStoreIntent);
            } catch (ActivityNotFoundException anf) {
                // Store app not installed so open the store website
                startBrowserActivity(context, Helpers.getAppStoreBrowserUri(App.getContext(), packageName), serverConfig);
            }
        } else {
            Toast.makeText(App.getContext(), App.getContext().getString(R.string.start_app_store_intent_error), Toast.LENGTH_SHORT).show();
        }
    }

    public static void startActionView(Activity context, String url) {

        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Launching from the Activity keeps the viewed page in the caller's task.
        if (context != null) {
            context.startActivity(intent);
        } else {
            // Without an Activity, start from the application context in a new task
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            App.getContext().startActivity(intent);
        }
    }

    public static void startAlertDialogActivity(Activity context, Alert alert) {

        Intent intent = new Intent(context, AlertDialogActivity.class);
        // NEW_TASK together with CLEAR_TASK starts the alert in a fresh task and clears any
        // existing task for it, so the alert opens at the bottom of its own stack.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        intent.putExtra("alert", alert);
        context.startActivity(intent);
    }

    public static void startVideoPlayerActivity(
        Activity context, String url, VideoAd[] videoAds, String adUnit, String videoTitle,
        String sectionName, String articleTitle, String pageLevel, Omniture omniture) {

        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("video_url", url);

        // The ad array is wrapped in an ArrayObject under "array_object", a different key from the
        // one the videos screen uses for its items.
        ArrayObject arrayObject = new ArrayObject();
        arrayObject.setVideoAds(videoAds);
        intent.putExtra("array_object", arrayObject);

        intent.putExtra("ad_unit", adUnit);
        intent.putExtra("video_title", videoTitle);
        intent.putExtra("section_name", sectionName);
        intent.putExtra("article_title", articleTitle);
        intent.putExtra("pagelevel", pageLevel);
        intent.putExtra("omniture", omniture);

        context.startActivity(intent);
    }

    public static boolean isValidActivityUri(Context context, Intent intent) {

        PackageManager packageManager = context.getPackageManager();
        // Flags 0 returns every activity matching the Intent. A non-empty list means startActivity
        // would not throw ActivityNotFoundException for it.
        List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, 0);
        return !activities.isEmpty();
    }

    public static void startOmnitureConfigurationService(Context context) {

        Intent intent = new Intent(context, OmnitureConfigurationService.class);
        // Runs from any Context; the service reads no extras from this Intent.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startService(intent);
    }

    public static void startGCMRegisterService(Context appContext) {
        // Starts the registration service with a bare Intent carrying no extras.
        Intent gcmIntent = new Intent(appContext, RegistrationIntentService.class);
        appContext.startService(gcmIntent);
    }

    public static void startDialActivity(Context context, String phoneNumber) {

        // phoneNumber is parsed as a full URI, so it must already carry its scheme, as in
        // "tel:5551234". A bare "5551234" parses to a URI with no scheme.
        Uri number = Uri.parse(phoneNumber);
        Intent callIntent = new Intent(Intent.ACTION_VIEW, number);

        PackageManager manager = context.getPackageManager();
        List<ResolveInfo> list = manager.queryIntentActivities(callIntent, Intent.FLAG_ACTIVITY_NEW_TASK);
        // Only launches when at least one activity matches; otherwise the call does nothing and
        // reports nothing.
        if (list.size() > 0) {
            context.startActivity(callIntent);
        }
    }
}
