/*
 * Shows how many checks, photos and typical cases are still unsent for the chosen services. The
 * view references are looked up once in onCreate. The three counts are queried synchronously in
 * onStart, so the numbers are refreshed each time the screen comes back to the foreground.
 */
package kz.norvelor.NewApp.reporting.activities;

import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.activities.BaseActivity;
import kz.norvelor.NewApp.reporting.ReportingService;

public class NotSentChecksReportActivity extends BaseActivity {

    private TextView mNotSentCheckCount;
    private TextView mNotSentPhotoCount;
    private TextView mNotSentTypicalCaseCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.not_sent_checks_report_activity);

        // The views are cached here so that onStart can update them on every restart without
        // looking them up again.
        mNotSentCheckCount = (TextView) findViewById(R.id.not_sent_check_count);
        mNotSentPhotoCount = (TextView) findViewById(R.id.not_sent_photo_count);
        mNotSentTypicalCaseCount = (TextView) findViewById(R.id.not_sent_typical_case_count);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The same serviceIds string from the selection screen is used for all three queries.
        String serviceIds = getIntent().getExtras().getString("serviceIds");
        // The counts run in order; if one throws, the later fields keep their layout text and only
        // the error message is shown.
        try{
            mNotSentCheckCount.setText(String.valueOf(ReportingService.getNotSentCheckCount(serviceIds)));
            mNotSentPhotoCount.setText(String.valueOf(ReportingService.getNotSentPhotoCount(serviceIds)));
            mNotSentTypicalCaseCount.setText(String.valueOf(
                    ReportingService.getNotSentTypicalCaseCount(serviceIds)));
        } catch (Exception e) {
            Log.e("NORVELOR", e.getMessage(), e);
            showMessage(e.getMessage());
        }
    }
}
