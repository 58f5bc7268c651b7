/*
 * Fetches settings for a project code through RemoteWebApiService in the background while a
 * progress dialog is shown, then hands control back to StartActivity. Errors are caught and
 * carried in a ProgressResult instead of being thrown. onPostExecute shows any error message as a
 * toast and calls next() whether the load failed or not.
 */
package kz.norvelor.NewApp.async;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.activities.StartActivity;
import kz.norvelor.NewApp.async.core.ProgressResult;
import kz.norvelor.NewApp.core.utils.ToastUtil;
import kz.norvelor.NewApp.services.RemoteWebApiService;

public class LoadKpkSettingTask extends AsyncTask<Void, Void, ProgressResult> {

    private StartActivity _context;
    private ProgressDialog _progress;
    private String _project_code;

    public LoadKpkSettingTask(StartActivity context, String projectCode) {
        _context = context;
        _project_code = projectCode;
    }

    @Override
    protected void onPreExecute() {
        if (_progress == null) {
            _progress = new ProgressDialog(_context);
        }
        // Unlike the list tasks, this dialog keeps ProgressDialog's default cancelable setting.
        _progress.setMessage(_context.getString(R.string.please_wait));
        _progress.show();
    }

    @Override
    protected ProgressResult doInBackground(Void... params) {
        try {
            RemoteWebApiService.loadSettings(_project_code);
        } catch (Exception exception) {
            Log.e("METERAPP", "Error fetching setting data from project code: " + _project_code + ", error: " + exception.getMessage());
            // The first argument, true, marks the error that hasError reads back. The message
            // repeats the logged text, including the project code.
            return new ProgressResult(true, "Error fetching setting data from project code: " + _project_code + ", error: " + exception.getMessage());
        }
        return new ProgressResult(false);
    }

    @Override
    protected void onPostExecute(ProgressResult progressResult) {
        super.onPostExecute(progressResult);

        if (_progress != null) {
            _progress.dismiss();
        }
        if (progressResult.hasError()) {
            ToastUtil.showText(_context, progressResult.getMessage());
        }
        // next() runs on both paths, so startup continues after a failed load, once the toast has
        // been queued.
        _context.next();
    }
}
