/*
 * Shows the zones of the current controller and period, and serves as the hub that opens the other
 * screens from a navigation drawer. onCreate fills the header and drawer checkboxes from
 * MyApplication state, then hands the list and the no-checks flag to ZoneListAdapterTask, which
 * loads the rows asynchronously. Most setting toggles write back to MyApplication and call
 * recreate(), so a fresh onCreate reads the new values and reloads the list. Back closes an open
 * drawer first, then asks before closing the whole task.
 */
package kz.norvelor.NewApp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.work.WorkManager;

import com.google.android.material.navigation.NavigationView;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.async.FTP_Send_SQLITE;
import kz.norvelor.NewApp.async.SendDataWorker;
import kz.norvelor.NewApp.async.ZoneListAdapterTask;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.reporting.activities.SelectReportActivity;

/**
 * Zone (TP or street) list of the current controller and period, with the navigation drawer that
 * starts the other screens and holds the settings.
 */
public class ZoneListActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener {

    /**
     * Also used by onNavigationItemSelected and onBackPressed to close the drawer, so it must be
     * bound in onCreate before any item is tapped.
     */
    private DrawerLayout mDrawer;
    private CheckBox mNoChecks;
    private RecyclerView mListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.zone_list_activity);

        mDrawer = findViewById(R.id.drawer_id);
        Toolbar toolbar = findViewById(R.id.my_toolbar);
        NavigationView navView = findViewById(R.id.nav_id);
        mNoChecks = findViewById(R.id.zone_list_no_checks);
        mListView = findViewById(R.id.tp_list_view);

        setSupportActionBar(toolbar);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, mDrawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        mDrawer.addDrawerListener(toggle);
        // Aligns the toolbar icon with the drawer's current open state after the listener is
        // attached.
        toggle.syncState();

        ((TextView) findViewById(R.id.controller_name)).setText(getString(R.string.controller_) + MyApplication.getCurrentController().getName());
        ((TextView) findViewById(R.id.period_name)).setText(getString(R.string.period_) + MyApplication.getCurrentPeriod().getName());
        ((TextView) findViewById(R.id.zone_list_zoneTitle)).setText(MyApplication.isStreetZone() ? R.string.street : R.string.zone);

        // The first header view holds the device id, version, logo and provider labels; it is read
        // from Settings on every create.
        View header = navView.getHeaderView(0);
        ((TextView) header.findViewById(R.id.device_id)).setText(Settings.DEVICE_ID);
        ((TextView) header.findViewById(R.id.app_version)).setText(Settings.getVersionName(this));
        ((ImageView) header.findViewById(R.id.logo_id)).setImageResource(R.drawable.logo_egm);
        ((TextView) header.findViewById(R.id.provider_text)).setText(Settings.ProviderLabels);

        // Each settings item's action view must be a CheckBox, because setChecked casts it; the
        // boxes show the stored values again after every recreate.
        Menu menu = navView.getMenu();
        setChecked(menu, R.id.checkBox_StreetByZone, MyApplication.isStreetZone());
        setChecked(menu, R.id.checkBox_ZoneByDate, MyApplication.isZoneByDate());
        setChecked(menu, R.id.checkBox_SendDataWorker, MyApplication.getUseSendDataWorker());
        setChecked(menu, R.id.checkBox_useBiometria, MyApplication.getUseBiometria());
        setChecked(menu, R.id.checkBox_SendChecksFirst, MyApplication.isSendPhotoBeforeChecks());
        setChecked(menu, R.id.Dark_mode, MyApplication.getDarkMode());
        navView.setNavigationItemSelectedListener(this);

        mNoChecks.setChecked(MyApplication.isCurrentNoChecks());
        mNoChecks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stores the new filter before recreate(), because the new instance's onCreate
                // reads it back through isCurrentNoChecks and passes it to the task.
                MyApplication.setCurrentNoChecks(mNoChecks.isChecked());
                recreate();
            }
        });
        // The task fills mListView only when it finishes, so the RecyclerView has no adapter until
        // then; the tests wait for that adapter before reading rows.
        new ZoneListAdapterTask(this, _dialog, mListView, mNoChecks.isChecked()).execute();
    }

    /**
     * findItem gives null for an unknown id and the cast fails for a non-CheckBox view, so either
     * case throws instead of being ignored.
     */
    private static void setChecked(Menu menu, int itemId, boolean value) {
        ((CheckBox) menu.findItem(itemId).getActionView()).setChecked(value);
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // Setting rows return true here without closing the drawer. Only the grouping options
        // recreate the screen.
        if (item.getActionView() instanceof CheckBox) {
            // The checkbox itself is not clickable, so a tap on the row toggles it here.
            CheckBox checkBox = (CheckBox) item.getActionView();
            checkBox.toggle();
            boolean value = checkBox.isChecked();
            // Street and by-date grouping change how zones are named and grouped, so the list must
            // be rebuilt through recreate().
            if (id == R.id.checkBox_StreetByZone) {
                MyApplication.setStreetZone(value);
                recreate();
            } else if (id == R.id.checkBox_ZoneByDate) {
                MyApplication.setZoneByDate(value);
                recreate();
            } else if (id == R.id.checkBox_SendDataWorker) {
                MyApplication.setUseSendDataWorker(value);
                // Enabling calls useSendDataWorker. Disabling cancels all WorkManager work tagged
                // with SendDataWorker's class name, so the worker must be enqueued under that same
                // tag for the cancel to reach it.
                if (value) {
                    MyApplication.useSendDataWorker();
                } else {
                    WorkManager.getInstance(this).cancelAllWorkByTag(SendDataWorker.class.getName());
                }
            } else if (id == R.id.checkBox_useBiometria) {
                MyApplication.setUseBiometria(value);
            } else if (id == R.id.checkBox_SendChecksFirst) {
                // Updates the in-memory flag and persists it. apply() writes in the background, so
                // the field is what other code sees at once.
                MyApplication._isSendPhotoBeforeChecks = value;
                MyApplication.getEditor().putBoolean(MyApplication.Settings_isSendPhotoBeforeChecks, value);
                MyApplication.getEditor().apply();
            } else if (id == R.id.Dark_mode) {
                MyApplication.setDarkMode(value);
                // Changing the default night mode recreates the started activities.
                AppCompatDelegate.setDefaultNightMode(value ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);
            }
            return true;
        }

        // Recreating reloads the screen's resources after the language switch; it returns before
        // the drawer-closing step.
        if (id == R.id.btnToggleLanguage) {
            toggleLanguage();
            recreate();
            return true;
        } else if (id == R.id.menu_item_send_SQLite) {
            // Starts the send task and falls through to close the drawer.
            new FTP_Send_SQLITE(this).execute();
        } else {
            Class<?> next = null;
            if (id == R.id.menu_item_search_agreement) next = SearchAccountActivity.class;
            else if (id == R.id.menu_item_search_account_name) next = SearchAccountNameActivity.class;
            else if (id == R.id.menu_item_search_factory_number) next = SearchMeterActivity.class;
            else if (id == R.id.menu_item_search_server_account) next = SearchServerAccountActivity.class;
            else if (id == R.id.menu_item_data_exchange) next = SendDataActivity.class;
            else if (id == R.id.menu_item_reporting) next = SelectReportActivity.class;
            else if (id == R.id.menu_item_alert_history) next = MessagesActivity.class;
            else if (id == R.id.menu_item_information) next = AboutActivity.class;
            else if (id == R.id.menu_item_checking_updates) next = UpdateManagerActivity.class;
            // An id with no mapped screen returns false and leaves the drawer open.
            if (next == null)
                return false;
            startActivity(new Intent(this, next));
        }
        mDrawer.closeDrawer(GravityCompat.START);
        return true;
    }

    @Override
    public void onBackPressed() {
        // An open drawer takes the back press first; only a closed drawer leads to the exit
        // dialog.
        if (mDrawer.isDrawerOpen(GravityCompat.START)) {
            mDrawer.closeDrawer(GravityCompat.START);
            return;
        }
        // The hub is the last screen of the task, so leaving it closes the app.
        MyApplication.newAlertDialog_Builder2Theme(this).setIcon(R.drawable.exit)
                .setMessage(R.string.exit_confirmation)
                .setPositiveButton(R.string.YES, (dialog, which) -> {
                    // Raises IsExitingApp before finishAffinity, which finishes this activity and
                    // those below it with the same affinity.
                    MyApplication.IsExitingApp = true;
                    finishAffinity();
                })
                .setNegativeButton(R.string.NO, (dialog, which) -> dialog.dismiss()).create().show();
    }
}
