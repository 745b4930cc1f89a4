/*
 * Reads one serialized Java object from a file in the app's private storage on a background
 * thread, then reports it to a listener on the main thread. setListener must be called before
 * execute, because onPostExecute calls the listener without checking for null. A null result is
 * reported as a failure. That covers a missing file, a read error, an unknown class, or a stored
 * null.
 */
package com.welneria.miapp.utils;

import android.os.AsyncTask;

import com.welneria.miapp.App;
import com.welneria.miapp.logging.Logger;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;

public class GetInternalStorageObject extends AsyncTask<Void, Void, Object> {

    private String fileName;
    private Listener listener;

    public GetInternalStorageObject(String fileName) {
        this.fileName = fileName;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected Object doInBackground(Void... params) {
        Object object = null;

        try {
            // get the bytes of the file and convert them to object
            FileInputStream fileStream = App.getContext().openFileInput(fileName);

            try {
                ObjectInputStream objectStream = new ObjectInputStream(fileStream);
                // Only the first object in the stream is read.
                object = objectStream.readObject();
            } finally{
                // Closing the file stream also covers a header that failed to read.
                fileStream.close();
            }

        } catch (IOException e) {
            Logger.error("Error getting object from storage: " + e.toString());
        } catch (ClassNotFoundException e) {
            Logger.error("Error getting object from storage: " + e.toString());
        }
        // This is still null when either exception was caught, which onPostExecute treats as
        // failure.
        return object;
    }


    @Override
    protected void onPostExecute(Object result) {
        if (result == null) {
            listener.onGetInternalStorageObjectFailure();
        } else {
            listener.onGetInternalStorageObjectSuccess(result);
        }
    }

    public interface Listener {
        void onGetInternalStorageObjectSuccess(Object object);
        void onGetInternalStorageObjectFailure();
    }
}
