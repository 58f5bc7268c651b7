/*
 * Lists the flats of the current house for the current zone and shows the house id and planned
 * period above the list. The "no checks" box stores its state in MyApplication and recreates the
 * screen. Loading is handed to FlatListAdapterTask with the list view and that flag.
 */
package kz.norvelor.NewApp.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.async.FlatListAdapterTask;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.core.utils.DateUtil;

public class FlatListActivity extends BaseActivity {

    private TextView mHouseNum;
    private TextView mPlan;
    private CheckBox mNoChecks;
    private RecyclerView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.flat_list_activity);

        mHouseNum = findViewById(R.id.street_house_name);
        mPlan= findViewById(R.id.plan_dates);
        mNoChecks = findViewById(R.id.flat_list_no_checks);
        mListView = findViewById(R.id.flat_list_view);

        mHouseNum.setText(MyApplication.getCurrentHouse().getId().toString());
        SimpleDateFormat ddMMyySdf = new SimpleDateFormat(DateUtil.FORMAT_DATE_SHORT_2_CAPTION, Locale.US);
        // Shows only the start date for a by-date zone and "start-finish" otherwise, both in
        // DateUtil's short caption format.
        String period =  ddMMyySdf.format(MyApplication.getCurrentZone().getStartDate()) +
                (MyApplication.isZoneByDate() ? "" : "-" + ddMMyySdf.format(MyApplication.getCurrentZone().getFinishDate()));
        mPlan.setText(period);

        mNoChecks.setChecked(MyApplication.isCurrentNoChecks());
        mNoChecks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.setCurrentNoChecks(mNoChecks.isChecked());
                // Recreating reruns onCreate, which starts a new FlatListAdapterTask with the
                // updated flag.
                recreate();
            }
        });
        new FlatListAdapterTask(this, _dialog, mListView, mNoChecks.isChecked()).execute();
    }
}
