/*
 * Serializes one object with Java serialization into a private internal-storage file on a
 * background thread, then reports the result on the main thread. doInBackground returns any
 * IOException instead of throwing it, and onPostExecute logs it and calls the listener's failure
 * or success method. The listener is read only in onPostExecute, so it must be set before the task
 * finishes.
 */
package com.welneria.miapp.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.welneria.miapp.App;
import com.welneria.miapp.logging.Logger;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

public class WriteInternalStorageObject extends AsyncTask<Void, Void, Exception> {

    private String fileName;
    private Object object;
    private Listener listener;

    public interface Listener {
        void onWriteInternalStorageObjectSuccess();
        void onWriteInternalStorageObjectFailure();
    }

    public WriteInternalStorageObject(String fileName, Object object) {
        this.fileName = fileName;
        this.object = object;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    @Override
    protected Exception doInBackground(Void... params) {
        Exception exception = null;

        try {
            // MODE_PRIVATE replaces any existing file of that name.
            FileOutputStream fileOutputStream = App.getContext().openFileOutput(fileName, Context.MODE_PRIVATE);
            try {
                ObjectOutputStream objectOutputStream = new ObjectOutputStream(fileOutputStream);
                // An object that isn't Serializable throws NotSerializableException, an
                // IOException, and takes the failure path.
                objectOutputStream.writeObject(object);
                objectOutputStream.close();
            } finally {
                // The file stream is closed even when writing fails.
                fileOutputStream.close();
            }
        } catch (FileNotFoundException e) {
            exception = e;
        } catch (IOException e) {
            exception = e;
        }

        return exception;
    }

    @Override
    protected void onPostExecute(Exception exception) {
        if (exception != null) {
            Logger.error("Error writing object to internal storage: " + exception.toString());
            if (listener != null) {
                listener.onWriteInternalStorageObjectFailure();
            }
        } else {
            if (listener != null) {
                listener.onWriteInternalStorageObjectSuccess();
            }
        }
    }

}
