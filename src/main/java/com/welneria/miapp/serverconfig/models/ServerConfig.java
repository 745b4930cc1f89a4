/*
 * Root of the server configuration, holding sections, ads, about, weather, market timezone, push
 * notifications, social, video, more options, alerts, paywall, analytics and A/B testing, each
 * mapped from a JSON key. Every getter returns a usable value even when a field is null, building
 * a new default object or empty array on each such call. Callers can therefore chain
 * getAds().getAdmob().getPhone().getAdUnitId() with no null checks and get "" when nothing is set.
 * Setters store what they are given, null included.
 */
package com.welneria.miapp.serverconfig.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ServerConfig implements Serializable {

    /**
     * Sections, ads and moreOptions have no setter here, so they change only through data or by
     * editing the returned objects and arrays.
     */
    private Section[] sections = new Section[0];
    private Ads ads = new Ads();
    private About about = new About();
    private Weather weather = new Weather();
    /**
     * This field and the next three start null, unlike the others; their getters still fall back
     * to fresh defaults.
     */
    @SerializedName("market_timezone")
    private MarketTimezone marketTimezone;
    @SerializedName("push_notifications")
    private PushNotifications pushNotifications;
    private Social social;
    private Video video;
    @SerializedName("more_options")
    private MoreOption[] moreOptions = new MoreOption[0];
    private Alert[] alerts = new Alert[0];
    private Paywall paywall = new Paywall();
    private Analytics analytics = new Analytics();
    @SerializedName("ab_testing")
    private ABTesting abTesting = new ABTesting();


    public ServerConfig() {

    }

    public PushNotifications getPushNotifications() {
        return this.pushNotifications == null ? new PushNotifications() : pushNotifications;
    }

    public void setPushNotifications(PushNotifications pushNotifications) {
        this.pushNotifications = pushNotifications;
    }

    public Social getSocial() {
        return this.social == null ? new Social() : social;
    }

    public void setSocial(Social social) {
        this.social = social;
    }

    public Video getVideo() {
        return (video == null) ? new Video() : video;
    }

    public void setVideo(Video video) {
        this.video = video;
    }

    public MarketTimezone getMarketTimezone() {
        return this.marketTimezone != null ? marketTimezone : new MarketTimezone();
    }

    /**
     * Returns the stored array, not a copy; getMoreOptions and getAlerts behave the same, so
     * element writes change this config.
     */
    public Section[] getSections() {
        return this.sections != null ? sections : new Section[0];
    }

    public Analytics getAnalytics() {
        return this.analytics != null ? analytics : new Analytics();
    }

    public void setAnalytics(Analytics analytics) {
        this.analytics = analytics;
    }

    public Paywall getPaywall() {
        return this.paywall != null ? paywall : new Paywall();
    }

    public void setPaywall(Paywall paywall) {
        this.paywall = paywall;
    }

    public Ads getAds() {
        return this.ads != null ? ads : new Ads();
    }

    public About getAbout() {
        return this.about != null ? about : new About();
    }

    public Weather getWeather() {
        return this.weather != null ? weather : new Weather();
    }

    public MoreOption[] getMoreOptions() {
        return this.moreOptions != null ? moreOptions : new MoreOption[0];
    }

    public void setWeather(Weather weather) {
        this.weather = weather;
    }

    public void setAbout(About about) {
        this.about = about;
    }

    public Alert[] getAlerts() {
        return (this.alerts != null) ? this.alerts : new Alert[0];
    }

    public void setAlerts(Alert[] alerts) {
        this.alerts = alerts;
    }

    public ABTesting getAbTesting() {
        return (abTesting == null) ? new ABTesting() : abTesting;
    }

    public void setAbTesting(ABTesting abTesting) {
        this.abTesting = abTesting;
    }
}
