/*
 * Reads and writes the Tasks table and its PhotoChecks photos through RepositoryHelper, keyed by
 * Task_ID. Field data is saved through the update overloads, each of which resets
 * Is_BillingChecked to 0 and may stamp the device location. getData4Send then selects finished
 * tasks for upload. Its column list depends on the GPS, BLE and TCErrorTP switches in
 * MyApplication, and the reader checks the same switches, so the query and the cursor reads stay
 * in step. Check_Date is written with one shared formatter that stores millisecond precision.
 */
package kz.norvelor.NewApp.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.core.utils.DateUtil;
import kz.norvelor.NewApp.core.utils.StringUtil;
import kz.norvelor.NewApp.db.helpers.RepositoryHelper;
import kz.norvelor.NewApp.entities.SendItem;
import kz.norvelor.NewApp.entities.Task;

public class TaskRepository {

    /**
     * Locale.US keeps the digits ASCII so the stored text stays sortable and parseable, for
     * example "yyyy-MM-dd HH:mm:ss.SSS" yields 19 characters plus a dot and three millisecond
     * digits.
     */
    protected static final DateFormat sDateFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);

    public TaskRepository() {
    }

    public TaskInsertHelper getTaskInsertHelper()
    {
        return new TaskInsertHelper();
    }

    /**
     * Selects tasks with Status_Flag 1, a Check_Date and a Controller_ID that also carry either a
     * Check_Value or a positive TypicalCase_ID. Because of the left join, a task with two
     * PhotoChecks rows gives two result rows, and a task with none gives one row with Photo_Exists
     * 0.
     */
    private String getSql4Send() {
        return "select t.Task_ID, t.HouseType_ID, t.Check_Date, t.Check_Value, t.TypicalCase_ID, t.Agreement_Num, t.Factory_Number, t.Controller_ID, pc.Photo_GUID, case when pc.Task_ID is not null then 1 else 0 end Photo_Exists " +
                (MyApplication.isEnabledGPS() ? ", t.Lat, t.Lng " : "") +
                (MyApplication.inputTCErrorTP() ? ", t.TCErrorTP " : "") +
                (MyApplication.isEnabledBLE() ? ", t.DataSource_ID " : "") +
                "from Tasks t " +
                "   left join PhotoChecks pc " +
                "       on pc.Task_ID = t.Task_ID " +
                "where t.Status_Flag = 1 and t.Check_Date is not null and (t.Check_Value is not null or coalesce(t.TypicalCase_ID, 0) > 0) and t.Controller_ID is not null";
    }

    /**
     * Creates a new insert helper for each call.
     */
    public void addTask(Task task) {
        TaskInsertHelper insertHelper = getTaskInsertHelper();
        insertHelper.insert(task);
    }

    /**
     * Does not remove the row. It nulls Controller_ID, which also keeps the task out of
     * getSql4Send's result, since that query requires Controller_ID to be non-null.
     */
    public void deleteTask(Object taskId) {
        ContentValues cv = new ContentValues();
        cv.putNull("Controller_ID");
        RepositoryHelper.update("Tasks", cv, " Task_ID = ? ", new String[]{String.valueOf(taskId)});
    }

    /**
     * moveToFirst returns true exactly when at least one row matched, and the cursor is closed
     * before returning.
     */
    public boolean isExistTaskId(Object taskId) {
        Cursor c = RepositoryHelper
                .executeCursor(
                        "select Task_ID from Tasks where Task_ID=?",
                        new String[]{String.valueOf(taskId)});
        boolean result = c.moveToFirst();
        c.close();
        return result;
    }

    /**
     * All field updates go through here, matching on Task_ID as a string argument.
     */
    protected void update(ContentValues cv, Object taskId) {
        RepositoryHelper.update("Tasks", cv, " Task_ID = ? ", new String[]{String.valueOf(taskId)});
    }

    /**
     * Overwrites the task's descriptive columns with the values from t and assigns the task to the
     * current controller.
     */
    public void updateTask(Task t) {
        ContentValues data = new ContentValues();
        data.put("TP_name", t.getZoneName());
        data.put("Plan_Check_Date", new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(t.getPlanCheckDate()));
        data.put("Street_Name", t.getStreetName());
        data.put("House_Num", t.getHouseNum());
        data.put("Flat_num", t.getFlatNum());
        if (t.getHouseTypeId() != null) {
            data.put("HouseType_ID", t.getHouseTypeId());
        }
        data.put("Account_ID", t.getAccountId());
        data.put("Account_Name", t.getAccountName());
        data.put("MeterType_desc", t.getMeterTypeDesc());
        // A null or blank previous value is stored as 0 rather than left empty; Middle_Month_Value
        // below follows the same rule.
        if (t.getPreviousValue() != null && !StringUtil.isNullOrWhiteSpace(t.getPreviousValue().toString())) {
            data.put("Previous_Value", t.getPreviousValue());
        } else {
            data.put("Previous_Value", 0);
        }
        data.put("Turn_Count", t.getTurnCount());
        if (t.getMiddleMonthValue() != null && !StringUtil.isNullOrWhiteSpace(t.getMiddleMonthValue().toString())) {
            data.put("Middle_Month_Value", t.getMiddleMonthValue());
        } else {
            data.put("Middle_Month_Value", 0);
        }
        data.put("MeterType_Name", t.getMeterTypeName());
        data.put("Factory_Number", t.getFactoryNumber());
        data.put("LeftDigit_Count", t.getLeftDigitCount());
        data.put("RightDigit_Count", t.getRightDigitCount());
        // Check_Value and TypicalCase_ID are written only when present, so a missing value leaves
        // what is already stored in place.
        if (t.getCheckValue() != null && !StringUtil.isNullOrWhiteSpace(t.getCheckValue().toString())) {
            data.put("Check_Value", t.getCheckValue());
        }
        if (t.getTypicalCaseId() != null && !StringUtil.isNullOrWhiteSpace(t.getTypicalCaseId().toString())) {
            data.put("TypicalCase_ID", t.getTypicalCaseId());
        }
        data.put("Period_ID", t.getPeriodId());
        data.put("Sort_Num", t.getSortNum());
        data.put("Need_Photo", t.getNeedPhoto());
        data.put("Need_GPS", t.getNeedGPS());
        data.put("Controller_ID", MyApplication.getCurrentController().getControllerId());
        data.put("Agreement_Num", t.getAgreementNum());
        data.put("Service_ID", t.getServiceId());
        data.put("Service_Name", t.getServiceName());
        data.put("Meter_ID", t.getMeterId());
        // Point_Name is written only when TaskInsertHelper.IDX_POINT_NAME is non-negative.
        if (TaskInsertHelper.IDX_POINT_NAME >= 0) {
            data.put("Point_Name", t.getPointName());
        }
        // A null coefficient is written explicitly as NULL, so it clears a previous value instead
        // of keeping it.
        if (t.getVoltageTransCoefValue() == null)
            data.putNull("VoltageTransformerCoefficient_Value");
        else
            data.put("VoltageTransformerCoefficient_Value", t.getVoltageTransCoefValue());
        data.put("Is_Unmount_Meter", t.getIsUnmountMeter());
        data.put("Is_BillingChecked", t.getIsBillingChecked());
        // These optional columns are written only while their feature switch is on, matching the
        // columns that getSql4Send selects.
        if(MyApplication.inputTCErrorTP()){
            data.put("TCErrorTP", t.getTCErrorTP());
        }
        if (MyApplication.isEnabledBLE())
        {
            data.put("BLEDeviceAddr", t.getBLEDeviceAddr());
            data.put("BLEMacAddr", t.getBLEMacAddr());
            data.put("DataSource_ID", t.getDataSource_ID());
        }
        update(data, t.getTaskId());
    }

    /**
     * Records a typical case without a reading. Check_Value and location are left unchanged.
     */
    public void update(int taskId, Integer typicalCaseId, Date checkDate, int status_id) {
        ContentValues data = new ContentValues();
        data.put("Is_BillingChecked", 0);
        data.put("TypicalCase_ID", typicalCaseId);
        data.put("Check_Date", sDateFormatter.format(checkDate));
        data.put("Status_Flag", status_id);
        update(data, taskId);
    }

    /**
     * Same as the next overload but also stores DataSource_ID.
     */
    public void update(int taskId, int houseTypeId, Double checkValue, Integer typicalCaseId, Date checkDate, int status_id, int dataSource_id) {
        ContentValues data = new ContentValues();
        data.put("HouseType_ID", houseTypeId);
        data.put("Is_BillingChecked", 0);
        data.put("Check_Value", checkValue);
        data.put("TypicalCase_ID", typicalCaseId);
        data.put("Check_Date", sDateFormatter.format(checkDate));
        data.put("Status_Flag", status_id);
        data.put("DataSource_ID", dataSource_id);

        // Coordinates are stored only when GPS is enabled, a location service exists, it reports a
        // location and neither latitude nor longitude is exactly 0. A 0 reading is treated as no
        // fix, and the existing Lat and Lng are then kept.
        if (MyApplication.isEnabledGPS() && MyApplication.locationService != null) {
            if (MyApplication.locationService.canGetLocation() &&
                    MyApplication.locationService.getLatitude() != 0 &&
                    MyApplication.locationService.getLongitude() != 0) {
                data.put("Lat", MyApplication.locationService.getLatitude());
                data.put("Lng", MyApplication.locationService.getLongitude());
            }
        }
        update(data, taskId);
    }

    /**
     * Stores a reading without touching DataSource_ID.
     */
    public void update(int taskId, int houseTypeId, Double checkValue, Integer typicalCaseId, Date checkDate, int status_id) {
        ContentValues data = new ContentValues();
        data.put("HouseType_ID", houseTypeId);
        data.put("Check_Value", checkValue);
        data.put("Is_BillingChecked", 0);
        data.put("TypicalCase_ID", typicalCaseId);
        data.put("Check_Date", sDateFormatter.format(checkDate));
        data.put("Status_Flag", status_id);

        if (MyApplication.isEnabledGPS() && MyApplication.locationService != null) {
            if (MyApplication.locationService.canGetLocation() &&
                    MyApplication.locationService.getLatitude() != 0 &&
                    MyApplication.locationService.getLongitude() != 0) {
                data.put("Lat", MyApplication.locationService.getLatitude());
                data.put("Lng", MyApplication.locationService.getLongitude());
            }
        }
        update(data, taskId);
    }

    /**
     * Returns an empty array when the task has no photo. If several PhotoChecks rows match, the
     * loop keeps overwriting the result, so the last row's blob wins.
     */
    public byte[] getPhoto(Object taskId) {
        String[] args = new String[]{taskId.toString()};
        byte[] photo = new byte[0];
        Cursor c = RepositoryHelper.executeCursor("select Task_ID, Photo, Status from PhotoChecks where Task_ID = ?", args);
        int colIdx;
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                colIdx = c.getColumnIndex("Photo");
                photo = c.getBlob(colIdx);
                c.moveToNext();
            }
        }
        c.close();
        return photo;
    }

    /**
     * Builds one SendItem per row of getSql4Send. Optional fields are read only under the same
     * switches that added their columns to the query.
     */
    public List<SendItem> getData4Send() {
        List<SendItem> result = new LinkedList<>();
        Cursor c = RepositoryHelper.executeCursor(getSql4Send(), null);
        int colIdx;
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                SendItem st = new SendItem();
                colIdx = c.getColumnIndex("Task_ID");
                st.setTaskId(c.getInt(colIdx));
                colIdx = c.getColumnIndex("HouseType_ID");
                st.setHouseTypeId(c.getInt(colIdx));
                colIdx = c.getColumnIndex("Check_Date");
                Date checkDate;
                try {
                    // An unparseable Check_Date becomes a null date instead of aborting the whole
                    // batch.
                    checkDate = DateUtil.parse(c.getString(colIdx), DateUtil.FORMAT_DATE_LONG);
                } catch (ParseException e) {
                    checkDate = null;
                }
                st.setCheckDate(checkDate);
                colIdx = c.getColumnIndex("Agreement_Num");
                st.setAgreementNum(c.getString(colIdx));
                colIdx = c.getColumnIndex("Factory_Number");
                st.setFactoryNumber(c.getString(colIdx));
                colIdx = c.getColumnIndex("Check_Value");
                st.setCheckValue(c.isNull(colIdx) ? null : c.getDouble(colIdx));
                colIdx = c.getColumnIndex("TypicalCase_ID");
                st.setTypicalCaseId(c.getInt(colIdx));
                colIdx = c.getColumnIndex("Controller_ID");
                // When Controller_ID is null, the current controller's id is used.
                st.setControllerId(c.isNull(colIdx) ? MyApplication.getCurrentController().getControllerId() : c.getInt(colIdx));
                colIdx = c.getColumnIndex("Photo_Exists");
                st.setPhotoExists(c.isNull(colIdx) ? 0 : c.getInt(colIdx));
                colIdx = c.getColumnIndex("Photo_GUID");
                st.setPhoto_GUID(c.getString(colIdx));
                if (MyApplication.isEnabledGPS()) {
                    colIdx = c.getColumnIndex("Lat");
                    st.setLatitude(c.isNull(colIdx) ? null : c.getDouble(colIdx));
                    colIdx = c.getColumnIndex("Lng");
                    st.setLongitude(c.isNull(colIdx) ? null : c.getDouble(colIdx));
                }
                if (MyApplication.isEnabledBLE()) {
                    colIdx = c.getColumnIndex("DataSource_ID");
                    // DataSource_ID is read as text and parsed to a byte.
                    st.setDataSource_ID(c.isNull(colIdx) ? null : Byte.parseByte(c.getString(colIdx)));
                }
                if (MyApplication.inputTCErrorTP()) {
                    colIdx = c.getColumnIndex("TCErrorTP");
                    st.setTCErrorTP(c.isNull(colIdx) ? null : c.getString(colIdx));
                }
                result.add(st);
                c.moveToNext();
            }
        }
        c.close();
        return result;
    }

    /**
     * Changing the status also resets Is_BillingChecked to 0, as the update overloads do.
     */
    public void updateStatus(int taskId, int status_id) {
        ContentValues data = new ContentValues();
        data.put("Is_BillingChecked", 0);
        data.put("Status_Flag", status_id);
        update(data, taskId);
    }

    /**
     * Returns 0 both when the task does not exist and when its Status_Flag is NULL, because IFNULL
     * maps NULL to 0.
     */
    public int getStatus(Object taskId) {
        int result = 0;
        String[] args = new String[]{String.valueOf(taskId)};
        Cursor c = RepositoryHelper
                .executeCursor("select IFNULL (Status_Flag,0) Status_Flag from Tasks where Task_ID=?", args);
        if (c.moveToFirst()) {
            int colIdx;
            while (!c.isAfterLast()) {
                colIdx = c.getColumnIndex("Status_Flag");
                result = c.getInt(colIdx);
                c.moveToNext();
            }
        }
        c.close();
        return result;
    }

}
