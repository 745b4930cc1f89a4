/*
 * Lists the operations the presenter uses to drive the sections screen, so presenter logic talks
 * to this contract rather than to the activity class. SectionsActivity implements it by delegating
 * to its pager, drawer, search view, banner fragment and alert view, and it sends goToPage(String)
 * and refresh back to the presenter.
 */
package com.welneria.miapp.sections;

import android.app.Activity;
import android.database.Cursor;

import com.welneria.miapp.serverconfig.models.Ads;
import com.welneria.miapp.serverconfig.models.Alert;
import com.welneria.miapp.serverconfig.models.ServerConfig;

public interface SectionsActivityInterface {
    Activity getActivity();

    void showToast(String msg);

    int getCurrentPageIndex();

    void displaySections(ServerConfig serverConfig);

    void goToPage(int pageIndex);

    /**
     * Selects a page by section url instead of by position.
     */
    void goToPage(String url);

    void hideLoadingIndicator();

    void showLoadingIndicator();

    void setNavItems(NavListAdapter navListAdapter);

    void closeNav();

    void requestBannerAd(String sect, String channel);

    void finishActivity();

    void initBannerAd(Ads ads);

    void collapseNavGroup(int groupPosition);

    void openInAppBrowser(String url, ServerConfig serverConfig);

    void openExternalBrowser(String url);

    void showWeatherSearchBox();

    /**
     * The given cursor replaces the suggestion list, and suggestion clicks are resolved by
     * position against it.
     */
    void updateWeatherCitySuggestions(Cursor cursor);

    void refresh();

    void closeWeatherSearch();

    void setAlerts(Alert[] alerts);

    void showAlertsWithAnimation();

    void showAlertsWithoutAnimation();

    void hideAlerts();

    void showAlertDialog(Alert alert);
}
