/*
 * Builds the context table for each analytics hit the app reports and wraps it in a tracker. Page
 * views return a StateTracker, photo views and shares return an ActionTracker, and video() returns
 * a VideoType that later sets the video source and yields a VideoTracker. Every builder except
 * video() starts from getCommonData, so those hits carry orientation, device type and device id.
 * Nothing is sent here: the caller must still call trackState or trackEvent with the server's
 * Omniture settings.
 */
package com.welneria.miapp.omniture;

import com.welneria.miapp.sections.section.models.sectionfeed.Item;
import com.welneria.miapp.utils.SharedPrefsHelpers;
import com.welneria.miapp.utils.SystemHelpers;

import java.util.Hashtable;

public class OmnitureAction {

    /**
     * Context keys written into the tables below. Each page builder sets section, page name and
     * page level, and adds story id and URL where a story is known.
     */
    private static final String APP_APPTYPE_KEY = "apptype";
    private static final String APP_ORIENTATION_KEY = "apporientation";
    private static final String APP_USERID_KEY = "appdeviceid";
    private static final String APP_SECTION_KEY = "appsection";
    private static final String APP_PAGENAME_KEY = "apppagename";
    private static final String APP_PAGELEVEL_KEY = "apppagelevel";
    private static final String APP_STORY_ID_KEY = "appstoryid";
    private static final String APP_URL_KEY = "appurl";
    private static final String APP_CONTENT_SOURCE_KEY = "appcontentsource";
    /**
     * Hit names passed to Analytics.trackState or trackAction. The video view hit name is held by
     * VideoTracker instead.
     */
    private static final String MAIN_PAGE_TRACKING_NAME = "mi_main_page";
    private static final String SECTION_PAGE_TRACKING_NAME = "mi_section_page";
    private static final String ARTICLE_PAGE_TRACKING_NAME = "mi_article_page";
    private static final String VIDEO_PAGE_TRACKING_NAME = "video_page";
    private static final String PHOTO_VIEW_TRACKING_NAME = "appphotoview";
    private static final String GALLERY_PAGE_TRACKING_NAME = "mi_gallery_page";
    private static final String SHARE_TRACKING_NAME = "appshare";
    /**
     * STORY and VIDEO are public and fit the pageLevel argument of video(), which takes its level
     * from the caller rather than fixing one.
     */
    private static final String PAGELEVEL_HOME = "Home";
    private static final String PAGELEVEL_SECTION = "Section";
    public static final String PAGELEVEL_STORY = "Story";
    private static final String PAGELEVEL_GALLERY = "Gallery";
    public static final String PAGELEVEL_VIDEO = "Video";

    private static final String APP_USERACTION_KEY = "appuseraction";
    /**
     * Public values for articleShare's userAction argument, one per share channel.
     */
    public static final String USERACTION_EMAIL = "Share Email";
    public static final String USERACTION_TWITTER = "Share Twitter";
    public static final String USERACTION_FACEBOOK = "Share Facebook";
    public static final String USERACTION_GOOGLEPLUS = "Share Google+";
    public static final String USERACTION_SMS = "Share SMS";
    public static final String USERACTION_OTHER = "Share Other";
    private static final String PHOTO_USERACTION = "Photo View";

    private static final String VIDEO_ID_KEY = "appvidid";
    private static final String VIDEO_TITLE_KEY = "appvidtitle";

    /**
     * Creates a fresh table on each call, so no two trackers built here share one. Hashtable
     * throws NullPointerException on a null value, so a helper that returns null fails here.
     */
    private Hashtable<String, Object> getCommonData() {
        Hashtable<String, Object> contextData = new Hashtable<>();
        contextData.put(APP_ORIENTATION_KEY, SystemHelpers.getOrientation());
        contextData.put(APP_APPTYPE_KEY, SystemHelpers.getDeviceType());
        contextData.put(APP_USERID_KEY, SharedPrefsHelpers.getGenericUserId());
        return contextData;
    }

    /**
     * The section string fills both the section key and the page-name key. A null section throws
     * from Hashtable.put.
     */
    public StateTracker mainPageView(final
                                     String section)
    {
        Hashtable<String, Object> contextData = getCommonData();
        contextData.put(APP_SECTION_KEY, section);
        contextData.put(APP_PAGENAME_KEY, section);
        contextData.put(APP_PAGELEVEL_KEY, PAGELEVEL_HOME);

        return new StateTracker(MAIN_PAGE_TRACKING_NAME, contextData);
    }

    /**
     * Same shape as mainPageView, but tagged with the Section page level and its own hit name.
     */
    public StateTracker sectionPageView(final
                                        String section)
    {
        Hashtable<String, Object> contextData = getCommonData();
        contextData.put(APP_SECTION_KEY, section);
        contextData.put(APP_PAGENAME_KEY, section);
        contextData.put(APP_PAGELEVEL_KEY, PAGELEVEL_SECTION);

        return new StateTracker(SECTION_PAGE_TRACKING_NAME, contextData);
    }

    /**
     * Story id, URL and title come from the feed item, while source is stored under the section
     * key. The content-source value is derived from the item's dateline and author by
     * getContentSource.
     */
    public StateTracker articlePageView(final
                                        String source,
                                        final
                                        Item item)
    {
        Hashtable<String, Object> contextData = getCommonData();
        contextData.put(APP_STORY_ID_KEY, item.getId());
        contextData.put(APP_URL_KEY, item.getUrl());
        contextData.put(APP_SECTION_KEY, source);
        contextData.put(APP_PAGENAME_KEY, item.getTitle());
        contextData.put(APP_PAGELEVEL_KEY, PAGELEVEL_STORY);
        contextData.put(APP_CONTENT_SOURCE_KEY, getContentSource(item));

        return new StateTracker(ARTICLE_PAGE_TRACKING_NAME, contextData);
    }

    /**
     * Carries no story id or URL, only the section, the title as page name and the Video level.
     */
    public StateTracker videoDetailPageView(final
                                            String section,
                                            final
                                            String articleTitle)
    {
        Hashtable<String, Object> contextData = getCommonData();
        contextData.put(APP_PAGENAME_KEY, articleTitle);
        contextData.put(APP_SECTION_KEY, section);
        contextData.put(APP_PAGELEVEL_KEY, PAGELEVEL_VIDEO);

        return new StateTracker(VIDEO_PAGE_TRACKING_NAME, contextData);
    }

    public StateTracker galleryPageView(final
                                        String section,
                                        final
                                        String storyId,
                                        final
                                        String url,
                                        final
                                        String title)
    {
        Hashtable<String, Object> contextData = getCommonData();
        contextData.put(APP_STORY_ID_KEY, storyId);
        contextData.put(APP_URL_KEY, url);
        contextData.put(APP_SECTION_KEY, section);
        contextData.put(APP_PAGENAME_KEY, title);
        contextData.put(APP_PAGELEVEL_KEY, PAGELEVEL_GALLERY);

        return new StateTracker(GALLERY_PAGE_TRACKING_NAME, contextData);
    }

    /**
     * Uses the same keys as galleryPageView plus a fixed Photo View user action. It is returned as
     * an ActionTracker, so it is sent with trackAction instead of trackState.
     */
    public ActionTracker photoView(final
                                   String section,
                                   final
                                   String storyId,
                                   final
                                   String url,
                                   final
                                   String title)
    {
        Hashtable<String, Object> contextData = getCommonData();
        contextData.put(APP_STORY_ID_KEY, storyId);
        contextData.put(APP_URL_KEY, url);
        contextData.put(APP_SECTION_KEY, section);
        contextData.put(APP_PAGENAME_KEY, title);
        contextData.put(APP_USERACTION_KEY, PHOTO_USERACTION);
        contextData.put(APP_PAGELEVEL_KEY, PAGELEVEL_GALLERY);

        return new ActionTracker(PHOTO_VIEW_TRACKING_NAME, contextData);
    }

    /**
     * Like articlePageView, plus the share channel under the user-action key, and sent as an
     * action hit. Any string given as userAction is stored, not only the USERACTION_ values.
     */
    public ActionTracker articleShare(final
                                      String section,
                                      final
                                      Item item,
                                      final
                                      String userAction)
    {
        Hashtable<String, Object> contextData = getCommonData();
        contextData.put(APP_STORY_ID_KEY, item.getId());
        contextData.put(APP_URL_KEY, item.getUrl());
        contextData.put(APP_SECTION_KEY, section);
        contextData.put(APP_PAGENAME_KEY, item.getTitle());
        contextData.put(APP_USERACTION_KEY, userAction);
        contextData.put(APP_PAGELEVEL_KEY, PAGELEVEL_STORY);
        contextData.put(APP_CONTENT_SOURCE_KEY, getContentSource(item));

        return new ActionTracker(SHARE_TRACKING_NAME, contextData);
    }

    /**
     * Unlike the page builders, this starts from an empty table, so orientation, device type and
     * device id are not included. The caller supplies page name and level. VideoType copies this
     * table, and its youtube or mi call then adds the source.
     */
    public VideoType video(final
                           String videoId,
                           final
                           String videoTitle,
                           final
                           String currentSection,
                           final
                           String pageName,
                           final
                           String pageLevel)
    {
        Hashtable<String, Object> contextData = new Hashtable<>();
        contextData.put(VIDEO_ID_KEY, videoId);
        contextData.put(VIDEO_TITLE_KEY, videoTitle);
        contextData.put(APP_SECTION_KEY, currentSection);
        contextData.put(APP_PAGENAME_KEY, pageName);
        contextData.put(APP_PAGELEVEL_KEY, pageLevel);
        contextData.put(APP_USERACTION_KEY, "Video View");

        return new VideoType(contextData);
    }

    /**
     * Joins the dateline and the author after removing every run of non-alphanumeric characters
     * from each. Example: dateline "Miami, Fla." and author "By Staff" give "MiamiFla|ByStaff"; an
     * empty or all-punctuation dateline gives just "ByStaff".
     */
    private String getContentSource(Item item) {
        StringBuilder contentSource = new StringBuilder();
        contentSource.append(item.getDateline().replaceAll("[^a-zA-Z0-9]+",""));
        // The bar is added only after a non-empty dateline, so a blank dateline leaves no leading
        // bar. A blank author after a dateline still leaves a trailing one, as in "MiamiFla|".
        if (!contentSource.toString().equals("")) {
            contentSource.append("|");
        }
        contentSource.append(item.getAuthor().replaceAll("[^a-zA-Z0-9]+",""));

        return contentSource.toString();
    }
}
