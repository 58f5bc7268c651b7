/*
 * Loads the checks-by-street report rows on a background thread and shows them in the activity's
 * report list. Below the list it shows column totals and the share of planned checks that were
 * done. doInBackground publishes the fetched rows once, and onProgressUpdate binds the adapter and
 * totals on the UI thread. The string result is empty on success and holds an error text
 * otherwise. onPostExecute always dismisses the progress dialog; on an error it also shows the
 * message and closes the activity.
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
import kz.norvelor.NewApp.reporting.activities.adapters.CheckByStreetAdapter;
import kz.norvelor.NewApp.reporting.rows.CheckByStreetRow;

public class ChecksByStreetReportTask extends AsyncTask<Void, List<CheckByStreetRow>, String> {
    private final ProgressDialog mProgress;
    private final BaseActivity mCurrentActivity;
    private final String mServiceIds;

    public ChecksByStreetReportTask(ProgressDialog progress,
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
        // A blank result means success, so the report stays on screen.
        if (!StringUtil.isNullOrWhiteSpace(error)) {
            mCurrentActivity.showMessage(error);
            mCurrentActivity.finish();
        }
    }

    @Override
    protected void onProgressUpdate(List<CheckByStreetRow>... values) {
        // values[0] is the single list published by doInBackground.
        CheckByStreetAdapter adapter = new CheckByStreetAdapter(mCurrentActivity.getApplicationContext(), values[0]);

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
            List<CheckByStreetRow> rows = ReportingService.getCheckByStreetReport(mServiceIds);
            // Publishing moves the rows to the UI thread, where the list view may be updated.
            publishProgress(rows);
        } catch (Exception ex) {
            // Uses toString when getMessage is null, so a failure never comes back as a blank
            // string.
            return ex.getMessage() != null ? ex.getMessage() : ex.toString();
        }

        return "";
    }

    /**
     * Adds up the four count columns of every row and writes each sum into its own total view.
     */
    private void showTotal(List<CheckByStreetRow> rows) {
        // The pattern keeps at most one fractional digit and drops a trailing zero, e.g. 66.666…
        // shows as 66.7 and 50.0 as 50.
        DecimalFormat decimalFormat = new DecimalFormat("##.#");
        int planAccountCount = 0,
                planCheckCount = 0,
                checkCount = 0,
                typicalCaseCount = 0;
        for (CheckByStreetRow row : rows) {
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

        // Planned checks are the whole and done checks the part, e.g. 3 planned and 2 done give
        // 66.67, shown as 66.7.
        double percent = getPercent(planCheckCount, checkCount);
        ((TextView) mCurrentActivity.findViewById(R.id.percent_total))
                .setText(decimalFormat.format(percent));
    }

    private double getPercent(int allCount, int partCount) {
        double result = 0.0;
        // With zero planned checks the result stays 0.0 instead of dividing by zero.
        if (allCount > 0) {
            // Multiplying by 100D first makes the division floating-point; in int arithmetic
            // 2*100/3 would give 66.
            result = (partCount * 100D) / allCount;
        }
        return result;
    }
}
