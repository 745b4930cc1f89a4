/*
 * Sends GET requests through the shared request queue and reports each string response or error to
 * the single listener set with setListener. Both request kinds use one policy with a 20-second
 * timeout and no retries, and they bypass Volley's cache. Because every request reports to that
 * same listener, callbacks from several requests in flight cannot be told apart. The listener must
 * be set before a response arrives.
 */
package com.welneria.miapp.network;

import android.util.Base64;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.welneria.miapp.logging.Logger;

import java.nio.charset.Charset;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AppRequestManager {

    private static final int TIMEOUT = 20000;

    private RequestQueue requestQueue;
    private DefaultRetryPolicy defaultRetryPolicy;
    private Listener listener;

    public AppRequestManager() {
        // A retry count of 0 means one attempt only, so the backoff multiplier never applies.
        defaultRetryPolicy = new DefaultRetryPolicy(TIMEOUT, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        // Using the shared queue means these requests go through the client-certificate SSL setup
        // in Volley.
        requestQueue = Volley.getInstance().getRequestQueue();
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    private Map<String, String> createBasicAuthHeader(String username, String password) {
        Map<String, String> headerMap = new ConcurrentHashMap<>();

        String credentials = username + ":" + password;
        // For example, "user:pass" encodes to "dXNlcjpwYXNz", which gives "Basic dXNlcjpwYXNz".
        // NO_WRAP keeps a trailing newline out of the header value.
        String base64EncodedCredentials = Base64.encodeToString(credentials.getBytes(Charset.defaultCharset()), Base64.NO_WRAP);
        headerMap.put("Authorization", "Basic " + base64EncodedCredentials);

        return headerMap;
    }

    public void requestUrl(final String urlString) {
        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String urlResponse) {
                listener.onRequestSuccess(urlResponse);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error("Error requesting url " + urlString + ": " + error);
                listener.onRequestFailure(error);
            }
        };

        StringRequest request = new StringRequest(Request.Method.GET, urlString, successListener, errorListener);
        // The URL tag lets callers cancel pending plain requests through the queue's cancelAll by
        // tag.
        request.setTag(urlString);
        request.setRetryPolicy(defaultRetryPolicy);
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    public void requestAuthUrl(final String urlString, final String username, final String password) {
        Response.Listener<String> successListener = new Response.Listener<String>() {
            @Override
            public void onResponse(String urlResponse) {
                listener.onRequestSuccess(urlResponse);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Logger.error("Error requesting auth url " + urlString + ": " + error);
                listener.onRequestFailure(error);
            }
        };

        // Overriding getHeaders builds the Authorization header only when Volley asks for it as
        // the request runs, and it builds a fresh map each time.
        StringRequest request = new StringRequest(Request.Method.GET, urlString, successListener, errorListener) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                return createBasicAuthHeader(username, password);
            }
        };

        request.setRetryPolicy(defaultRetryPolicy);
        request.setShouldCache(false);
        requestQueue.add(request);
    }

    /**
     * The callbacks run on the thread where Volley delivers responses, which for a default queue
     * is the main thread.
     */
    public interface Listener {
        void onRequestSuccess(String urlResponse);
        void onRequestFailure(VolleyError error);
    }
}
