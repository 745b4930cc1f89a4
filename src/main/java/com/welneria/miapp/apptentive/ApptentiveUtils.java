/*
 * Static helpers that report named user-interaction events to the Apptentive SDK. They also check
 * that the app manifest carries a non-empty Apptentive API key, and open the Apptentive message
 * center when the launching intent is flagged as an Apptentive push. Each track method passes one
 * of the event-name constants below to Apptentive.engage with the caller's Activity. The gallery,
 * MSSF story and video page methods also fire the generic story-page event, so a view of one of
 * those pages is recorded twice: under its own name and as a story page. Apart from these
 * constants the class keeps no state.
 */
package com.welneria.miapp.apptentive;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.apptentive.android.sdk.Apptentive;
import com.welneria.miapp.gcm.MIGcmListenerService;
import com.welneria.miapp.logging.Logger;

/**
 * ApptentiveUtils is used to track events based on interactions with the app
 */
public class ApptentiveUtils {

  /**
   * Event names passed to Apptentive.engage; changing a value changes the event name the SDK
   * records.
   */
  private static final String EVENT_APP_LAUNCH = "app_launch";
  private static final String EVENT_EXPAND_IMAGE = "expand_image";
  private static final String EVENT_GALLERY_PAGE = "view_gallery_page";
  private static final String EVENT_MSSF_STORY_PAGE = "view_story_page_mssf";
  private static final String EVENT_PLAY_VIDEO = "play_video";
  private static final String EVENT_SHARE_STORY = "share_story";
  private static final String EVENT_STORY_PAGE = "view_story_page";
  private static final String EVENT_VIDEO_PAGE = "view_video_page";
  private static final String EVENT_VIEW_AD = "view_ad";
  private static final String EVENT_VIEW_COMMENTS = "view_comments";
  private static final String EVENT_VIEW_MORE_STORIES = "view_more_stories";
  private static final String EVENT_VIEW_SECTION = "view_section";
  private static final String EVENT_VIEW_SECTION_MENU = "view_section_menu";
  private static final String EVENT_VIEW_WEATHER = "view_weather";

  public static void trackAppLaunch(final Activity activity) {
    Apptentive.engage(activity, EVENT_APP_LAUNCH);
  }

  public static void trackExpandImage(final Activity activity) {
    Apptentive.engage(activity, EVENT_EXPAND_IMAGE);
  }

  public static void trackPlayVideo(final Activity activity) {
    Apptentive.engage(activity, EVENT_PLAY_VIDEO);
  }

  public static void trackShareStory(final Activity activity) {
    Apptentive.engage(activity, EVENT_SHARE_STORY);
  }

  public static void trackViewAd(Context context) {
    // Takes a Context rather than an Activity; when the context is not an Activity, such as an
    // application context, the event is dropped instead of being cast.
    if (context instanceof Activity) {
      Apptentive.engage((Activity) context, EVENT_VIEW_AD);
    }
  }

  public static void trackViewComments(final Activity activity) {
    Apptentive.engage(activity, EVENT_VIEW_COMMENTS);
  }

  public static void trackViewGalleryPage(final Activity activity) {
    Apptentive.engage(activity, EVENT_GALLERY_PAGE);
    // Also engages view_story_page, so every gallery view is counted as a story-page view as well.
    trackViewStoryPage(activity);
  }

  public static void trackViewMoreStories(final Activity activity) {
    Apptentive.engage(activity, EVENT_VIEW_MORE_STORIES);
  }

  public static void trackViewSection(final Activity activity) {
    Apptentive.engage(activity, EVENT_VIEW_SECTION);
  }

  public static void trackViewSectionMenu(final Activity activity) {
    Apptentive.engage(activity, EVENT_VIEW_SECTION_MENU);
  }

  public static void trackViewStoryPage(final Activity activity) {
    Apptentive.engage(activity, EVENT_STORY_PAGE);
  }

  public static void trackViewMSSFStoryPage(final Activity activity) {
    Apptentive.engage(activity, EVENT_MSSF_STORY_PAGE);
    trackViewStoryPage(activity);
  }

  public static void trackViewVideoPage(final Activity activity) {
    Apptentive.engage(activity, EVENT_VIDEO_PAGE);
    trackViewStoryPage(activity);
  }

  public static void trackViewWeather(final Activity activity) {
    Apptentive.engage(activity, EVENT_VIEW_WEATHER);
  }

  /**
   * Reads this app's own manifest meta-data through PackageManager.GET_META_DATA and hands it to
   * verifyAPIKeyNotEmpty; if the package lookup throws NameNotFoundException, the message is
   * logged and false is returned.
   */
  public static boolean verifyValidApptentiveAPIKey(final Context context) {
    boolean result = false;
    try {
      final ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(
          context.getPackageName(), PackageManager.GET_META_DATA);
      // metaData is null when the manifest declares no meta-data; verifyAPIKeyNotEmpty treats that
      // as false.
      result = verifyAPIKeyNotEmpty(applicationInfo.metaData);
    } catch (PackageManager.NameNotFoundException e) {
      Logger.error(e.getMessage());
    }
    return result;
  }

  /**
   * Returns true only when the bundle is non-null and its apptentive_api_key entry is a non-empty
   * string; a null bundle, a missing key or an empty string all give false.
   */
  public static boolean verifyAPIKeyNotEmpty(final Bundle bundle) {
    if (bundle != null) {
      final String key = bundle.getString("apptentive_api_key");
      return !TextUtils.isEmpty(key);
    } else {
      return false;
    }
  }

  /**
   * Reads the boolean named by MIGcmListenerService.APPTENTIVE_PUSH_NOTIFICATION_KEY from the
   * launching intent's extras. With no extras, or with the flag absent (getBoolean then returns
   * false), nothing is shown.
   */
  public static void checkForApptentiveNotificationIntent(final Activity activity) {
    final Bundle data = activity.getIntent().getExtras();
    if (data != null) {
      final boolean isApptentiveNotification = data.getBoolean(
          MIGcmListenerService.APPTENTIVE_PUSH_NOTIFICATION_KEY);
      if (isApptentiveNotification) {
        Apptentive.showMessageCenter(activity);
      }
    }
  }
}
