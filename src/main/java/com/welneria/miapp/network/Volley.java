/*
 * Holds one request queue and an image loader for the whole app, both created on the first
 * getInstance call. The queue's HTTP stack uses an SSL socket factory that presents a client key
 * from a PKCS12 file bundled as a raw resource. The image loader shares that queue and caches
 * bitmaps in memory.
 */
package com.welneria.miapp.network;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.ImageLoader;
import com.welneria.miapp.App;
import com.welneria.miapp.R;
import com.welneria.miapp.logging.Logger;
import com.welneria.miapp.utils.BitmapMemCache;

import java.io.InputStream;
import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class Volley {

    private static Volley instance;
    private RequestQueue requestQueue;
    private ImageLoader imageLoader;

    private static final char[] KEYSTORE_PWD = "KEYSTORE_PASSWORD_PLACEHOLDER".toCharArray();

    private Volley() {
        // When getSslSocketFactory returns null, HurlStack keeps HTTPS connections on their
        // default socket factory, so requests go out without the client certificate.
        requestQueue = com.android.volley.toolbox.Volley.newRequestQueue(App.getContext(), new HurlStack(null, getSslSocketFactory()));
        imageLoader = new ImageLoader(requestQueue, new BitmapMemCache());
    }

    public static Volley getInstance() {
        if (instance == null) {
            instance = new Volley();
        }

        return instance;
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public ImageLoader getImageLoader() {
        return imageLoader;
    }

    private SSLSocketFactory getSslSocketFactory() {
        SSLSocketFactory sslSocketFactory = null;

        try {
            KeyStore ks = KeyStore.getInstance("PKCS12");
            // The finally block closes the resource stream whether or not the load succeeds.
            InputStream inputStream = App.getContext().getResources().openRawResource(R.raw.mobilecert);

            try {
                ks.load(inputStream, KEYSTORE_PWD);
            }
            finally {
                inputStream.close();
            }

            KeyManagerFactory kmf = KeyManagerFactory.getInstance("X509");
            // The same password opens the keystore and unlocks the private key inside it.
            kmf.init(ks, KEYSTORE_PWD);
            KeyManager[] keyManagers = kmf.getKeyManagers();

            SSLContext sslContext = SSLContext.getInstance("TLS");
            // Null trust managers and a null random source make the context use the platform
            // defaults, so server certificates are checked as usual.
            sslContext.init(keyManagers, null, null);
            sslSocketFactory = sslContext.getSocketFactory();
        }
        catch (Exception e){
            // Any failure in the chain ends up here, and the exception detail is not logged.
            Logger.error("Unable to load keystore.");
        }

        return sslSocketFactory;
    }
}
