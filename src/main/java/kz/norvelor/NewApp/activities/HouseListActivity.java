/*
 * Lists the streets or houses of the current zone. The header shows the zone name, a street/zone
 * label and the planned period. It works like the flat list: the "no checks" box is stored in
 * MyApplication and the screen recreated, and the data is loaded by HouseListAdapterTask. Back
 * always leads to a fresh ZoneListActivity.
 */
package kz.norvelor.NewApp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.util.Locale;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.async.HouseListAdapterTask;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.core.utils.DateUtil;

public class HouseListActivity extends BaseActivity {

    private CheckBox mNoChecks;
    private RecyclerView mListView;
    private TextView mZoneName;
    private TextView mPlan;

    private TextView mAdress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.house_list_activity);

        mNoChecks = findViewById(R.id.house_list_no_checks);
        mListView = findViewById(R.id.street_house_list);
        mZoneName = findViewById(R.id.zone_name);
        mPlan= findViewById(R.id.plan_dates);
        mAdress= findViewById(R.id.address);

        // The header label depends on whether the current zone is street-based.
        if(MyApplication.isStreetZone()) {
            mAdress.setText(R.string.street);
        } else {
            mAdress.setText(R.string.zone);
        }
        // A by-date zone is named by getZoneName() and other zones by getName().
        mZoneName.setText(MyApplication.isZoneByDate()? MyApplication.getCurrentZone().getZoneName() : MyApplication.getCurrentZone().getName());
        SimpleDateFormat ddMMyySdf = new SimpleDateFormat(DateUtil.FORMAT_DATE_SHORT_2_CAPTION, Locale.US);
        // Same period text as the flat list: only the start date when the zone is by date,
        // otherwise "start-finish".
        String period =  ddMMyySdf.format(MyApplication.getCurrentZone().getStartDate()) +
                (MyApplication.isZoneByDate() ? "" : "-" + ddMMyySdf.format(MyApplication.getCurrentZone().getFinishDate()));
        mPlan.setText(period);

        mNoChecks.setChecked(MyApplication.isCurrentNoChecks());
        mNoChecks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyApplication.setCurrentNoChecks(mNoChecks.isChecked());
                // Recreating reruns onCreate, so HouseListAdapterTask runs again with the new
                // filter.
                recreate();
            }
        });
        new HouseListAdapterTask(this, _dialog, mListView, mNoChecks.isChecked()).execute();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity clears the whole task, and a new ZoneListActivity is started as its only
        // screen, so back from the zone list leaves the app.
        finishAffinity();
        startActivity(new Intent(this, ZoneListActivity.class));
    }
}
