/*
 * Loads the houses of the current zone in the background and binds them to a RecyclerView,
 * scrolling to the current house. On a click the chosen house becomes current, and the handler
 * skips any list screen that would show only one entry. A house with one flat makes that flat
 * current and opens either its single meter's edit screen or the meter list. Any other house opens
 * the flat list.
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
import kz.norvelor.NewApp.activities.HouseListActivity;
import kz.norvelor.NewApp.activities.MeterListActivity;
import kz.norvelor.NewApp.activities.adapters.HouseAdapter;
import kz.norvelor.NewApp.activities.adapters.ObjectAdapterOnItemClickListener;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.db.FlatRepository;
import kz.norvelor.NewApp.db.HouseRepository;
import kz.norvelor.NewApp.entities.Flat;
import kz.norvelor.NewApp.entities.House;
import kz.norvelor.NewApp.entities.Meter;

public class HouseListAdapterTask extends AsyncTask<Void, Void, List<House>> {

    RecyclerView _recyclerView;
    HouseListActivity _activity;
    private ProgressDialog _dialog;
    /**
     * Used only for the initial house query. The click handler reads
     * MyApplication.isCurrentNoChecks() instead.
     */
    private boolean _no_Checks;
    HouseAdapter houseAdapter;

    public HouseListAdapterTask(HouseListActivity activity, ProgressDialog dialog, RecyclerView recyclerView, boolean noChecks) {
        this._activity = activity;
        this._dialog = dialog;
        this._recyclerView = recyclerView;
        this._no_Checks = noChecks;
    }

    @Override
    protected void onPreExecute() {
        // A null dialog from the caller is replaced, so show and dismiss always have a dialog to
        // work on.
        if (_dialog == null) {
            _dialog = new ProgressDialog(_activity);
        }

        _dialog.setCancelable(false);
        _dialog.setMessage(_activity.getString(R.string.please_wait));
        _dialog.show();
    }

    @Override
    protected List<House> doInBackground(Void... params) {
        return HouseRepository.getHouseList(MyApplication.getCurrentZone(), this._no_Checks);
    }

    @Override
    protected void onPostExecute(List<House> result) {
        if (_dialog != null) {
                _dialog.dismiss();
        }

        LinearLayoutManager mLayoutmanager = new LinearLayoutManager(_activity);
        _recyclerView.setLayoutManager(mLayoutmanager);

        houseAdapter = new HouseAdapter(_activity, result);
        _recyclerView.setAdapter(houseAdapter);

        //ПЕРЕИТИ НА ВЫБРАННЫЙ ЭЛЕМЕНТ В СПИСКЕ
        int position;
        // The current house must be non-null. A result of -1 leaves the list at its starting
        // position; otherwise that row is scrolled to the top edge.
        if ((position = houseAdapter.findPositionByHouseId(MyApplication.getCurrentHouse().getId())) != -1)
            mLayoutmanager.scrollToPositionWithOffset(position, 0);

        houseAdapter.setHouseAdapterOnItemClickListener(new ObjectAdapterOnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Stored in a static field before the lookup, so it is kept even if the lookup
                // throws.
                MyApplication.HouseListPosition = position;

                try {
                    House selected = houseAdapter.getItem(position);
                    MyApplication.setCurrentHouse(selected);

                    //  Переход к списку квартир или к счетчикам (если в доме одна квартира)
                    List<Flat> result = FlatRepository.getFlatList(selected, MyApplication.isCurrentNoChecks());
                    // Exactly one flat makes that flat current. Zero flats and several flats both
                    // open the flat list.
                    if (result.size() == 1) {
                        MyApplication.setCurrentFlat(result.get(0));

                        // Перейти к счетчику (если их в квартире более одного, то перейти к списку)
                        List<Meter> result1 = Settings.IMeterRepository.getMeterList(MyApplication.getCurrentFlat());
                        // Same rule as the flat list: a single meter opens its edit screen, and
                        // any other count opens the meter list.
                        if (result1.size() == 1) {
                            MyApplication.setCurrentMeter(result1.get(0));
                            _activity.startActivity(new Intent(_activity, ChecksEditActivity.class));
                        } else {
                            _activity.startActivity(new Intent(_activity, MeterListActivity.class));
                        }
                    } else {
                        _activity.startActivity(new Intent(_activity, FlatListActivity.class));
                    }
                } catch (Exception e) {
                    // Any failure in the lookups or in starting an activity is logged and shown
                    // through the activity.
                    Log.e("METERAPP", e.getMessage(), e);
                    _activity.showMessage(e.getMessage());
                }
            }
        });
    }
}
