/*
 * Prepares the meter check editing screen in three phases. onPreExecute hides navigation and
 * panels, animates the main menu out and fills the meter header from the current meter and zone.
 * doInBackground loads the meter's checks, the typical cases and the meter, flat and house lists
 * that decide whether previous and next buttons apply. onPostExecute fills the spinner and checks,
 * sets visibility and animates the menu back in. State is read from MyApplication's current zone,
 * house, flat and meter and written straight into ChecksEditActivity fields.
 */
package kz.norvelor.NewApp.async;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.AsyncTask;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.location.LocationServices;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.Utilities;
import kz.norvelor.NewApp.activities.ChecksEditActivity;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.core.utils.DateUtil;
import kz.norvelor.NewApp.core.utils.StringUtil;
import kz.norvelor.NewApp.db.AccountNotifyRepository;
import kz.norvelor.NewApp.db.FlatRepository;
import kz.norvelor.NewApp.db.HouseRepository;
import kz.norvelor.NewApp.entities.CheckInfo;
import kz.norvelor.NewApp.entities.Flat;
import kz.norvelor.NewApp.entities.House;
import kz.norvelor.NewApp.entities.Meter;
import kz.norvelor.NewApp.entities.vo.TypicalCase;

public class ChecksEditInitTask extends AsyncTask<Void, Void, Void> {
    private ChecksEditActivity _context;
    private List<TypicalCase> _typicalCases;
    /**
     * Both flags default to false and are set only in doInBackground, so any failure there leaves
     * both navigation buttons hidden.
     */
    private boolean _hasNextButton;
    private boolean _hasPrevButton;
    
    public ChecksEditInitTask(ChecksEditActivity activity) {
        _context = activity;
    }
    
    @Override
    protected void onPreExecute() {
        // Navigation stays hidden until doInBackground has decided which neighbours exist.
        _context.getNextButton.setVisibility(View.INVISIBLE);
        _context.getPreviousButton.setVisibility(View.INVISIBLE);
        _context.findViewById(R.id.layoutPrevs).setVisibility(View.GONE);
        _context.findViewById(R.id.chek_panel).setVisibility(View.GONE);
        _context.findViewById(R.id.btnDelete).setVisibility(View.GONE);
        _context.getInputTCErrorTPButton.setVisibility(View.GONE);
        _context.getTypicalCaseDescButton.setVisibility(View.GONE);
        _context.currentAccountNotify =
                AccountNotifyRepository.getAccountNotify(MyApplication.getCurrentMeter().getAccountId());
    
        // The notify button appears only when a record exists and its text is not empty.
        if (_context.currentAccountNotify.isEmpty() || "".equals(_context.currentAccountNotify.getNotify()))
            _context.getNotifyButton.setVisibility(View.INVISIBLE);
        else
            _context.getNotifyButton.setVisibility(View.VISIBLE);
        
        final View mainMenu = _context.findViewById(R.id.main_menu);

        // Fades and shrinks the menu over 500 ms and sets it to GONE at the end; onPostExecute
        // reverses this.
        mainMenu.animate()
                .alpha(0.0f)
                .scaleX(0.0f)
                .scaleY(0.0f)
                .setDuration(500)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        mainMenu.setVisibility(View.GONE);
                    }
                })
                .start();
        _context.meter = MyApplication.getCurrentMeter();
        _context.utility_icon.setImageResource(Utilities.getUtilityImageId(_context.meter.getUtilityCode()));
        _context.factory_number.setText(_context.meter.getFactoryNumber());
        _context.meter_type_name.setText(_context.meter.getMeterType().getName());
        _context.account_name.setText(_context.meter.getAccountName() + ", " + _context.meter.getAgreementNum());
        // The address starts with the house id text, and the flat marker and number are appended
        // only when a flat number exists; e.g. id 5 with flat 12 gives "5 кв 12".
        String strAdress = _context.meter.getHouse().getId().toString();
        if (_context.meter.getFlatNum() != null && _context.meter.getFlatNum().length() != 0){
            strAdress = strAdress + " кв " + _context.meter.getFlatNum();
        }
        // Newlines become spaces, and a line break is added after each semicolon.
        strAdress = strAdress.replaceAll("\n", " ").replaceAll(";", ";\n");
        // A trailing flat marker with nothing after it is cut off, along with everything from its
        // last occurrence.
        if (strAdress.endsWith(" кв ")) {
            _context.address_CheckEdit.setText(strAdress.substring(0, strAdress.lastIndexOf(" кв ")));
        } else {
            _context.address_CheckEdit.setText(strAdress);
        }
    
        SimpleDateFormat planDateFormatter =
                new SimpleDateFormat(DateUtil.FORMAT_DATE_SHORT_2_CAPTION, Locale.US);
        // Zones planned by a single date show only the start date; otherwise the text is
        // start-finish in the short caption format.
        String strPlanDates = planDateFormatter.format(
                MyApplication.getCurrentZone().getStartDate()) + ((!MyApplication.isZoneByDate())
                ? "-" + planDateFormatter.format(MyApplication.getCurrentZone().getFinishDate())
                : "");
        _context.mPlan.setText(strPlanDates);
        // Street zones use the stored TP name; onPostExecute chooses the same way when setting the
        // layout visibility.
        _context.tp_name.setText(
                MyApplication.isStreetZone() ? _context.meter.getStoredTPName() : _context.meter.getTPName()
        );
        _context.point_name.setText(_context.meter.getPointName());
        
        if (!_context.meter.getAccountComments().isEmpty()) {
            _context.Account_Comments.setText(_context.meter.getAccountComments());
        }
        
        // A blank seat name falls back to the home text after the same caption prefix.
        if (!StringUtil.isNullOrWhiteSpace(_context.meter.getSeatName()))
            _context.seat_name.setText(
                    _context.
                            getString(R.string.fitting_position)
                    + _context.meter.getSeatName()
            );
        else
            _context.seat_name.setText(
                    _context.getString(R.string.fitting_position) + _context.getString(R.string.home)
            );
        
        _context.fusedLocationClient = LocationServices.getFusedLocationProviderClient(_context);
        
        
        _context.getTime();
    }
    
    @Override
    protected Void doInBackground(Void... voids) {
        try {
            // Runs on the worker thread; the list stored on the activity is what fillChecks reads
            // later in onPostExecute.
            _context.setCheckInfoList(Settings.IMeterRepository.getMeterChecks(MyApplication.getCurrentMeter().getId(), MyApplication.getCurrentMeter().getAccountId()));
            // With BLE enabled, only the first check's data source id is taken; the loop breaks
            // after one pass and does nothing on an empty list.
            if (MyApplication.isEnabledBLE()){
                for (CheckInfo e : _context.getCheckInfoList()){
                    _context.setDataSource_ID(e.DataSource_ID);
                    break;
                }
            }
    
    
            _typicalCases = Settings.ITypicalCaseRepository.getTypicalCases();
            
            List<Meter> meters = Settings.IMeterRepository.getMeterList(MyApplication.getCurrentFlat());
    
            // Next applies at the first level with a later item: meter within flat, then flat
            // within house, then house within zone. With meters [A,B,C] and C current, index 2 is
            // not below 2, so the flat list decides. An absent item has index -1, which counts as
            // having a next one whenever the list has two or more entries.
            if (meters.size() > 1 &&
                    meters.indexOf(MyApplication.getCurrentMeter()) < meters.size() - 1) {
                _hasNextButton = true;
            } else {
                List<Flat> flats =
                        FlatRepository.getFlatList(MyApplication.getCurrentHouse(),
                                MyApplication.isCurrentNoChecks());
                if (flats.size() > 1 &&
                        flats.indexOf(MyApplication.getCurrentFlat()) < flats.size() - 1) {
                    _hasNextButton = true;
                } else {
                    List<House> houses = HouseRepository.getHouseList(MyApplication.getCurrentZone(),
                            MyApplication.isCurrentNoChecks());
                    if (houses.size() > 1 &&
                            houses.indexOf(MyApplication.getCurrentHouse()) < houses.size() - 1)
                        _hasNextButton = true;
                }
            }
    
            // Previous mirrors this with index above 0, querying the flat and house lists again
            // instead of reusing them; an index of -1 never counts.
            if (meters.size() > 1 &&
                    meters.indexOf(MyApplication.getCurrentMeter()) > 0) {
                _hasPrevButton = true;
            } else {
                List<Flat> flats =
                        FlatRepository.getFlatList(MyApplication.getCurrentHouse(),
                                MyApplication.isCurrentNoChecks());
                if (flats.size() > 1 &&
                        flats.indexOf(MyApplication.getCurrentFlat()) > 0) {
                    _hasPrevButton = true;
                } else {
                    List<House> houses = HouseRepository.getHouseList(MyApplication.getCurrentZone(),
                            MyApplication.isCurrentNoChecks());
                    if (houses.size() > 1 &&
                            houses.indexOf(MyApplication.getCurrentHouse()) > 0) {
                        _hasPrevButton = true;
                    }
                }
            }
            
        } catch (Exception exception) {
            Log.e("NORVELOR", exception.getMessage(), exception);
            // After an error the flags stay false, _typicalCases may remain null, and
            // onPostExecute still runs.
            _context.showMessage(exception.getMessage());
        }
        
        return null;
    }
    
    @Override
    protected void onPostExecute(Void ignoredResult) {
        try {
            _context.getSaveButton.setEnabled(false);
            ((TextView) _context.getSaveButton.findViewById(R.id.custom_button_TextView)).setTextColor(_context.getResources().getColor(R.color.green));

            _context.fillTypicalCasesSpinner(_context.getTypicalCasesSpinner, _typicalCases,
                    MyApplication.getCurrentMeter().getTypicalCase());
    
            if (_context.meter.getPointName() != null && !_context.meter.getPointName().isEmpty()) {
                _context.point_name_layout.setVisibility(View.VISIBLE);
            } else {
                _context.point_name_layout.setVisibility(View.GONE);
            }

            String tpName = MyApplication.isStreetZone() ? _context.meter.getStoredTPName() : _context.meter.getTPName();
            if (tpName != null && !tpName.isEmpty()) {
                _context.tp_name_layout.setVisibility(View.VISIBLE);
            } else {
                _context.tp_name_layout.setVisibility(View.GONE);
            }
            
            // INVISIBLE keeps the button's space in the layout, unlike GONE.
            if (!MyApplication.isCheckImageLoadEnabled()) {
                _context.getCheckImageLoadButton.setVisibility(View.VISIBLE);
            } else {
                _context.getCheckImageLoadButton.setVisibility(View.INVISIBLE);
            }
    
            if (_hasPrevButton)
                _context.getPreviousButton.setVisibility(View.VISIBLE);
            else
                _context.getPreviousButton.setVisibility(View.INVISIBLE);
    
            if (_hasNextButton)
                _context.getNextButton.setVisibility(View.VISIBLE);
            else
                _context.getNextButton.setVisibility(View.INVISIBLE);
            
            final View mainMenu = _context.findViewById(R.id.main_menu);
            
            // Restores the menu hidden in onPreExecute, making it visible at animation start so
            // the grow-in can be seen.
            mainMenu.animate()
                    .alpha(1.0f)
                    .scaleX(1.0f)
                    .scaleY(1.0f)
                    .setDuration(500)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationStart(Animator animation) {
                            super.onAnimationStart(animation);
                            mainMenu.setVisibility(View.VISIBLE);
                        }
                    })
                    .start();
    
            _context.fillChecks();
    
            if (MyApplication.showMeterPrecision()) {
                ((TextView) _context.findViewById(R.id.tvPrec)).setText("");
                StringBuilder strPrecision = new StringBuilder();
                // Precision label: the left digit count, or the overall precision when that count
                // is 0 or less, then the right digit count if positive. Left 6 and right 2 give
                // "(6, 2)"; left 0, precision 5 and right 0 give "(5)".
                if (MyApplication.getCurrentMeter().getLeftDigitCount() > 0)
                    strPrecision.append("(").append(MyApplication.getCurrentMeter().getLeftDigitCount());
                else
                    strPrecision.append("(").append(MyApplication.getCurrentMeter().getPrecision());
    
                if (MyApplication.getCurrentMeter().getRightDigitCount() > 0)
                    strPrecision
                            .append(", ")
                            .append(MyApplication.getCurrentMeter().getRightDigitCount());
    
                strPrecision.append(")");
                ((TextView) _context.findViewById(R.id.tvPrec)).setText(strPrecision.toString());
            }
    
            _context.setCurrentTransCoefValText(_context.meter.getCurrentTransCoefValue());
            _context.setVoltageTransCoefValText(_context.meter.getVoltageTransCoefValue());
    
            // Edit visibility follows the meter's typical case, and only afterwards is the check
            // panel hidden in onPreExecute shown.
            _context.setCheckEditsVisibility(MyApplication.getCurrentMeter().getTypicalCase());
            _context.findViewById(R.id.chek_panel).setVisibility(View.VISIBLE);
    
            _context.isValidDate();
            _context.indicateChecksHasPhoto();
        } catch (Exception exception) {
            Log.e("NORVELOR", exception.getMessage(), exception);
            _context.showMessage(exception.getMessage());
        } finally {
            // Runs even after an exception, so the activity always gets its loaded callback.
            _context.onActivityLoaded();
        }
    }
}
