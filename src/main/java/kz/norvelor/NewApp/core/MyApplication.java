/*
 * Keeps process-wide state for the app in static fields: the chosen controller, zone, house, flat,
 * meter and period, plus flags and server time that are cached from SharedPreferences. The getters
 * for selections build an empty placeholder when nothing is set. defaultCurrentFactory copies
 * stored settings into the cached flags and into Settings, sets the database path, schedules the
 * periodic send worker when enabled, and then calls RepositoryHelper.changeInstance. The same
 * instance binds to or starts the location service, helps request runtime permissions and builds a
 * device identifier.
 */
package kz.norvelor.NewApp.core;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.work.Constraints;
import androidx.work.Data;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import kz.norvelor.NewApp.R;
import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.activities.ChecksEditActivity;
import kz.norvelor.NewApp.async.SendDataWorker;
import kz.norvelor.NewApp.core.utils.DateUtil;
import kz.norvelor.NewApp.db.PeriodRepository;
import kz.norvelor.NewApp.db.helpers.RepositoryHelper;
import kz.norvelor.NewApp.entities.Controller;
import kz.norvelor.NewApp.entities.Flat;
import kz.norvelor.NewApp.entities.House;
import kz.norvelor.NewApp.entities.Meter;
import kz.norvelor.NewApp.entities.Period;
import kz.norvelor.NewApp.entities.Zone;
import kz.norvelor.NewApp.entities.vo.HouseType;
import kz.norvelor.NewApp.location.LocationService;

public class MyApplication extends Application {

    public static int ZoneListPosition = 0;
    public static int HouseListPosition = 0;
    public static int FlatListPosition = 0;
    public static int MeterListPosition = 0;
    public static String IsRouteCheck = "";

    public final static String PROJECT_CODE = "PROJECT_CODE";
    public final static String PROJECT_URL = "PROJECT_URL";
    /**
     * Keys under which flags live in settings; defaultCurrentFactory reads most of them, and the
     * setters below write back the ones they change.
     */
    public final static String Settings_Prefix = "Prefix";
    public final static String Settings_ProviderLabel = "ProviderLabel";
    public final static String Settings_useBiometria = "useBiometria";
    public final static String Settings_isThemeDark = "isThemeDark";
    public final static String Settings_isSearchFactoryNumOnlyDigits = "isSearchFactoryNumOnlyDigits";
    public final static String Settings_isSearchAgreementNumOnlyDigits = "isSearchAgreementNumOnlyDigits";
    public final static String Settings_isCheckImageLoadEnabled = "isCheckImageLoadEnabled";
    public final static String Settings_checkMobileMD5 = "checkMobileMD5";
    public final static String Settings_inputTCErrorTP = "inputTCErrorTP";
    public final static String Settings_isRePhotoOnTypicalCaseChange = "isRePhotoOnTypicalCaseChange";
    public final static String Settings_isReCheckable = "isReCheckable";
    public final static String Settings_isSearchServerAgreementNum = "isSearchServerAgreementNum";
    public final static String Settings_isNeedPhoto4MeterReadingEqual = "isNeedPhoto4MeterReadingEqual";
    public final static String Settings_isNeedPhoto4MeterReadingGreater = "isNeedPhoto4MeterReadingGreater";
    public final static String Settings_meterReadingGreater = "meterReadingGreater";
    public final static String Settings_isNeedPhoto4MeterReadingGreaterTimes = "isNeedPhoto4MeterReadingGreaterTimes";
    public final static String Settings_isStreetZone = "isStreetZone";
    public final static String Settings_isZoneByDate = "isZoneByDate";
    public final static String Settings_getMiddleMonthValueMult = "getMiddleMonthValueMult";
    public final static String Settings_LanguageCode = "LanguageCode";
    public final static String Settings_LanguageCode_ru = "ru";
    public final static String Settings_LanguageCode_kk = "kk";
    public final static String Settings_isAsyncSendDataWorker = "isAsyncSendDataWorker";
    public final static String Settings_isSendPhotoBeforeChecks = "isSendPhotoBeforeChecks";

    /**
     * Keys of the older settings layout; of these, defaultCurrentFactory reads only isTPZone and
     * showMeterPrecision, and only when Settings.Is_Old_Version is true.
     */
    public final static String Old_Settings_Is_Old_Version = "Is_Old_Version";
    public final static String Old_Settings_isTPZone = "isTPZone";
    public final static String Old_Settings_getServiceApi = "getServiceApi";
    public final static String Old_Settings_getDatabasePath = "getDatabasePath";
    public final static String Old_Settings_isSendChecksBeforePhoto = "isSendChecksBeforePhoto";
    public final static String Old_Settings_usePhotoAPI = "usePhotoAPI";
    public final static String Old_Settings_showMeterPrecision = "showMeterPrecision";
    public final static String Old_Settings_providerLabels = "providerLabels";



    /**
     * Request code passed to ActivityCompat.requestPermissions in showPermissionRationale, so the
     * activity's permission-result callback can recognise this request.
     */
    public final static int MY_PERMISSIONS_REQUEST = 100;

    /**
     * Nothing in this class assigns it, yet getEditor, defaultCurrentFactory and the server-time
     * getters dereference it without a null check, so it must be set before any of them runs.
     */
    public static SharedPreferences settings;
    /**
     * Current selections; each getter replaces null with an empty placeholder, so passing null to
     * a setter makes the next get return a fresh empty object.
     */
    private static Controller _controller;

    private static Zone sCurrentZone;
    private static House sCurrentHouse;
    private static Flat sCurrentFlat;
    private static Meter sCurrentMeter;

    /**
     * Built once from settings and shared by every setter; each put is followed by apply, which
     * writes asynchronously.
     */
    private static SharedPreferences.Editor editor;

    /**
     * Cached flags that defaultCurrentFactory fills; until it runs they hold Java defaults (false,
     * null for _meterReadingGreater), except the two search flags that start true.
     */
    private static boolean _inputTCErrorTP;
    private static boolean _isTPZone;
    private static boolean _isEnabledBLE;
    private static boolean _isEnabledGPS;
    private static boolean _showMeterPrecision;
    private static boolean _isCheckImageLoadEnabled;
    private static boolean _IsNotifyEditable;
    private static boolean _useZoneInfo;
    private static boolean _IsRePhotoOnTypicalCaseChange;
    private static boolean _IsReCheckable;
    private static boolean _IsSearchAgreementNumOnlyDigits = true;
    private static boolean _isSearchFactoryNumOnlyDigits = true;
    private static boolean _IsNotifyEditMobileNumber;
    private static boolean _IsSearchServerAgreementNum;
    private static boolean _checkMobileMD5;
    private static boolean _isNeedPhoto4MeterReadingEqual;
    private static boolean _isNeedPhoto4MeterReadingGreater;
    private static Float _meterReadingGreater;
    private static boolean _isNeedPhoto4MeterReadingGreaterTimes;
    private static boolean _isStreetZone;
    private static boolean _isZoneByDate;

    /**
     * In-memory only and never persisted, so a new process always starts with false.
     */
    private static boolean isSendDataWorkerInWork = false;
    /**
     * Starts true and is overwritten by defaultCurrentFactory from settings, which also defaults
     * to true.
     */
    public static boolean _isSendPhotoBeforeChecks = true;

    public static boolean isRePhotoOnTypicalCaseChange() { return _IsRePhotoOnTypicalCaseChange; }
    public static boolean isReCheckable() { return _IsReCheckable; }
    public static boolean isSearchAgreementNumOnlyDigits() { return _IsSearchAgreementNumOnlyDigits; }
    public static boolean isSearchFactoryNumOnlyDigits() { return _isSearchFactoryNumOnlyDigits; }
    public static boolean isTPZone() { return _isTPZone; }
    public static boolean isSearchServerAgreementNum() { return _IsSearchServerAgreementNum; }
    public static boolean isSendPhotoBeforeChecks() { return _isSendPhotoBeforeChecks; }

    public static String ServerSearchAccount = "";
    public static String ServerSearchFactoryNumber = "";
    public static String ServerSearchAccountMessage = "";

    public static boolean isNotifyEditMobileNumber() { return _IsNotifyEditMobileNumber; }
    public static boolean useZoneInfo() { return _useZoneInfo; }
    public static boolean checkMobileMD5() { return _checkMobileMD5; }

    public static boolean isNeedPhoto4MeterReadingEqual() { return _isNeedPhoto4MeterReadingEqual; }
    public static boolean isNeedPhoto4MeterReadingGreater() { return _isNeedPhoto4MeterReadingGreater; }
    public static Float meterReadingGreater() { return _meterReadingGreater; }
    public static boolean isNeedPhoto4MeterReadingGreaterTimes() { return _isNeedPhoto4MeterReadingGreaterTimes; }

    private static Period sCurrentPeriod;
    private static Boolean _currentNoChecks = false;

    private static boolean sIsBadChecks;
    private static boolean sIsNeed2ReCheckSorting;

    /**
     * Assigned in both the constructor and onCreate, so getInstance works as soon as the
     * Application object exists.
     */
    private static MyApplication instance;
    public static LocationService  locationService;
    /**
     * Stays null until setTaskIdMap is called.
     */
    private static HashMap<String, Integer> taskIdMap;
    public static boolean IsExitingApp = false;

    /**
     * In-memory copies of values persisted under "ServerTime" and "ServerTimeGot"; the getters
     * reload them lazily from settings.
     */
    public static Date ServerTime;
    public static long ServerTimeGot;
    /**
     * On connect it unwraps LocationService.MyBinder into locationService and then broadcasts
     * GPS_SERVICE_CONNECTED, so receivers can expect locationService to be non-null; on disconnect
     * it clears the field again.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder binder) {
            LocationService.MyBinder b = (LocationService.MyBinder) binder;
            locationService = b.getService();

            Intent i = new Intent();
            i.setAction("GPS_SERVICE_CONNECTED");

            sendBroadcast(i);
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            locationService = null;
        }
    };

    /**
     * Prevents bindService from running twice and unbindService from running on a connection that
     * is not bound, which the platform rejects with IllegalArgumentException.
     */
    private boolean _gpsServiceIsBound = false;

    public static AlertDialog.Builder newAlertDialog_Builder2Theme(Context context) {
        return new AlertDialog.Builder(context);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    public static MyApplication getInstance() {
        return instance;
    }

    public MyApplication() {
        instance = this;
    }

    public static long getServerTimeGot() {
        // Zero means "not loaded", so a stored value of 0, or no stored value, causes a reread of
        // settings on every call.
        if (ServerTimeGot == 0) {
            ServerTimeGot = settings.getLong("ServerTimeGot", 0);
        }
        return ServerTimeGot;
    }

    public static void setServerTimeGot(long ms) {
        ServerTimeGot = ms;
        MyApplication.getEditor().putLong("ServerTimeGot", ms);
        MyApplication.getEditor().apply();
    }

    /**
     * Возвращает текущее время сервера
     */
    public static Date getServerTime() {
        // On a ParseException the field stays null, so the next call tries to parse the stored
        // string again.
        if (ServerTime == null) {
            try {
                ServerTime = DateUtil.parse(settings.getString("ServerTime", null), DateUtil.FORMAT_DATE_LONG);
            } catch (ParseException e) {
                e.printStackTrace();
                Log.e("NORVELOR", e.getMessage(), e);
            }
        }
        return ServerTime;
    }

    /**
     * The string is parsed before it is stored, so an unparsable value changes neither the cache
     * nor settings.
     */
    public static void setServerTime(String serverTime) {
        try {
            ServerTime = DateUtil.parse(serverTime, DateUtil.FORMAT_DATE_LONG);
            MyApplication.getEditor().putString("ServerTime", serverTime);
            MyApplication.getEditor().apply();
        } catch (Exception err) {
            Log.e("NORVELOR", err.getMessage(), err);
        }
    }

    /**
     * Transient flags kept only in memory; they are not written to settings.
     */
    public static boolean isBadCheck() { return sIsBadChecks; }
    public static void setBadChecks(boolean value){ sIsBadChecks = value; }

    public static boolean isNeed2ReCheckSorting() { return sIsNeed2ReCheckSorting; }
    public static void setNeed2ReCheckSorting(boolean value){ sIsNeed2ReCheckSorting = value; }

    public static boolean isCurrentNoChecks() { return _currentNoChecks; }
    public static void setCurrentNoChecks(boolean value){
        _currentNoChecks = value;
    }

    /**
     * Returns the empty placeholder Controller until setCurrentController supplies a real one.
     */
    public static Controller getCurrentController() {
        if (_controller == null) {
            _controller = new Controller();
            _controller.setEmpty();
        }
        return _controller;
    }

    public static void setCurrentController(Controller controller) {
        MyApplication._controller = controller;
    }

    public static Zone getCurrentZone() {
        if (sCurrentZone == null) {
            sCurrentZone = new Zone();
            sCurrentZone.setEmpty();
        }
        return sCurrentZone;
    }

    public static void setCurrentZone(Zone zone) {
        MyApplication.sCurrentZone = zone;
    }

    public static boolean isStreetZone() { return _isStreetZone; }

    /**
     * The cached flag changes before persisting, so if getEditor fails (for example, settings is
     * null), the memory value differs from the stored one until the next defaultCurrentFactory.
     */
    public static void setStreetZone(boolean isStreetZone) {
        try {
            _isStreetZone = isStreetZone;
            MyApplication.getEditor().putBoolean(Settings_isStreetZone, isStreetZone);
            MyApplication.getEditor().apply();
        } catch (Exception err) {
            Log.e("NORVELOR", err.getMessage(), err);
        }
    }

    public static boolean isEnabledBLE() { return _isEnabledBLE; }
    public static boolean inputTCErrorTP() {
        return _inputTCErrorTP;
    }

    public static boolean isZoneByDate() { return _isZoneByDate; }

    /**
     * Same order as setStreetZone: the cache is updated first, then persisted, with failures only
     * logged.
     */
    public static void setZoneByDate(boolean isZoneByDate) {
        try {
            _isZoneByDate = isZoneByDate;

            MyApplication.getEditor().putBoolean(MyApplication.Settings_isZoneByDate, isZoneByDate);
            MyApplication.getEditor().apply();
        } catch (Exception err) {
            Log.e("NORVELOR", err.getMessage(), err);
        }
    }

    /**
     * Also stores the current controller's id under "ControllerId", but only when the controller
     * is not the empty placeholder; otherwise the previously stored id stays.
     */
    public static void setUseBiometria(boolean value) {
        if (!getCurrentController().isEmpty()) {
            MyApplication.getEditor().putInt("ControllerId", getCurrentController().getControllerId());
        }
        MyApplication.getEditor().putBoolean(Settings_useBiometria, value);
        MyApplication.getEditor().apply();
    }

    /**
     * Only persists the choice. The worker is enqueued by defaultCurrentFactory, and nothing here
     * cancels it when the value is false.
     */
    public static void setUseSendDataWorker(boolean value) {
        MyApplication.getEditor().putBoolean(Settings_isAsyncSendDataWorker, value);
        MyApplication.getEditor().apply();
    }

    /**
     * Reads settings directly instead of a cache, and falls back to false while settings is null;
     * getUseBiometria and getDarkMode follow the same pattern.
     */
    public static boolean getUseSendDataWorker() {
        if (settings != null) {
            return settings.getBoolean(Settings_isAsyncSendDataWorker, false);
        } else {
            return false;
        }
    }

    public static boolean getIsSendDataWorkerInWork() {
        return isSendDataWorkerInWork;
    }

    public static void setIsSendDataWorkerInWork(boolean value) {
        isSendDataWorkerInWork = value;
    }

    public static boolean getUseBiometria() {
        if (settings != null) {
            return settings.getBoolean(Settings_useBiometria, false);
        } else {
            return false;
        }
    }

    public static boolean getDarkMode() {
        if (settings != null) {
            return settings.getBoolean(Settings_isThemeDark, false);
        } else {
            return false;
        }
    }

    public static void setDarkMode(boolean value) {
        MyApplication.getEditor().putBoolean(Settings_isThemeDark, value);
        MyApplication.getEditor().apply();
    }

    /**
     * The first call throws NullPointerException if settings has not been assigned yet.
     */
    public static SharedPreferences.Editor getEditor() {
        if (editor == null) {
            editor = MyApplication.settings.edit();
        }
        return editor;
    }

    public static boolean isNotifyEditable() { return _IsNotifyEditable; }
    public static boolean isCheckImageLoadEnabled() { return  _isCheckImageLoadEnabled; }

    public static void refreshCurrentFactory() {
    }

    /**
     * Flags not taken from settings are forced to fixed values: BLE, notify-editable, zone info
     * and notify-mobile-number become false and GPS becomes true. This lets HasGPSFeature lower
     * the GPS flag again. An exception stops the remaining assignments, leaves the earlier ones in
     * place and is only logged.
     */
    public static void defaultCurrentFactory() {
        try {
            _isEnabledBLE = false;

            _inputTCErrorTP = settings.getBoolean(Settings_inputTCErrorTP, false);

            _IsNotifyEditable = false;

            _isCheckImageLoadEnabled = settings.getBoolean(Settings_isCheckImageLoadEnabled, false);

            // Only old-version installs read precision from settings; all others always show it.
            if (Settings.Is_Old_Version) {
                _showMeterPrecision = settings.getBoolean(Old_Settings_showMeterPrecision, true);
            } else {
                _showMeterPrecision = true;
            }

            _useZoneInfo = false;

            _isEnabledGPS = true;
            _IsRePhotoOnTypicalCaseChange = settings.getBoolean(Settings_isRePhotoOnTypicalCaseChange, false);
            _IsReCheckable = settings.getBoolean(Settings_isReCheckable, false);

            _IsSearchAgreementNumOnlyDigits = settings.getBoolean(Settings_isSearchAgreementNumOnlyDigits, true);
            _isSearchFactoryNumOnlyDigits = settings.getBoolean(Settings_isSearchFactoryNumOnlyDigits, true);

            if (Settings.Is_Old_Version) {
                _isTPZone = settings.getBoolean(Old_Settings_isTPZone, false);
            } else {
                _isTPZone = false;
            }

            _IsSearchServerAgreementNum = settings.getBoolean(Settings_isSearchServerAgreementNum, false);

            _IsNotifyEditMobileNumber = false;
            _checkMobileMD5 = settings.getBoolean(Settings_checkMobileMD5, false);

            _isNeedPhoto4MeterReadingEqual = settings.getBoolean(Settings_isNeedPhoto4MeterReadingEqual, true);
            _isNeedPhoto4MeterReadingGreater = settings.getBoolean(Settings_isNeedPhoto4MeterReadingGreater, false);
            // getFloat returns a primitive that is boxed into the Float field, so after this line
            // it is never null; a missing key gives 0.
            _meterReadingGreater = settings.getFloat(Settings_meterReadingGreater, 0);
            _isNeedPhoto4MeterReadingGreaterTimes = settings.getBoolean(Settings_isNeedPhoto4MeterReadingGreaterTimes, true);
            _isStreetZone = settings.getBoolean(Settings_isStreetZone, false);
            _isZoneByDate = settings.getBoolean(Settings_isZoneByDate, false);
            _isSendPhotoBeforeChecks = settings.getBoolean(Settings_isSendPhotoBeforeChecks, true);
            // The multiplier defaults to 3 when no value is stored.
            Settings.MIDDLE_MONTH_VALUE_MULTIPLIER = settings.getInt(Settings_getMiddleMonthValueMult, 3);

            // Example: Prefix "abc" gives "/data/data/kz.norvelor.NewApp/databases/abc.sqlite"; a
            // missing prefix gives "None.sqlite" in the same folder.
            Settings.DATABASE_PATH = "/data/data/kz.norvelor.NewApp/databases/" + settings.getString(Settings_Prefix, "None") + ".sqlite";

            Settings.ProviderLabels = settings.getString(Settings_ProviderLabel, "None");

            // The periodic request is unique by name, so a call while it is queued adds no other.
            if (getUseSendDataWorker()) {
                useSendDataWorker();
            }

            // Runs last, after DATABASE_PATH and the other Settings fields have been assigned.
            RepositoryHelper.changeInstance();

        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e("NORVELOR", ex.getMessage(), ex);
        }
    }

    /**
     * Holds the most recently built request; each useSendDataWorker call replaces it, even when
     * WorkManager keeps the earlier one.
     */
    public static PeriodicWorkRequest periodicWorkRequest;

    /**
     * Schedules SendDataWorker every 15 minutes (WorkManager's minimum period), only while a
     * network is connected, with resendAllPhoto set to false. Under KEEP, a work already scheduled
     * under the class name keeps its timing and input, and the new request is dropped.
     */
    public static void useSendDataWorker() {
        Constraints constraints = new Constraints.Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build();

        Data data = new Data.Builder()
                .putBoolean("resendAllPhoto", false)
                .build();

        periodicWorkRequest = new PeriodicWorkRequest.Builder(SendDataWorker.class, 15L, TimeUnit.MINUTES)
                .setConstraints(constraints)
                .setInputData(data)
                .build();

        WorkManager.getInstance()
                .enqueueUniquePeriodicWork(SendDataWorker.class.getName(), ExistingPeriodicWorkPolicy.KEEP, periodicWorkRequest);
    }

    /**
     * Loads the latest period once. If the repository throws, an empty Period is cached and kept,
     * since nothing here resets sCurrentPeriod. A null result is retried on the next call.
     */
    public static Period getCurrentPeriod() {
        if (sCurrentPeriod == null) {
            try {
                sCurrentPeriod = PeriodRepository.getLastPeriod();
            } catch (Exception ex) {
                sCurrentPeriod = new Period();
                sCurrentPeriod.setEmpty();
                Log.e("NORVELOR", ex.getMessage(), ex);
            }
        }
        return sCurrentPeriod;
    }

    /**
     * A new placeholder house is attached to the current zone, which may itself be an empty
     * placeholder built on demand.
     */
    public static House getCurrentHouse() {
        if (sCurrentHouse == null) {
            sCurrentHouse = new House(getCurrentZone());
            sCurrentHouse.setEmpty();
        }
        return sCurrentHouse;
    }

    public static void setCurrentHouse(House house) {
        MyApplication.sCurrentHouse = house;
    }

    /**
     * As with houses, a placeholder flat hangs off the current house, so the chain zone, house,
     * flat is built lazily as needed.
     */
    public static Flat getCurrentFlat() {
        if (sCurrentFlat == null) {
            sCurrentFlat = new Flat(getCurrentHouse());
            sCurrentFlat.setEmpty();
        }
        return sCurrentFlat;
    }

    /**
     * Caches the identifier in Settings.DEVICE_ID so other code does not need to recompute it.
     */
    public static void setDeviceId(Context context) {
        Settings.DEVICE_ID = getDeviceId(context);
    }

    /*
    Android ID (до Android 10 - идентификатор устройства из TelephonyManager),
    иначе серийный номер или короткий ID из параметров сборки
     */
    public static String getDeviceId(Context context) {
        String ANDROID_ID = null;
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ANDROID_ID = android.provider.Settings.Secure.getString(
                        context.getContentResolver(),
                        android.provider.Settings.Secure.ANDROID_ID);
            } else {
                final TelephonyManager mTelephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (mTelephony.getDeviceId() != null) {
                    ANDROID_ID = mTelephony.getDeviceId();
                } else {
                    ANDROID_ID = android.provider.Settings.Secure.getString(
                            context.getContentResolver(),
                            android.provider.Settings.Secure.ANDROID_ID);
                }
            }
        } catch (SecurityException e) {
            Log.e("NORVELOR", e.getMessage(), e);
        } finally {
            if (ANDROID_ID == null) {
                ANDROID_ID = (Build.SERIAL != null ? Build.SERIAL : getShortDeviceID());
            }
        }
        if (ANDROID_ID == null) {
            ANDROID_ID = "Не определен уникальный код КПК, обратитесь разработчику!";
        }

        return ANDROID_ID;
    }

    /**
     * Builds "35" followed by one digit per Build field, each digit being the length of the field
     * modulo 10, which gives 15 digits. Example: a BOARD value of 12 characters contributes "2"
     * and a MODEL of 7 characters contributes "7". Devices with the same build values get the same
     * result.
     */
    public static String getShortDeviceID() {
        String m_szDevIDShort = "35" +
                (Build.BOARD.length() % 10) + (Build.BRAND
                .length() % 10) +
                (Build.CPU_ABI.length() % 10) + (Build.DEVICE
                .length() % 10) +
                (Build.DISPLAY.length() % 10) + (Build.HOST
                .length() % 10) +
                (Build.ID.length() % 10) + (Build.MANUFACTURER
                .length() % 10) +
                (Build.MODEL.length() % 10) + (Build.PRODUCT
                .length() % 10) +
                (Build.TAGS.length() % 10) + (Build.TYPE
                .length() % 10) +
                (Build.USER.length() % 10);

        return m_szDevIDShort;
    }

    public static boolean showMeterPrecision() {
        return _showMeterPrecision;
    }

    public static void setCurrentFlat(Flat flat) {
        MyApplication.sCurrentFlat = flat;
    }

    public static Meter getCurrentMeter() {
        if (sCurrentMeter == null) {
            sCurrentMeter = new Meter();
            sCurrentMeter.setEmpty();
        }
        return sCurrentMeter;
    }

    /**
     * Compares by reference. A different meter object, or no previous meter, clears the
     * typical-case code remembered by ChecksEditActivity, while setting the same instance again
     * keeps it.
     */
    public static void setCurrentMeter(Meter meter) {
        if (sCurrentMeter == null || sCurrentMeter != meter){
            ChecksEditActivity.PreviousCheck_TypicalCase_Code = null;
        }
        MyApplication.sCurrentMeter = meter;
    }

    /**
     * Returns true only when the permission is already granted. Otherwise it shows the rationale
     * dialog and returns false at once, and any grant arrives later through the activity's
     * callback with MY_PERMISSIONS_REQUEST.
     */
    public static boolean requestPermission(final Activity activity, final String permission) {
        if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
            showPermissionRationale(activity, permission);
        } else if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        return false;
    }

    /**
     * Only the positive button starts the system request; Cancel just closes the dialog, so no
     * request is made and the caller is not told.
     */
    public static void showPermissionRationale(final Activity activity, final String permission) {
        final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(activity);
        alertBuilder.setTitle(R.string.request_message);
        alertBuilder.setMessage(R.string.permission_request);
        alertBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ActivityCompat.requestPermissions(activity, new String[]{permission}, MY_PERMISSIONS_REQUEST);

            }
        });
        alertBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        AlertDialog alert = alertBuilder.create();
        alert.show();
    }

    /**
     * Delegates to getCurrentHouse, so the result comes from an empty placeholder house when none
     * is selected.
     */
    public static HouseType getCurrentHouseType() {
        return MyApplication.getCurrentHouse().getHouseType();
    }



    public static HashMap<String, Integer> getTaskIdMap() {
        return taskIdMap;
    }

    public static void setTaskIdMap(HashMap<String, Integer> newMap) {
        taskIdMap = newMap;
    }

    public static boolean isEnabledGPS() { return _isEnabledGPS; }

    /**
     * Returns whether the device has GPS hardware. It can only lower _isEnabledGPS: on a device
     * without GPS the flag becomes false and stays false until defaultCurrentFactory sets it to
     * true again.
     */
    public static boolean HasGPSFeature(Context context) {
        if (context == null) {
            return false;
        }
        PackageManager pm = context.getPackageManager();
        boolean result = pm.hasSystemFeature(PackageManager.FEATURE_LOCATION_GPS);
        if (_isEnabledGPS) {
            _isEnabledGPS = result;
        }
        return result;
    }

    /**
     * With flags 0 (no BIND_AUTO_CREATE) the binding does not create the service;
     * onServiceConnected fires only once the service is running, for example after
     * startGpsService.
     */
    public void bindGpsService() {
        if (!_gpsServiceIsBound) {
            Intent i = new Intent(getInstance(), LocationService.class);
            bindService(i, mConnection, 0);

            _gpsServiceIsBound = true;
        }
    }

    public void unbindGpsService() {
        if (_gpsServiceIsBound) {
            // Detach our existing connection.
            unbindService(mConnection);
            _gpsServiceIsBound = false;
        }
    }

    /**
     * Reports whether the GPS provider is turned on in system settings, not whether the hardware
     * exists; it needs the Application instance, which is set when the object is constructed.
     */
    public static boolean isGpsOn() {
        MyApplication app = getInstance();

        final LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE );
        if (manager.isProviderEnabled( LocationManager.GPS_PROVIDER ) ) {
            return true;
        }

        return false;
    }

    /**
     * Matches by class name against running services; on Android O and later the list contains
     * only this app's own services, and that is the case being checked.
     */
    private boolean isMyServiceRunning(Class<?> serviceClass) {
        ActivityManager manager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Starts the service only when it is not already listed as running, which avoids sending
     * another start command to a running instance.
     */
    public void startGpsService() {
        Intent i = new Intent(getInstance(), LocationService.class);
        if (!isMyServiceRunning(LocationService.class)) {
            startService(i);
        }
    }

}
