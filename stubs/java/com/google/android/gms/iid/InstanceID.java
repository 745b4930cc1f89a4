// Stand-in for Google's InstanceID: tokens are made on the device from a random id kept until deleteInstanceID; no network.
package com.google.android.gms.iid;

import android.content.Context;
import android.os.Bundle;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {
    private static InstanceID instance;
    private String id;

    private InstanceID() {
    }

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID();
        }
        return instance;
    }

    public synchronized String getToken(String authorizedEntity, String scope, Bundle extras) throws IOException {
        if (id == null) {
            id = UUID.randomUUID().toString();
        }
        return id + ":" + scope + ":" + authorizedEntity;
    }

    public synchronized void deleteInstanceID() throws IOException {
        id = null;
    }
}
