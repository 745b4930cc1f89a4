/*
 * Deletes stored content keys that are older than the given number of minutes, on a background
 * thread; the caller starts it and gets no result.
 */
package com.welneria.miapp.syncronex;

import android.os.AsyncTask;

class PurgeOldEntriesAsyncTask extends AsyncTask<Void, Void, Void> {

    private int minutesTracked;

    public PurgeOldEntriesAsyncTask(int minutesTracked) {
        this.minutesTracked = minutesTracked;
    }

    @Override
	protected Void doInBackground(Void... args) {
        SyncronexDBHelpers dbHelpers = SyncronexDBHelpers.getInstance();
        dbHelpers.purgeOldEntries(minutesTracked);
        return null;
    }

    @Override
    protected void onPostExecute(Void v) {
    }

}
