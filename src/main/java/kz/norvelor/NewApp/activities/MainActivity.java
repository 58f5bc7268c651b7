/*
 * Entry screen that prepares app-wide settings and then routes to StartActivity. onCreate sets the
 * layout, forces light mode and stores the device id. onStart then checks connectivity: when
 * online it moves straight on, and when offline it asks the user whether to open wireless settings
 * or continue offline.
 */
package kz.norvelor.NewApp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.services.request.RequestHelper;

public class MainActivity extends AppCompatActivity {

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.main_activity);

        // Forces the light theme for the whole app whatever the system setting is, and does so
        // again on every creation of this screen.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);

        // Passes the application context rather than the activity to MyApplication.setDeviceId.
        MyApplication.setDeviceId(getApplicationContext());
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Because the check sits in onStart, it runs again each time the screen becomes visible.
        // Returning from the settings screen opened by the OK button therefore re-tests
        // connectivity.
        if (RequestHelper.isOnline(this)) {
            Intent i = new Intent(this, StartActivity.class);
            startActivity(i);
            // Finishing removes this screen from the back stack, so Back from StartActivity does
            // not land here again.
            finish();
        } else {
            MyApplication.newAlertDialog_Builder2Theme(this)
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setTitle(R.string.no_Internet)
                    .setMessage(R.string.need_Internet)
                    .setPositiveButton(R.string.ok, (dialog, which) -> {
                        // This screen is not finished, so coming back from settings triggers
                        // onStart and the online check once more.
                        Intent i = new Intent(Settings.ACTION_WIRELESS_SETTINGS);
                        startActivity(i);
                    })
                    .setNegativeButton(R.string.autonomous_mode, (dialog, which) -> {
                        // Autonomous mode goes to the same StartActivity as the online path, just
                        // without a connection.
                        Intent i = new Intent(this, StartActivity.class);
                        startActivity(i);
                        finish();
                    })
                    .create().show();
        }

    }
}
