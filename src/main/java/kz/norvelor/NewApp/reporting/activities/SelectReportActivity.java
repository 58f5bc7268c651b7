/*
 * Lets the user choose services and one of four reports. onCreate adds a checkbox for each service
 * from ReportingService.getServices(); each checkbox starts checked and its view id is the service
 * id. onResume attaches a click handler to each report button. Each handler builds the
 * "serviceIds" extra from the current checkbox states and opens the matching report activity, so
 * the selection is read at click time, not when the screen opens.
 */
package kz.norvelor.NewApp.reporting.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.activities.BaseActivity;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.reporting.ReportingService;

public class SelectReportActivity extends BaseActivity {
    /**
     * Finds the services container on first use and caches it. This requires setContentView to
     * have run, since earlier the lookup returns null and nothing is cached.
     */
    public LinearLayout getServicesLayout() {
        if(_linearLayout == null){
            _linearLayout = (LinearLayout) findViewById(R.id.services);
        }
        return _linearLayout;
    }

    /**
     * Holds the cached services container, filled only by getServicesLayout.
     */
    LinearLayout _linearLayout;
    Button checksByTpReportButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_report);
        SparseArray<String> services = ReportingService.getServices();
        checksByTpReportButton = (Button) findViewById(R.id.checks_by_tp_report);

        for(int i = 0; i<services.size(); i++){
            final int id = services.keyAt(i);
            final String serviceName = services.valueAt(i);
            // The checkbox id is set to the service key so that getServiceIds can read the id
            // straight back from the view.
            CheckBox serviceCheckBox = new AppCompatCheckBox(this);
            serviceCheckBox.setId(id);
            serviceCheckBox.setText(serviceName);
            serviceCheckBox.setChecked(true);
            getServicesLayout().addView(serviceCheckBox);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // In TP-zone mode only the button text changes; it still opens CheckByZoneReportActivity,
        // which applies the same relabelling.
        if(MyApplication.isTPZone()){
            checksByTpReportButton.setText(getString(R.string.checks_by_tp_report));
        }
        // The listeners are assigned again on every resume, which replaces the previous ones
        // rather than adding to them.
        checksByTpReportButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectReportActivity.this, CheckByZoneReportActivity.class);
                intent.putExtra("serviceIds", getServiceIds());
                startActivity(intent);
            }
        });

        findViewById(R.id.checks_by_date_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectReportActivity.this, CheckByDateReportActivity.class);
                intent.putExtra("serviceIds", getServiceIds());
                startActivity(intent);
            }
        });

        findViewById(R.id.checks_by_street_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectReportActivity.this, CheckByStreetReportActivity.class);
                intent.putExtra("serviceIds", getServiceIds());
                startActivity(intent);
            }
        });

        findViewById(R.id.not_sent_checks_report).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SelectReportActivity.this, NotSentChecksReportActivity.class);
                intent.putExtra("serviceIds", getServiceIds());
                startActivity(intent);
            }
        });
    }

    /**
     * Joins the ids of checked boxes with commas. For example, if ids 3 and 7 are checked, the
     * loop builds "3,7," and the trailing comma is cut to give "3,7". A single id 5 gives "5," of
     * length 2, which passes the length test and becomes "5".
     */
    private String getServiceIds() {
        int childCount = getServicesLayout().getChildCount();
        String serviceIds = "";
        for(int i = 0; i<childCount; i++){
            View service = getServicesLayout().getChildAt(i);
            // The cast assumes every child of the services layout is a CheckBox, which holds as
            // long as onCreate is the only code that adds views to it.
            if(((CheckBox)service).isChecked()){
                serviceIds += service.getId() + ",";
            }
        }

        // "-1" when no service is checked
        return serviceIds.length() > 1 ? serviceIds.substring(0, serviceIds.length()-1) : "-1";
    }
}
