/*
 * Prepares and shows the zone list for the current controller and period. doInBackground first
 * rewrites zone names in the Tasks table for the mode that MyApplication.isStreetZone selects,
 * then loads the zones from ZoneRepository. onPostExecute binds them to the RecyclerView, scrolls
 * to the current zone and handles item clicks that open HouseListActivity. Both modes use the
 * Stored_TP_Name column: street mode saves the original TP names there and overwrites TP_name with
 * street names, and TP mode copies the saved names back.
 */
package kz.norvelor.NewApp.async;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.activities.BaseActivity;
import kz.norvelor.NewApp.activities.HouseListActivity;
import kz.norvelor.NewApp.activities.adapters.ObjectAdapterOnItemClickListener;
import kz.norvelor.NewApp.activities.adapters.ZoneAdapter;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.core.utils.DateUtil;
import kz.norvelor.NewApp.core.utils.ToastUtil;
import kz.norvelor.NewApp.db.ZoneRepository;
import kz.norvelor.NewApp.db.helpers.RepositoryHelper;
import kz.norvelor.NewApp.entities.Zone;

public class ZoneListAdapterTask extends AsyncTask<Void, Void, List<Zone>> {

    BaseActivity _activity;
    /**
     * May be passed as null, in which case onPreExecute creates one.
     */
    ProgressDialog _dialog;
    RecyclerView _recyclerView;
    /**
     * Passed unchanged to ZoneRepository.getZoneList.
     */
    boolean _no_Checks;

    public ZoneListAdapterTask(BaseActivity activity, ProgressDialog dialog, RecyclerView recyclerView, boolean no_Checks) {
        _activity = activity;
        _dialog = dialog;
        _recyclerView = recyclerView;
        _no_Checks = no_Checks;
    }

    @Override
    protected void onPreExecute() {
        if (_dialog == null) {
            _dialog = new ProgressDialog(_activity);
        }
        _dialog.setCancelable(false);
        _dialog.setMessage(_activity.getString(R.string.please_wait));
        _dialog.show();
    }

    @Override
    protected List<Zone> doInBackground(Void... params) {
        if (MyApplication.isStreetZone()) {
            streetZoneUpdate();
        }
        else {
            tpZoneUpdate();
        }

        return ZoneRepository.getZoneList(_no_Checks);
    }

    private void streetZoneUpdate(){
        // The column is added outside the transaction, so it exists before either update statement
        // runs and before tpZoneUpdate looks for it.
        if (!RepositoryHelper.checkIfColumnExists("Tasks", "Stored_TP_Name"))
            RepositoryHelper.executeNonQuery("alter table Tasks add column Stored_TP_Name nvarchar(20) null ");

        String sql;
        SQLiteDatabase database = RepositoryHelper.getDatabase();
        try {
            database.beginTransaction();
            // keep the original TP name so it can be restored later
            sql = "update Tasks set Stored_TP_Name = ifnull(TP_name, '') where Controller_ID = ? and Period_ID = ? and Stored_TP_Name is null";
            RepositoryHelper.executeNonQuery(sql, new String[]{String.valueOf(MyApplication.getCurrentController().getControllerId()), String.valueOf(MyApplication.getCurrentPeriod().getId())});

            // Street names are cut to 20 characters. Tasks with negative IDs get 19 characters
            // plus a trailing asterisk unless the street name already ends in one, e.g. Task_ID -3
            // on Abai becomes Abai*. Rows whose TP_name already equals the first 20 characters of
            // the street name are skipped.
            sql = "update Tasks set TP_name = case when Task_ID < 0 and substr(Street_Name, length(Street_Name), 1) != '*' " +
                    " then substr(Street_Name, 1, 19) || '*' " +
                    " else substr(Street_Name, 1, 20) " +
                    "end where Controller_ID = ? and Period_ID = ? and ifnull(TP_name, '') <>  ifnull(substr(Street_Name, 1, 20), '')";
            RepositoryHelper.executeNonQuery(sql, new String[]{String.valueOf(MyApplication.getCurrentController().getControllerId()), String.valueOf(MyApplication.getCurrentPeriod().getId())});

            database.setTransactionSuccessful();
            database.endTransaction();
        } catch (Throwable e) {
            if (database.inTransaction()) {
                database.endTransaction();
            }
            Log.e("NORVELOR", e.getMessage(), e);
            _activity.showMessage(e.getMessage());
        } finally {
            if (database.inTransaction()) {
                database.endTransaction();
            }
        }
    }

    private void tpZoneUpdate(){
        String sql;
        SQLiteDatabase database = RepositoryHelper.getDatabase();

        // Without the column nothing has been saved, so there is nothing to restore.
        if (!RepositoryHelper.checkIfColumnExists("Tasks", "Stored_TP_Name"))
            return;

        try {
            database.beginTransaction();
            // Only rows whose saved name differs from the current one are rewritten.
            // Stored_TP_Name is kept, and because it is no longer null, a later switch to street
            // mode does not overwrite it.
            sql = "update Tasks set TP_name = Stored_TP_Name where Controller_ID = ? and Period_ID = ?" +
                    " and Stored_TP_Name is not null and ifnull(TP_name, '') <> Stored_TP_Name";
            RepositoryHelper.executeNonQuery(sql, new String[]{String.valueOf(MyApplication.getCurrentController().getControllerId()), String.valueOf(MyApplication.getCurrentPeriod().getId())});

            database.setTransactionSuccessful();
            database.endTransaction();
        } finally {
            if (database.inTransaction()) {
                database.endTransaction();
            }
        }
    }
    @Override
    protected void onPostExecute(List<Zone> zones) {

        try {
            if (_dialog != null && _dialog.isShowing()) {
                _dialog.dismiss();
            }
        } catch (Exception ex) {
            Log.e("NORVELOR", ex.getMessage(), ex);
            // A failure to dismiss is logged and rethrown, which stops the list setup.
            throw new RuntimeException(ex);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(_activity);
        _recyclerView.setLayoutManager(layoutManager);

        final ZoneAdapter zoneAdapter = new ZoneAdapter(_activity, zones);
        _recyclerView.setAdapter(zoneAdapter);

        // Scrolls the current zone to the top when the adapter finds its ID; -1 means the zone is
        // not in this list.
        int position = zoneAdapter.findPositionByZoneId(MyApplication.getCurrentZone().getId());
        if (position != -1)
            layoutManager.scrollToPositionWithOffset(position, 0);

        zoneAdapter.setListener(new ObjectAdapterOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The clicked position is recorded before the item is read, so it is kept even if
                // opening the zone fails.
                MyApplication.ZoneListPosition = position;
                try {
                    Zone zone = zoneAdapter.getItem(position);
                    MyApplication.setCurrentZone(zone);
                    // A future start date shows a warning first, and in that case the next screen
                    // opens from the dialog button instead of here.
                    if (checkDate(zone)) {
                        startNextActivity(zone);
                    }
                } catch (Throwable e) {
                    Log.e("NORVELOR", e.getMessage(), e);
                    ToastUtil.showText(_activity.getApplicationContext(), e.getClass().getName() + " " + e.getMessage());
                }
            }
        });
    }

    /**
     * Returns false only when the zone's start date is later than now, after showing a
     * non-cancellable dialog whose OK button still opens the zone, so the check warns but never
     * blocks.
     */
    private boolean checkDate(final Zone curZone) {
        boolean result = true;
        if (DateUtil.after(curZone.getStartDate(), DateUtil.now())) {
            MyApplication.newAlertDialog_Builder2Theme(_activity)
                    .setMessage(R.string.tp_start_date_less_than_now)
                    .setCancelable(false)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            startNextActivity(curZone);
                        }
                    }).create().show();

            result = false;
        }

        return result;
    }

    private void startNextActivity(Zone zone) {
        // Sets the bad-checks flag from whether the zone name ends in an asterisk, the same marker
        // street mode writes into TP_name.
        MyApplication.setBadChecks(zone.getName().endsWith("*"));
        Intent intent = new Intent(_activity, HouseListActivity.class);
        _activity.startActivity(intent);
    }
}
