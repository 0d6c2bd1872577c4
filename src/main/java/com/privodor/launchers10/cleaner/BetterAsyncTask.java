package com.privodor.launchers10.cleaner;

import android.os.AsyncTask;

/**
 * Base of the launcher's background tasks: doInBackground off the UI thread, onPreExecute and
 * onPostExecute on it.
 */
public abstract class BetterAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {
}
