/*
 * Forwards progress strings and the final result of an AsyncTask to an attachable
 * IProgressTracker. It keeps the latest message and the result, so a tracker attached later is
 * brought up to date. Progress enters through callback, which calls publishProgress. On the UI
 * thread, onProgressUpdate then stores the message and forwards it.
 */
package kz.norvelor.NewApp.async.core;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.activities.BaseActivity;
import kz.norvelor.NewApp.core.interfaces.ICallback;

public class ProgressTrackableAsyncTask
        extends AbstractProgressTrackableAsyncTask
        implements ICallback {

    private IProgressTracker _progressTracker;
    private ProgressResult _result;
    private BaseActivity context;
    private String _progressMessage;

    public ProgressTrackableAsyncTask(BaseActivity context) {
        this.context = context;
        // Initial message reported to a tracker until the first progress update replaces it.
        _progressMessage = context.getString(R.string.please_wait);
    }


    @Override
    protected void onCancelled() {
        super.onCancelled();
        // Dropping the tracker stops any later notification after cancellation.
        _progressTracker = null;
    }

    @Override
    protected ProgressResult doInBackground(Void... params) {
        return null;
    }

    @Override
    protected void onProgressUpdate(String... values) {
        // Stored even with no tracker attached, so setProgressTracker can replay it later.
        _progressMessage = values[0];
        if (_progressTracker != null){
            _progressTracker.onProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(ProgressResult result) {
        _result = result;
        if (_progressTracker != null){
            _progressTracker.onComplete(result);
        }
    }

    @Override
    public void callback(String value) {
        publishProgress(value);
    }

    @Override
    public void setProgressTracker(IProgressTracker tracker) {
        _progressTracker = tracker;
        if (_progressTracker != null){
            // Replays the last message, then the stored result if the task has already finished. A
            // tracker attached after completion therefore still gets onComplete.
            _progressTracker.onProgress(_progressMessage);
            if (_result != null){
                _progressTracker.onComplete(_result);
            }
        }
    }
}
