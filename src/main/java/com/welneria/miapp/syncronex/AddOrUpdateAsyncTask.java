/*
 * Stores a content key with the current UTC time in the shared database on a background thread, so
 * the caller never waits on the write.
 */
package com.welneria.miapp.syncronex;

import android.os.AsyncTask;

class AddOrUpdateAsyncTask extends AsyncTask<Void, Void, Void> {

    private final String key;

    public AddOrUpdateAsyncTask(String key) {
        this.key = key;
    }

    @Override
	protected Void doInBackground(Void... args) {
        SyncronexDBHelpers dbHelpers = SyncronexDBHelpers.getInstance();
        dbHelpers.addOrUpdate(key);
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {

    }

}
