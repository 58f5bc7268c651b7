/*
 * Moves the global selection in MyApplication back to the previous meter, trying three levels in
 * order. First it tries the previous meter of the current flat. Next it tries the last meter of
 * the previous flat in the house. Last it tries the last meter of the last flat of the previous
 * house in the zone. doInBackground returns nothing. onPostExecute always relaunches
 * ChecksEditActivity with a left-to-right slide, so at the very first meter the same meter is
 * shown again.
 */
package kz.norvelor.NewApp.async;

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

public class Go2PrevMeterTask extends AsyncTask<Void, Void, Void> {

    ChecksEditActivity _context;

    public Go2PrevMeterTask(ChecksEditActivity current) {
        this._context = current;
    }

    @Override
    protected Void doInBackground(Void... params) {
        //#region 1 - Пробуем перейти на прeдыдущий счетчик в этой же квартире
        List<Meter> list = Settings.IMeterRepository.getMeterList(MyApplication.getCurrentFlat());
        if (list.size() > 1) {
            // Requires an index above 0. A meter at index 0, or one missing from the list (-1),
            // falls through to the flat level. With the current meter at index 2, the computed
            // index is 2 and get(1) becomes current.
            if (list.indexOf(MyApplication.getCurrentMeter()) > 0) {
                int nextMeterIndex = list.indexOf(MyApplication.getCurrentMeter()) == 0 ? list.size() : list.indexOf(MyApplication.getCurrentMeter());
                MyApplication.setCurrentMeter(list.get(nextMeterIndex - 1));
                return null;
            }
        }
        //#endregion
        //#region 2 - Пробуем перейти на прeдыдущую квартиру
        List<Flat> resultFlatList = FlatRepository.getFlatList(MyApplication.getCurrentHouse(), MyApplication.isCurrentNoChecks());
        if (resultFlatList.size() > 1) {
            if (resultFlatList.indexOf(MyApplication.getCurrentFlat()) > 0) {
                int nextFlatIndex = resultFlatList.indexOf(MyApplication.getCurrentFlat()) == 0 ? resultFlatList.size() : resultFlatList.indexOf(MyApplication.getCurrentFlat());
                Flat prevFlat = resultFlatList.get(nextFlatIndex - 1);
                MyApplication.setCurrentFlat(prevFlat);
                List<Meter> resultPrevFlatMeterList = Settings.IMeterRepository.getMeterList(prevFlat);
                // The previous flat's last meter becomes current, so stepping back continues from
                // the end of that flat. The flat's meter list must not be empty.
                MyApplication.setCurrentMeter(resultPrevFlatMeterList.get(resultPrevFlatMeterList.size() - 1));
                return null;
            }
        }
        //#endregion
        //#region 3 - Пробуем перейти на прeдыдущий дом
        List<House> resultHouseList = HouseRepository.getHouseList(MyApplication.getCurrentZone(), MyApplication.isCurrentNoChecks());
        if (resultHouseList.size() > 1) {
            if (resultHouseList.indexOf(MyApplication.getCurrentHouse()) > 0) {
                int nextHouseIndex = resultHouseList.indexOf(MyApplication.getCurrentHouse()) == 0 ? resultHouseList.size() : resultHouseList.indexOf(MyApplication.getCurrentHouse());
                House prevHouse = resultHouseList.get(nextHouseIndex - 1);
                MyApplication.setCurrentHouse(prevHouse);
                List<Flat> prevHouseFlatList = FlatRepository.getFlatList(MyApplication.getCurrentHouse(), MyApplication.isCurrentNoChecks());
                // The previous house's flats are read again. Its last flat, and then that flat's
                // last meter, become current, and both lists must be non-empty.
                Flat prevFlat = prevHouseFlatList.get(prevHouseFlatList.size() - 1);
                MyApplication.setCurrentFlat(prevFlat);
                List<Meter> resultPrevFlatMeterList = Settings.IMeterRepository.getMeterList(prevFlat);
                MyApplication.setCurrentMeter(resultPrevFlatMeterList.get(resultPrevFlatMeterList.size() - 1));
                return null;
            }
        }
        //#endregion

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // Runs after every doInBackground, including when no level moved.
        if (_context instanceof AppCompatActivity) {
            Intent intent = new Intent(_context, ChecksEditActivity.class);
            intent.putExtra("showKeyboard", false);
            _context.startActivity(intent);
            _context.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            _context.finish();
        }
    }
}
