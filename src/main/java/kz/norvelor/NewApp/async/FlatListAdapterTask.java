/*
 * Loads the flats of the current house off the UI thread and binds them to a RecyclerView, then
 * scrolls to the currently selected flat. The caller may pass a dialog or null; onPreExecute shows
 * it and onPostExecute dismisses it. doInBackground queries FlatRepository with the noChecks
 * filter. onPostExecute builds the adapter and installs a click listener that stores the chosen
 * flat in MyApplication, then opens either the single meter's edit screen or the meter list.
 */
package kz.norvelor.NewApp.async;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.Log;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.activities.ChecksEditActivity;
import kz.norvelor.NewApp.activities.FlatListActivity;
import kz.norvelor.NewApp.activities.MeterListActivity;
import kz.norvelor.NewApp.activities.adapters.FlatAdapter;
import kz.norvelor.NewApp.activities.adapters.ObjectAdapterOnItemClickListener;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.db.FlatRepository;
import kz.norvelor.NewApp.entities.Flat;
import kz.norvelor.NewApp.entities.Meter;

public class FlatListAdapterTask extends AsyncTask<Void, Void, List<Flat>> {

    RecyclerView _recyclerView;
    FlatListActivity _activity;
    private ProgressDialog _dialog;
    /**
     * Filter flag, passed unchanged to FlatRepository.getFlatList.
     */
    private boolean _no_Checks;
    FlatAdapter flatAdapter;

    public FlatListAdapterTask(FlatListActivity activity, ProgressDialog dialog, RecyclerView recyclerView, boolean noChecks) {
        this._activity = activity;
        this._dialog = dialog;
        this._recyclerView = recyclerView;
        this._no_Checks = noChecks;
    }

    @Override
    protected void onPreExecute() {
        // A null dialog from the caller is replaced here, so the show and dismiss calls always
        // have a dialog to work on.
        if (_dialog == null) {
            _dialog = new ProgressDialog(_activity);
        }

        _dialog.setCancelable(false);
        _dialog.setMessage(_activity.getString(R.string.please_wait));
        _dialog.show();
    }

    @Override
    protected List<Flat> doInBackground(Void... params) {
        return FlatRepository.getFlatList(MyApplication.getCurrentHouse(), this._no_Checks);
    }

    @Override
    protected void onPostExecute(List<Flat> result) {
        if (_dialog != null) {
                _dialog.dismiss();
        }
        // Kept in a local variable so that the scroll below can call scrollToPositionWithOffset on
        // it.
        LinearLayoutManager mLayoutmanager = new LinearLayoutManager(_activity);
        _recyclerView.setLayoutManager(mLayoutmanager);

        flatAdapter = new FlatAdapter(_activity, result);
        _recyclerView.setAdapter(flatAdapter);

        //ПЕРЕИТИ НА ВЫБРАННЫЙ ЭЛЕМЕНТ В СПИСКЕ
        int position;
        // MyApplication.getCurrentFlat() must be non-null here. A result of -1 leaves the list at
        // its starting position. Any other result puts that row at the top edge, with offset 0.
        if ((position = flatAdapter.findPositionByFlatId(MyApplication.getCurrentFlat().getId())) != -1)
            mLayoutmanager.scrollToPositionWithOffset(position, 0);

        flatAdapter.setFlatAdapterOnItemClickListener(new ObjectAdapterOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Stored in a static field before the lookup, so the position is kept even if the
                // lookup below throws.
                MyApplication.FlatListPosition = position;

                try {
                    MyApplication.setCurrentFlat(flatAdapter.getItem(position));

                    // Перейти к счетчику (если их в квартире более одного, то перейти к списку)
                    List<Meter> result = Settings.IMeterRepository.getMeterList(MyApplication.getCurrentFlat());
                    // Exactly one meter skips the list: that meter becomes current and the edit
                    // screen opens. Zero meters and several meters both open the meter list.
                    if (result.size() == 1) {
                        MyApplication.setCurrentMeter(result.get(0));
                        _activity.startActivity(new Intent(_activity, ChecksEditActivity.class));
                    } else _activity.startActivity(new Intent(_activity, MeterListActivity.class));
                } catch (Exception e) {
                    // A failure in the lookups or in starting the activity is logged and shown
                    // through the activity instead of escaping the click handler.
                    Log.e("METERAPP", e.getMessage(), e);
                    _activity.showMessage(e.getMessage());
                }
            }
        });
    }
}
