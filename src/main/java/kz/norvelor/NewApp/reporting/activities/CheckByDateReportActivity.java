/*
 * Shows the checks-by-date report. It inflates the layout, prepares a "please wait" progress
 * dialog and passes that dialog, itself and the "serviceIds" extra to ChecksByDateReportTask, then
 * starts the task. Any throwable during setup, such as a NullPointerException when the intent has
 * no extras, is logged and reported to the user both as a message and as a toast.
 */
package kz.norvelor.NewApp.reporting.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.activities.BaseActivity;
import kz.norvelor.NewApp.async.reporting.ChecksByDateReportTask;
import kz.norvelor.NewApp.core.utils.ToastUtil;

public class CheckByDateReportActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_by_date_report_activity);
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.please_wait));
        try{
            ChecksByDateReportTask checksByDateReportTask =
                    new ChecksByDateReportTask(progressDialog, this, getIntent().getExtras().getString("serviceIds"));
            checksByDateReportTask.execute();
        } catch (Throwable e) {
            // The task already holds the dialog and may have shown it before failing, so it is
            // dismissed only when it is visible.
            if(progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            Log.e("NORVELOR", "Ошибка при выборе отчета " + e.getMessage(), e);
            showMessage("Ошибка при выборе отчета " + e.getMessage());
            // The toast adds the exception's class name, which helps when getMessage() is null.
            ToastUtil.showText(getApplicationContext(), e.getClass().getName() + " " + e.getMessage());
        }
    }
}
