/*
 * Moves the global selection in MyApplication forward to the next meter, trying three levels in
 * order. First it tries the next meter of the current flat. Next it tries the first meter of the
 * next flat in the house. Last it tries the first meter of the first flat of the next house in the
 * zone. doInBackground returns true at the first level that moves and false when the current item
 * is last at every level. Only on true does onPostExecute relaunch ChecksEditActivity with a
 * right-to-left slide and finish the current screen.
 */
package kz.norvelor.NewApp.async;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;

import androidx.appcompat.app.AppCompatActivity;

import java.util.List;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.activities.ChecksEditActivity;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.db.FlatRepository;
import kz.norvelor.NewApp.db.HouseRepository;
import kz.norvelor.NewApp.entities.Flat;
import kz.norvelor.NewApp.entities.House;
import kz.norvelor.NewApp.entities.Meter;

public class Go2NextMeterTask extends AsyncTask<Void, Void, Boolean> {

    private ProgressDialog _progress;
    ChecksEditActivity _context;

    public Go2NextMeterTask(ChecksEditActivity context) {
        this._context = context;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        //#region 1 - Пробуем перейти на следующий счетчик в этой же квартире
        List<Meter> list = Settings.IMeterRepository.getMeterList(MyApplication.getCurrentFlat());
        // A flat with one meter or none has no next meter, so the search falls through to the flat
        // level.
        if (list.size() > 1) {
            // A meter advances only when its index is below the last. With 3 meters and the
            // current at index 1, the next index is 2. At index 2 the check fails and the search
            // moves on to flats. If the current meter is not in the list, indexOf gives -1, so the
            // first meter is chosen.
            if (list.indexOf(MyApplication.getCurrentMeter()) < list.size() - 1) {
                int nextMeterIndex = list.indexOf(MyApplication.getCurrentMeter()) == list.size() - 1 ? 0 : list.indexOf(MyApplication.getCurrentMeter()) + 1;
                MyApplication.setCurrentMeter(list.get(nextMeterIndex));
                return true;
            }
        }
        //#endregion
        //#region 2 - Пробуем перейти на следующую квартиру
        List<Flat> resultFlatList = FlatRepository.getFlatList(MyApplication.getCurrentHouse(), MyApplication.isCurrentNoChecks());
        if (resultFlatList.size() > 1) {
            if (resultFlatList.indexOf(MyApplication.getCurrentFlat()) < resultFlatList.size() - 1) {
                int nextFlatIndex = resultFlatList.indexOf(MyApplication.getCurrentFlat()) == resultFlatList.size() - 1 ? 0 : resultFlatList.indexOf(MyApplication.getCurrentFlat()) + 1;
                Flat nextFlat = resultFlatList.get(nextFlatIndex);
                MyApplication.setCurrentFlat(nextFlat);
                List<Meter> resultNextFlatMeterList = Settings.IMeterRepository.getMeterList(nextFlat);
                // get(0) requires the next flat to have at least one meter. An empty list throws
                // IndexOutOfBoundsException on the background thread.
                MyApplication.setCurrentMeter(resultNextFlatMeterList.get(0));
                return true;
            }
        }
        //#endregion
        //#region 3 - Пробуем перейти на следующий дом
        List<House> resultHouseList = HouseRepository.getHouseList(MyApplication.getCurrentZone(), MyApplication.isCurrentNoChecks());
        if (resultHouseList.size() > 1) {
            if (resultHouseList.indexOf(MyApplication.getCurrentHouse()) < resultHouseList.size() - 1) {
                int nextHouseIndex = resultHouseList.indexOf(MyApplication.getCurrentHouse()) == resultHouseList.size() - 1 ? 0 : resultHouseList.indexOf(MyApplication.getCurrentHouse()) + 1;
                House nextHouse = resultHouseList.get(nextHouseIndex);
                MyApplication.setCurrentHouse(nextHouse);
                // Flats are read again for the house that was just made current, and its first
                // flat and that flat's first meter are selected.
                List<Flat> nextHouseFlatList = FlatRepository.getFlatList(MyApplication.getCurrentHouse(), MyApplication.isCurrentNoChecks());
                Flat nextFlat = nextHouseFlatList.get(0);
                MyApplication.setCurrentFlat(nextFlat);
                List<Meter> resultNextFlatMeterList = Settings.IMeterRepository.getMeterList(nextFlat);
                MyApplication.setCurrentMeter(resultNextFlatMeterList.get(0));
                return true;
            }
        }
        //#endregion

        return false;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        // A false result leaves the current screen unchanged.
        if (result) {
            if (_context instanceof AppCompatActivity) {
                Intent intent = new Intent(_context, ChecksEditActivity.class);
                intent.putExtra("showKeyboard", false);
                _context.startActivity(intent);
                // The slide animation is set after startActivity. finish removes the old screen,
                // so the back stack does not grow with each step.
                _context.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                _context.finish();
            }
        }
    }
}
