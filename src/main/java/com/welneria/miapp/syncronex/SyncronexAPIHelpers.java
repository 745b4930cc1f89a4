/*
 * Talks to the metering and subscriber web service through one shared instance. tick skips keys
 * already in the local database; otherwise it calls the meter endpoint, then either tells the
 * newest tick listener about a paywall or stores the key through a background task. login fires
 * two authenticated requests at once, for the product list and the subscriber info. Each success
 * raises a counter, and only when both have succeeded is the newest login listener told of
 * success; any failure reports failure and resets the counter. Session and user ids come from
 * shared preferences at construction and are saved back when the server first supplies them.
 */
package com.welneria.miapp.syncronex;

import android.net.Uri;
import android.util.Log;

import com.android.volley.VolleyError;
import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.network.AppRequestManager;
import com.welneria.miapp.serverconfig.models.Syncronex;
import com.welneria.miapp.utils.SharedPrefsHelpers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyncronexAPIHelpers {

    public interface LoginListener {
        void onLoginSuccess();
        void onLoginFail();
    }

    public interface TickListener {
        void onPaywallHit();
    }

    /**
     * One instance per process, so the ids, listeners and counter below persist across screens.
     */
    private static SyncronexAPIHelpers instance;

    private SyncronexDBHelpers syncronexDBHelpers;

    private Syncronex syncronex = new Syncronex();

    /**
     * An empty string means "not known yet". tick still sends it, and parseTickResponse adopts the
     * server's session id while this is empty.
     */
    private String sessionId = "";
    private String contentId = "";
    private String clientInfo = "";
    private String userId = "";

    /**
     * Both lists reject null and duplicates, but only the last-added listener of each list is ever
     * notified.
     */
    private List<TickListener> tickListeners = new ArrayList<>();
    private List<LoginListener> loginListeners = new ArrayList<>();
    /**
     * Successful login requests in the current attempt; it reaches 2 only when both the product
     * list and the subscriber info succeed.
     */
    private int successfullLoginRequest;

    private SyncronexAPIHelpers(Syncronex syncronex) {
        this.syncronex = syncronex;

        contentId = syncronex.getContentId();
        clientInfo = syncronex.getClientInfo();

        sessionId = SharedPrefsHelpers.getSyncronexSessionId();
        userId = SharedPrefsHelpers.getSyncronexUserId();

        syncronexDBHelpers = SyncronexDBHelpers.getInstance();
    }

    /**
     * After the first call the syncronex argument is ignored. Every call, first or not, also
     * starts a background purge of old entries.
     */
    public static SyncronexAPIHelpers getInstance(Syncronex syncronex) {
        if (instance == null) {
            instance = new SyncronexAPIHelpers(syncronex);
        }

        instance.purgeOldEntries();

        return instance;
    }

    public String getSyncronexBaseUrl() {
        String subDomain = "www";

        if (syncronex.isDevMode()) {
            subDomain = "stage";
        }

        String company = syncronex.getCompany();
        String publication = syncronex.getPublication();
        return "https://" + subDomain + ".syncaccess.net/" + company + "/" + publication + "/";
    }

    public void addTickListener(TickListener listener) {
        if (listener != null && !tickListeners.contains(listener)) {
            tickListeners.add(listener);
        }
    }

    public void removeTickListener(TickListener listener) {
        if (listener != null && tickListeners.contains(listener)) {
            tickListeners.remove(listener);
        }
    }

    public void addLoginListener(LoginListener listener) {
        if (listener != null && !loginListeners.contains(listener)) {
            loginListeners.add(listener);
        }
    }

    public void removeLoginListener(LoginListener listener) {
        if (listener != null && loginListeners.contains(listener)) {
            loginListeners.remove(listener);
        }
    }

    /**
     * With no listener registered, the result is dropped; with several, only the most recently
     * added one hears it.
     */
    private void onLoginSuccess() {
        resetLoginRequest();
        int size = loginListeners.size();
        if (size > 0) {
            loginListeners.get(size - 1).onLoginSuccess();
        }
    }

    /**
     * Resets the counter. If one request of an attempt fails, the other's later success counts as
     * 1 and never completes that attempt; login resets it for the next one. If both fail, listeners
     * are told twice.
     */
    private void onLoginFail() {
        resetLoginRequest();

        int size = loginListeners.size();
        if (size > 0) {
            loginListeners.get(size - 1).onLoginFail();
        }
    }

    private void onPaywallHit() {
        int size = tickListeners.size();
        if (size > 0) {
            tickListeners.get(size - 1).onPaywallHit();
        }
    }

    public void tick(final String key) {

        // A key still in the database within the tracked window is not metered again, and no
        // request is sent.
        if (syncronexDBHelpers.keyExists(key)) {
            return;
        }

        AppRequestManager requestManager = new AppRequestManager();
        requestManager.setListener(new AppRequestManager.Listener() {
            @Override
            public void onRequestSuccess(String data) {
                parseTickResponse(data, key);
            }

            @Override
            public void onRequestFailure(VolleyError error) {}
        });

        String baseUrl = getSyncronexBaseUrl();
        // externalId and referrer are always sent empty; the session and user ids are sent as they
        // are, even when they are still empty.
        String params = "?sessionId=" + sessionId + "&userId=" + userId + "&contentId=" + contentId + "&externalId=&referrer=&clientInfo=" + clientInfo + "&format=json";
        String url = baseUrl + "api/svcs/meter/standard/" + params;
        requestManager.requestUrl(url);
    }

    private void parseTickResponse(String data, String key) {

        try {
            JSONObject json = new JSONObject(data);
            // getString throws if either field is missing. The catch below then only logs, so no
            // listener hears anything and the key is not stored.
            String responseSessionId = json.getString("sessionIdentifier");
            String authorized = json.getString("authorized");

            // The first session id the server returns is adopted and persisted, so later ticks and
            // later launches reuse it.
            if ("".equals(sessionId)) {
                sessionId = responseSessionId;
                SharedPrefsHelpers.saveSyncronexSessionId(sessionId);
            }

            // Comparing text works because getString coerces a JSON boolean to "false". When
            // authorized, the key is stored only if the response's session matches ours; a
            // mismatch records nothing.
            if ("false".equals(authorized)) {
                onPaywallHit();
            } else if (sessionId.equals(responseSessionId)){
                AddOrUpdateAsyncTask addOrUpdate = new AddOrUpdateAsyncTask(key);
                addOrUpdate.execute();
            }
        } catch (JSONException e) {
            Log.e(App.getContext().getString(R.string.log_tag_error), e.toString());
        }
    }

    public void login(String username, String password) {
        // The counter is reset first so that successes left over from an earlier attempt don't
        // count. The two requests then complete in either order.
        resetLoginRequest();
        getProductList(username, password);
        getSubscriberInfo(username, password);
    }

    private void checkLogin(){
        successfullLoginRequest++;

        // The second success triggers onLoginSuccess, which resets the counter itself; the reset
        // after it also leaves zero.
        if (successfullLoginRequest == 2) {
            onLoginSuccess();
            resetLoginRequest();
        }
    }

    private void resetLoginRequest() {
        successfullLoginRequest = 0;
    }

    private void getProductList(String username, String password) {
        AppRequestManager requestManager = new AppRequestManager();
        requestManager.setListener(new AppRequestManager.Listener() {
            @Override
            public void onRequestSuccess(String data) {
                parseProductListResponse(data);
            }

            @Override
            public void onRequestFailure(VolleyError error) {
                onLoginFail();
            }
        });

        String baseUrl = getSyncronexBaseUrl();
        String params = "?format=json";
        String url = baseUrl + "api/svcs/subscribers/" + Uri.encode(username, "@") + "/products" + params;
        requestManager.requestAuthUrl(url, username, password);
    }

    private void parseProductListResponse(String data) {
        try {
            JSONArray array = new JSONArray(data);
            // Only the first product is checked. An empty array makes get(0) throw JSONException,
            // which counts as a failed login.
            JSONObject json = (JSONObject) array.get(0);

            if (json != null) {
                // This request succeeds only when the first product has a non-null productCode.
                if(!json.isNull("productCode")) {
                    checkLogin();
                } else {
                    onLoginFail();
                }
            } else {
                onLoginFail();
            }
        } catch (JSONException e) {
            Log.e(App.getContext().getString(R.string.log_tag_error), String.valueOf(e));
            onLoginFail();
        }
    }

    private void getSubscriberInfo(String username, String password) {
        AppRequestManager requestManager = new AppRequestManager();
        requestManager.setListener(new AppRequestManager.Listener() {
            @Override
            public void onRequestSuccess(String data) {
                parseSubscriberInfoResponse(data);
            }

            @Override
            public void onRequestFailure(VolleyError error) {
                onLoginFail();
            }
        });

        String baseUrl = getSyncronexBaseUrl();
        String params = "?format=json";
        String url = baseUrl + "api/svcs/subscribers/" + Uri.encode(username, "@") + params;
        requestManager.requestAuthUrl(url, username, password);
    }

    private void parseSubscriberInfoResponse(String data) {
        try {
            JSONObject json = new JSONObject(data);

            // The subscriber id is kept in memory and persisted so later meter calls send it as
            // userId.
            if(!json.isNull("iD")) {
                userId = json.getString("iD");

                SharedPrefsHelpers.saveSyncronexUserId(userId);
                checkLogin();
            } else {
                onLoginFail();
            }
        } catch (JSONException e) {
            Log.e(App.getContext().getString(R.string.log_tag_error), String.valueOf(e));
            onLoginFail();
        }
    }

    private void purgeOldEntries() {
        // The tracked window in minutes comes from the server config; entries older than that are
        // deleted.
        PurgeOldEntriesAsyncTask purgeOldEntries = new PurgeOldEntriesAsyncTask(syncronex.getMinutesTracked());
        purgeOldEntries.execute();
    }

}
