/*
 * Loads the current flat's meters on a background thread and binds them to the activity's
 * RecyclerView while a non-cancellable progress dialog is shown. doInBackground fetches the meters
 * and caches the account's typical cases on the activity. When both lists are non-empty, it
 * attaches each meter's check info. onPostExecute dismisses the dialog, hands the list to the
 * activity and a new MeterAdapter, wires taps to ChecksEditActivity, and finally signals
 * onActivityLoaded.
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
import kz.norvelor.NewApp.activities.MeterListActivity;
import kz.norvelor.NewApp.activities.adapters.MeterAdapter;
import kz.norvelor.NewApp.activities.adapters.ObjectAdapterOnItemClickListener;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.entities.Meter;
import kz.norvelor.NewApp.entities.vo.TypicalCase;

public class MeterListAdapterTask extends AsyncTask<Void, Void, List<Meter>> {
    RecyclerView _recyclerView;
    MeterAdapter meterAdapter;
    MeterListActivity _activity;
    private ProgressDialog _dialog;

    public MeterListAdapterTask(MeterListActivity activity, ProgressDialog dialog, RecyclerView recyclerView) {
        _activity = activity;
        _dialog = dialog;
        _recyclerView = recyclerView;
    }

    @Override
    protected void onPreExecute() {
        // A caller may pass null, so a dialog is created here; it stays up until onPostExecute
        // dismisses it.
        if (_dialog == null)
            _dialog = new ProgressDialog(_activity);
        _dialog.setCancelable(false);
        _dialog.setMessage(_activity.getString(R.string.please_wait));
        _dialog.show();
    }

    @Override
    protected List<Meter> doInBackground(Void... voids) {
        List<Meter> meterList = Settings.IMeterRepository.getMeterList(MyApplication.getCurrentFlat());
        try {
            if (_activity instanceof MeterListActivity) {
                // Typical cases are queried only while the activity's field is null, so any
                // non-null result, even an empty list, is reused by later runs.
                if (_activity.accountTypicalCases == null)
                    _activity.accountTypicalCases = Settings.ITypicalCaseRepository.getAccountTypicalCases();
                List<TypicalCase> accountTypicalCases = _activity.accountTypicalCases;
                // Check info costs one getMeterChecks query per meter and is loaded only when
                // there is at least one meter and one typical case; otherwise the meters are
                // returned without it.
                if (meterList.size() > 0 && accountTypicalCases != null && accountTypicalCases.size() > 0) {
                    for (Meter meter : meterList) {
                        meter.setCheckInfoList(Settings.IMeterRepository.getMeterChecks(meter.getId(), meter.getAccountId()));
                    }
                }
            }
            return meterList;
        } catch (Exception ex) {
            // Any failure is wrapped unchecked, so onPostExecute is not reached for that run.
            throw new RuntimeException(ex);
        }
    }

    @Override
    protected void onPostExecute(List<Meter> result) {
        try {
            if (_dialog != null) {
                _dialog.dismiss();
            }
            // Установите адаптер и другие настройки RecyclerView
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(_activity);
            _recyclerView.setLayoutManager(linearLayoutManager);
            // The activity keeps the same list the adapter shows; PicturesSaveTask later iterates
            // it.
            _activity.meterList = result;
            // Инициализация MeterAdapter
            meterAdapter = new MeterAdapter(_activity, result);
            _recyclerView.setAdapter(meterAdapter);

            // устанавливаем слушатель нажатия на элемент
            meterAdapter.setMetersAdapterOnItemClickListener(new ObjectAdapterOnItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    // The position is stored before the lookup, so it is recorded even when
                    // getItem or the activity launch fails.
                    MyApplication.MeterListPosition = position;
                    try {
                        MyApplication.setCurrentMeter(meterAdapter.getItem(position));
                        _activity.startActivity(new Intent(_activity, ChecksEditActivity.class));
                    } catch (Exception ex) {
                        Log.e("NORVELOR", ex.getMessage(), ex);
                        _activity.showMessage(ex.getMessage());
                    }
                }
            });
            // Runs only after the layout manager, adapter and click listener are installed.
            _activity.onActivityLoaded();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }
}
