/*
 * Builds and launches share intents for an article, either through the system chooser or through
 * an in-app dialog listing the apps that can handle the intent. The Facebook, SMS and other
 * methods query the package manager and branch on how many apps match. They log an Omniture share
 * event, then launch either directly or after the user picks a row. Every launch goes through
 * handleShareIntent, which also notifies Apptentive. initiateShare builds the explicit text intent
 * for a chosen app, and getUserAction maps a package name to an analytics label.
 */
package com.welneria.miapp.sharing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.apptentive.ApptentiveUtils;
import com.welneria.miapp.omniture.OmnitureAction;
import com.welneria.miapp.sections.section.models.sectionfeed.Item;
import com.welneria.miapp.serverconfig.models.ServerConfig;
import com.welneria.miapp.utils.Helpers;

import java.util.ArrayList;
import java.util.List;

public class ShareHelpers {
    /**
     * These are substrings matched with contains, so any package name that includes one counts;
     * for example, MAIL matches any package containing "mail".
     */
    private static final String FACEBOOK = "facebook";
    private static final String TWITTER = "twitter";
    private static final String GOOGLE_PLUS = "android.apps.plus";
    private static final String GMAIL = "com.google.android.gm";
    private static final String MAIL = "mail";

    /**
     * Plain-text share of the title and URL separated by one newline, wrapped in the system
     * chooser; no Omniture event is sent here.
     */
    public static void startShareIntent(Activity activity, String articleTitle, String articleUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        intent.putExtra(Intent.EXTRA_SUBJECT, articleTitle);
        intent.putExtra(Intent.EXTRA_TEXT, articleTitle + "\n" + articleUrl);
        // createChooser wraps the intent, so the user always picks a target even if a default app
        // is set.
        intent = Intent.createChooser(intent, App.getContext().getString(R.string.share_intent_chooser));
        handleShareIntent(intent, activity);
    }

    public static void shareFacebook(final Activity activity, final Item item, final String sectionName, final ServerConfig serverConfig) {
        // Probe intent used only to list apps that accept plain-text sends; initiateShare builds
        // the real intent.
        Intent testIntent = new Intent(Intent.ACTION_SEND);
        testIntent.setType("text/plain");

        List<ResolveInfo> activities = activity.getPackageManager().queryIntentActivities(testIntent, 0);
        final List<ResolveInfo> approvedActivities = new ArrayList<>();

        for (ResolveInfo info : activities) {
            ActivityInfo activityInfo = info.activityInfo;
            // Keeps only activities whose package name contains "facebook"; one app can contribute
            // several activities.
            if (activityInfo.packageName.contains(FACEBOOK)) {
                approvedActivities.add(info);
            }
        }

        // Zero matches shows a toast, exactly one launches directly, and more opens a picker
        // dialog.
        if (approvedActivities.size() < 1) {
            Helpers.showShortToast(App.getContext().getString(R.string.no_facebook_installed));
        } else if (approvedActivities.size() == 1) {
            // In the single-match case the event is logged immediately; in the dialog case it is
            // logged only when a row is tapped, so cancelling logs nothing.
            new OmnitureAction().articleShare(sectionName, item, "Share Facebook").trackEvent(serverConfig.getAnalytics().getOmniture());
            initiateShare(activity, approvedActivities.get(0), item.getTitle(), item.getUrl());
        } else {
            AlertDialog.Builder intentDialog = new AlertDialog.Builder(activity);
            intentDialog.setTitle(R.string.share_intent_chooser);
            final ShareIntentListAdapter adapter = new ShareIntentListAdapter(activity, approvedActivities);
            intentDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new OmnitureAction().articleShare(sectionName, item, "Share Facebook").trackEvent(serverConfig.getAnalytics().getOmniture());
                    // The adapter wraps the same approved list, so the tapped position maps
                    // straight back to its ResolveInfo.
                    initiateShare(activity, adapter.getItem(which), item.getTitle(), item.getUrl());
                }
            });
            intentDialog.create().show();
        }
    }

    /**
     * The event is logged before the chooser appears, so it counts even if the user cancels the
     * chooser.
     */
    public static void shareEmail(final Activity activity, final Item item, final String sectionName, final ServerConfig serverConfig) {
        new OmnitureAction().articleShare(sectionName, item, "Share Email").trackEvent(serverConfig.getAnalytics().getOmniture());
        Intent intent = new Intent(Intent.ACTION_SEND);
        // message/rfc822 limits chooser targets to apps that handle email messages.
        intent.setType("message/rfc822");
        intent.putExtra(Intent.EXTRA_SUBJECT, item.getTitle());
        intent.putExtra(Intent.EXTRA_TEXT, item.getTitle() + "\n\n" + item.getUrl());
        intent = Intent.createChooser(intent, App.getContext().getString(R.string.share_intent_chooser));
        handleShareIntent(intent, activity);
    }

    public static void shareSMS(final Activity activity, final Item item, final String sectionName, final ServerConfig serverConfig) {
        // ACTION_VIEW on an sms: URI with an sms_body extra is the form SMS apps accept for
        // prefilled text.
        final Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("sms:"));
        intent.putExtra("sms_body", item.getTitle() + "\n\n" + item.getUrl());

        final PackageManager pm = activity.getPackageManager();
        final List<ResolveInfo> activities = pm.queryIntentActivities(intent, 0);

        if (activities.size() < 1) {
            Helpers.showShortToast(App.getContext().getString(R.string.no_sms_installed));
        } else if (activities.size() == 1) {
            new OmnitureAction().articleShare(sectionName, item, "Share SMS").trackEvent(serverConfig.getAnalytics().getOmniture());
            // Making the intent explicit bypasses the system's own picker.
            intent.setClassName(activities.get(0).activityInfo.packageName, activities.get(0).activityInfo.name);
            handleShareIntent(intent, activity);
        } else {
            AlertDialog.Builder intentDialog = new AlertDialog.Builder(activity);
            intentDialog.setTitle(R.string.share_intent_chooser);
            final ShareIntentListAdapter adapter = new ShareIntentListAdapter(activity, activities);
            intentDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    new OmnitureAction().articleShare(sectionName, item, "Share SMS").trackEvent(serverConfig.getAnalytics().getOmniture());
                    // Each tap reuses the same final intent, and setClassName overwrites any
                    // earlier target.
                    intent.setClassName(activities.get(which).activityInfo.packageName, activities.get(which).activityInfo.name);
                    handleShareIntent(intent, activity);
                }
            });
            intentDialog.create().show();
        }
    }

    public static void shareOther(final Activity context, final Item item, final String sectionName, final ServerConfig serverConfig) {
        final Intent testIntent = new Intent(Intent.ACTION_SEND);
        testIntent.setType("text/plain");

        final PackageManager pm = context.getPackageManager();
        final List<ResolveInfo> activities = pm.queryIntentActivities(testIntent, 0);

        // There is no zero-match branch here; an empty list falls through to a dialog with no
        // rows.
        if (activities.size() == 1) {
            new OmnitureAction().articleShare(sectionName, item, "Share Other").trackEvent(serverConfig.getAnalytics().getOmniture());
            initiateShare(context, activities.get(0), item.getTitle(), item.getUrl());
        } else {
            AlertDialog.Builder intentDialog = new AlertDialog.Builder(context);
            intentDialog.setTitle(R.string.share_intent_chooser);
            final ShareIntentListAdapter adapter = new ShareIntentListAdapter(context, activities);
            intentDialog.setAdapter(adapter, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String packageName = activities.get(which).activityInfo.packageName;
                    // The analytics label depends on the chosen package; for example, a package
                    // containing "twitter" logs "Share Twitter".
                    String shareAction = getUserAction(packageName);
                    new OmnitureAction().articleShare(sectionName, item, shareAction).trackEvent(serverConfig.getAnalytics().getOmniture());
                    initiateShare(context, adapter.getItem(which), item.getTitle(), item.getUrl());
                }
            });
            intentDialog.create().show();
        }
    }

    /**
     * Explicit ACTION_SEND to the chosen activity, with the title as subject and "title, blank
     * line, URL" as the text.
     */
    private static void initiateShare(Activity context, ResolveInfo info, String articleTitle, String articleUrl) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, articleTitle);
        intent.putExtra(Intent.EXTRA_TEXT, articleTitle + "\n\n" + articleUrl);
        handleShareIntent(intent, context);
    }

    /**
     * The checks run in order and later matches overwrite earlier ones, so the last matching rule
     * wins. A package containing both "facebook" and "mail" yields "Share Email", and no match
     * leaves "Share Other".
     */
    private static String getUserAction(String packageName) {
        String shareAction = "Share Other";
        if (packageName.contains(FACEBOOK)) {
            shareAction = "Share Facebook";
        }
        if (packageName.contains(TWITTER)) {
            shareAction = "Share Twitter";
        }
        if (packageName.contains(GOOGLE_PLUS)) {
            shareAction = "Share Google+";
        }
        if (packageName.contains(GMAIL) || packageName.contains(MAIL)) {
            shareAction = "Share Email";
        }
        return shareAction;
    }

    private static void handleShareIntent(Intent intent, Activity activity) {
        // Every share path ends here, so ApptentiveUtils.trackShareStory runs before each
        // startActivity, even if the user then backs out of the target app.
        ApptentiveUtils.trackShareStory(activity);

        activity.startActivity(intent);
    }
}
