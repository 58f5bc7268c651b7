/*
 * Fixes the AsyncTask types to no parameters, string progress messages and a ProgressResult
 * outcome.
 */
package kz.norvelor.NewApp.async.core;

import android.os.AsyncTask;

abstract class AbstractProgressTrackableAsyncTask
        extends AsyncTask<Void, String, ProgressResult> implements IProgressTrackable {
}
