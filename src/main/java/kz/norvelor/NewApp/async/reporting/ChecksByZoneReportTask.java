/*
 * Loads the checks-by-zone report through getCheckByTpReport on a background thread and shows the
 * rows in the activity's report list. Below the list it shows totals and the percentage of planned
 * checks completed. The rows are published once from doInBackground so that onProgressUpdate can
 * bind them on the UI thread. The task's string result is empty when the load succeeds and holds
 * the error text when it fails. onPostExecute hides the dialog opened in onPreExecute; on an error
 * it also shows the message and finishes the activity.
 */
package kz.norvelor.NewApp.async.reporting;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.ListView;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.List;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.activities.BaseActivity;
import kz.norvelor.NewApp.core.utils.StringUtil;
import kz.norvelor.NewApp.reporting.ReportingService;
import kz.norvelor.NewApp.reporting.activities.adapters.CheckByZoneAdapter;
import kz.norvelor.NewApp.reporting.rows.CheckByZoneRow;

public class ChecksByZoneReportTask extends AsyncTask<Void, List<CheckByZoneRow>, String> {
    private final ProgressDialog mProgress;
    private final BaseActivity mCurrentActivity;
    private final String mServiceIds;

    public ChecksByZoneReportTask(ProgressDialog progress,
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
        // Success returns an empty string, which counts as blank, so nothing is shown and the
        // activity stays open.
        if (!StringUtil.isNullOrWhiteSpace(error)) {
            mCurrentActivity.showMessage(error);
            mCurrentActivity.finish();
        }
    }

    @Override
    protected void onProgressUpdate(List<CheckByZoneRow>... values) {
        // Builds the adapter from the one list that doInBackground publishes.
        CheckByZoneAdapter adapter = new CheckByZoneAdapter(mCurrentActivity.getApplicationContext(), values[0]);

        ListView checkListView = (ListView) mCurrentActivity.findViewById(R.id.report_view);
        checkListView.setClickable(true);
        checkListView.setItemsCanFocus(false);
        checkListView.setAdapter(adapter);

        checkListView.setAdapter(adapter);

        showTotal(values[0]);
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            List<CheckByZoneRow> rows = ReportingService.getCheckByTpReport(mServiceIds);
            // Rows go through publishProgress because only the UI thread may change the list view.
            publishProgress(rows);
        } catch (Exception ex) {
            // If the exception has no message its toString is returned, so the result is never
            // blank on failure.
            return ex.getMessage() != null ? ex.getMessage() : ex.toString();
        }

        return "";
    }

    /**
     * Each total is the plain sum of that column over all rows, or 0 for an empty list.
     */
    private void showTotal(List<CheckByZoneRow> rows) {
        // At most one digit after the point, e.g. 12.345 is shown as 12.3 and 40.0 as 40.
        DecimalFormat decimalFormat = new DecimalFormat("##.#");
        int planAccountCount = 0,
                planCheckCount = 0,
                checkCount = 0,
                typicalCaseCount = 0;
        for (CheckByZoneRow row : rows) {
            planAccountCount += row.mPlanAccountCount;
            planCheckCount += row.mPlanCheckCount;
            checkCount += row.mCheckCount;
            typicalCaseCount += row.mTypicalCaseCount;
        }

        ((TextView) mCurrentActivity.findViewById(R.id.plan_account_count_total))
                .setText(String.valueOf(planAccountCount));
        ((TextView) mCurrentActivity.findViewById(R.id.plan_check_count_total))
                .setText(String.valueOf(planCheckCount));
        ((TextView) mCurrentActivity.findViewById(R.id.check_count_total))
                .setText(String.valueOf(checkCount));
        ((TextView) mCurrentActivity.findViewById(R.id.typical_case_count_total))
                .setText(String.valueOf(typicalCaseCount));

        // For example, 4 planned and 3 done checks give 75.0, which is shown as 75.
        double percent = getPercent(planCheckCount, checkCount);
        ((TextView) mCurrentActivity.findViewById(R.id.percent_total))
                .setText(decimalFormat.format(percent));
    }

    private double getPercent(int allCount, int partCount) {
        double result = 0.0;
        // A zero planned count leaves the result at 0.0, so no division by zero occurs.
        if (allCount > 0) {
            // 100D turns the math into double, keeping the fraction: 1*100/3 gives 33.33 rather
            // than 33.
            result = (partCount * 100D) / allCount;
        }
        return result;
    }
}
