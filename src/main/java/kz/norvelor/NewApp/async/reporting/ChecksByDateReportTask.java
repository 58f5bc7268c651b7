/*
 * Loads the checks-by-date report rows on a background thread and shows them in the activity's
 * report list with column totals. doInBackground fetches the rows and publishes them once, so
 * onProgressUpdate on the UI thread binds the adapter and fills in the totals. The returned string
 * is empty on success and holds the error text on failure. onPostExecute dismisses the dialog
 * shown in onPreExecute; on an error it also shows the message and finishes the activity.
 */
package kz.norvelor.NewApp.async.reporting;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.activities.BaseActivity;
import kz.norvelor.NewApp.core.utils.StringUtil;
import kz.norvelor.NewApp.reporting.ReportingService;
import kz.norvelor.NewApp.reporting.activities.adapters.CheckByDateAdapter;
import kz.norvelor.NewApp.reporting.rows.CheckByDateRow;

public class ChecksByDateReportTask extends AsyncTask<Void, List<CheckByDateRow>, String> {
    private final ProgressDialog mProgress;
    private final BaseActivity mCurrentActivity;
    private final String mServiceIds;

    public ChecksByDateReportTask(ProgressDialog progress,
                                  BaseActivity currentActivity,
                                  String serviceIds) {
        mProgress = progress;
        mCurrentActivity = currentActivity;
        mServiceIds = serviceIds;
    }

    @Override
    protected void onPreExecute() {
        mProgress.show();
    }

    @Override
    protected void onPostExecute(String error) {
        mProgress.dismiss();
        // The empty string from a successful run counts as blank, so the activity stays open.
        if (!StringUtil.isNullOrWhiteSpace(error)) {
            mCurrentActivity.showMessage(error);
            mCurrentActivity.finish();
        }
    }

    @Override
    protected void onProgressUpdate(List<CheckByDateRow>... values) {
        // Only the first published list is used; doInBackground publishes exactly one.
        CheckByDateAdapter adapter = new CheckByDateAdapter(mCurrentActivity.getApplicationContext(), values[0]);

        ListView checkListView = (ListView) mCurrentActivity.findViewById(R.id.report_view);
        checkListView.setClickable(true);
        checkListView.setItemsCanFocus(false);
        checkListView.setAdapter(adapter);

        showTotal(values[0]);
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            List<CheckByDateRow> rows = ReportingService.getCheckByDateReport(mServiceIds);
            // Rows are passed through publishProgress because views may only be touched on the UI
            // thread.
            publishProgress(rows);
        } catch (Exception ex) {
            // Falls back to toString when the exception has no message, which keeps the error
            // non-blank so onPostExecute treats it as a failure.
            return ex.getMessage() != null ? ex.getMessage() : ex.toString();
        }

        return "";
    }

    /**
     * Sums each count column over all rows; with an empty list every total shows 0.
     */
    private void showTotal(List<CheckByDateRow> rows) {
        int accountCount = 0,
                checkCount = 0,
                typicalCaseCount = 0;
        for (CheckByDateRow row : rows) {
            accountCount += row.mAccountCount;
            checkCount += row.mCheckCount;
            typicalCaseCount += row.mTypicalCaseCount;
        }

        ((TextView) mCurrentActivity.findViewById(R.id.account_count_total))
                .setText(String.valueOf(accountCount));
        ((TextView) mCurrentActivity.findViewById(R.id.check_count_total))
                .setText(String.valueOf(checkCount));
        ((TextView) mCurrentActivity.findViewById(R.id.typical_case_count_total))
                .setText(String.valueOf(typicalCaseCount));
    }
}
