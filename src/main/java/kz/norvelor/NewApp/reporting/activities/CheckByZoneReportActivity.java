/*
 * Shows the checks-by-zone report and relabels it for transformer points when
 * MyApplication.isTPZone() is true. It then starts ChecksByZoneReportTask with a progress dialog,
 * the activity and the "serviceIds" extra. Unlike the date and street screens, a setup failure is
 * only logged and shown as a toast, with no showMessage call.
 */
package kz.norvelor.NewApp.reporting.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.activities.BaseActivity;
import kz.norvelor.NewApp.async.reporting.ChecksByZoneReportTask;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.core.utils.ToastUtil;

public class CheckByZoneReportActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_by_zone_report_activity);
        // The title and column label must be swapped before the task runs, so the report fills a
        // layout that already carries the TP wording.
        if(MyApplication.isTPZone()){
            ((TextView) findViewById(R.id.chechs_by_zone_report_title))
                    .setText(getString(R.string.checks_by_tp_report));
            ((TextView) findViewById(R.id.zone_label)).setText(getString(R.string.tp));
        }
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        try{
            ChecksByZoneReportTask checksByZoneReportTask =
                    new ChecksByZoneReportTask(progressDialog, this, getIntent().getExtras().getString("serviceIds"));
            checksByZoneReportTask.execute();
        } catch (Throwable e) {
            // If the task has already shown the dialog, it is dismissed here so it does not stay
            // on screen after the failure.
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            Log.e("NORVELOR", "Ошибка при выборе отчета " + e.getMessage(), e);
            ToastUtil.showText(getApplicationContext(), e.getClass().getName() + " " + e.getMessage());
        }
    }
}
