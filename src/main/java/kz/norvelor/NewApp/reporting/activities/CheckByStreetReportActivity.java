/*
 * Shows the checks-by-street report. It follows the same sequence as the date report: layout,
 * progress dialog, then ChecksByStreetReportTask built from the dialog, the activity and the
 * "serviceIds" extra and started at once. Any throwable during setup is logged and surfaced
 * through showMessage and a toast that names the exception class.
 */
package kz.norvelor.NewApp.reporting.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.activities.BaseActivity;
import kz.norvelor.NewApp.async.reporting.ChecksByStreetReportTask;
import kz.norvelor.NewApp.core.utils.ToastUtil;

public class CheckByStreetReportActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_by_street_report_activity);
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        try {
            ChecksByStreetReportTask checksByStreetReportTask =
                    new ChecksByStreetReportTask(progressDialog, this, getIntent().getExtras().getString("serviceIds"));
            checksByStreetReportTask.execute();
        } catch (Throwable e) {
            // The dialog is dismissed only if it is showing, because the failure may come before
            // or after the task has displayed it.
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            Log.e("NORVELOR", "Ошибка при выборе отчета " + e.getMessage(), e);
            showMessage("Ошибка при выборе отчета " + e.getMessage());
            // The class name keeps the toast informative even when the exception carries no
            // message.
            ToastUtil.showText(getApplicationContext(), e.getClass().getName() + " " + e.getMessage());
        }
    }
}
