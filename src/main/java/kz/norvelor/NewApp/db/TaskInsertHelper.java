/*
 * Copies Task objects into rows of the SQLite "Tasks" table through one Android
 * DatabaseUtils.InsertHelper. init builds that helper and looks up each column's position once,
 * storing the results in static fields. insert then binds a task's values to those positions and
 * runs the statement. Columns that may be absent from the table, and columns tied to the TCErrorTP
 * and BLE settings of MyApplication, keep the index -1 when not resolved, and insert skips them.
 * The helper and indexes are static, so init must run on the target database before the first
 * insert, and all instances share that state.
 */
package kz.norvelor.NewApp.db;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import java.text.DateFormat;

import kz.norvelor.NewApp.Utilities;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.db.helpers.IInsertHelper;
import kz.norvelor.NewApp.db.helpers.RepositoryHelper;
import kz.norvelor.NewApp.entities.Task;

/**
 * Fills the IInsertHelper role for Task. Its state lives entirely in static fields, so separate
 * instances still write through the same helper and indexes.
 */
public class TaskInsertHelper implements IInsertHelper<Task> {
    /**
     * Formats the plan check date into the text stored in Plan_Check_Date. The same instance is
     * shared by every insert.
     */
    private static final DateFormat sDateFormatter = Utilities.YYYY_MM_DD_DATE_FORMATTER;
    /**
     * Created by init for the "Tasks" table and used by insert for every row, so a call to insert
     * before init throws NullPointerException.
     */
    private static DatabaseUtils.InsertHelper sInsertHelper;
    /**
     * Column positions within the helper's statement, where -1 means the column was not looked up.
     * IDX_POINT_NAME and IDX_PRECISION are public and set only by init, and insert tests them
     * before binding.
     */
    public static int IDX_POINT_NAME = -1, IDX_PRECISION = -1, IDX_CONSUMER_ID = -1;
    /**
     * The remaining column positions. Those behind an existence check or an application setting
     * may stay -1, while the others are resolved on every init.
     */
    private static int IDX_TASK_ID = -1, IDX_TP_NAME = -1, IDX_PLAN_CHECK_DATE = -1, IDX_STREET_NAME = -1, IDX_HOUSE_NUM = -1, IDX_FLAT_NUM = -1,
            IDX_HOUSE_TYPE_ID = -1, IDX_ACCOUNT_ID = -1, IDX_ACCOUNT_NAME = -1, IDX_ACCOUNT_COMMENTS = -1, IDX_METER_TYPE_DESC = -1,
            IDX_PREVIOUS_VALUE = -1, IDX_TURN_COUNT = -1, IDX_MIDDLE_MONTH_VALUE = -1, IDX_METER_TYPE_NAME = -1, IDX_FACTORY_NUMBER = -1,
            IDX_LEFT_DIGIT_COUNT = -1, IDX_RIGHT_DIGIT_COUNT = -1, IDX_CHECK_VALUE = -1, IDX_TYPICAL_CASE_ID = -1, IDX_PERIOD_ID = -1,
            IDX_CONTROLLER_ID = -1, IDX_SORT_NUM = -1, IDX_NEED_PHOTO = -1, IDX_NEED_GPS = -1, IDX_AGREEMENT_NUM = -1,
            IDX_SERVICE_ID = -1, IDX_SERVICE_NAME = -1, IDX_METER_ID = -1, IDX_METER_SEAT_NAME = -1,
            IDX_VOLTAGE_TRANSFORMER_COEFFICIENT_VALUE = -1, IDX_CURRENT_TRANSFORMER_COEFFICIENT_VALUE = -1,
            IDX_IS_UNMOUNT_METER = -1, IDX_BLE_DEVICE_ADDR = -1, IDX_BLE_MAC_ADDR = -1, IDX_TC_ERROR_TP = -1, IDX_DATA_SOURCE_ID = -1,
            IDX_BILLINGCHECKED = -1, IDX_PHOTO_EXISTS = -1, IDX_STATUS_FLAG = -1, IDX_CHECK_DATE = -1,
            IDX_HOUSE_NUM4SORT = -1, IDX_FLAT_NUM4SORT = -1;

    /**
     * Looks up each column's position by name. InsertHelper.getColumnIndex throws
     * IllegalArgumentException for a column the table lacks, so optional columns are first checked
     * with RepositoryHelper.checkIfColumnExists. An optional column that is missing keeps its
     * previous value, initially -1. Calling init again replaces the helper and refreshes the
     * indexes.
     */
    @Override
    public void init(SQLiteDatabase db) {
        sInsertHelper = new DatabaseUtils.InsertHelper(db, "Tasks");
        // Point_Name is looked up only if the table has it. The same guard covers
        // Account_Comments, the digit counts, Prec, Need_GPS, MeterSeat_Name, the transformer
        // coefficients, Is_Unmount_Meter and the two sort columns.
        if (RepositoryHelper.checkIfColumnExists("Tasks", "Point_Name"))
            IDX_POINT_NAME = sInsertHelper.getColumnIndex("Point_Name");
        IDX_TASK_ID = sInsertHelper.getColumnIndex("Task_ID");
        IDX_TP_NAME = sInsertHelper.getColumnIndex("TP_name");
        IDX_PLAN_CHECK_DATE = sInsertHelper.getColumnIndex("Plan_Check_Date");
        IDX_STREET_NAME = sInsertHelper.getColumnIndex("Street_Name");
        IDX_HOUSE_NUM = sInsertHelper.getColumnIndex("House_Num");
        IDX_FLAT_NUM = sInsertHelper.getColumnIndex("Flat_num");
        IDX_HOUSE_TYPE_ID = sInsertHelper.getColumnIndex("HouseType_ID");
        IDX_ACCOUNT_ID = sInsertHelper.getColumnIndex("Account_ID");
        IDX_ACCOUNT_NAME = sInsertHelper.getColumnIndex("Account_Name");
        if (RepositoryHelper.checkIfColumnExists("Tasks", "Account_Comments"))
            IDX_ACCOUNT_COMMENTS = sInsertHelper.getColumnIndex("Account_Comments");
        IDX_METER_TYPE_DESC = sInsertHelper.getColumnIndex("MeterType_desc");
        IDX_PREVIOUS_VALUE = sInsertHelper.getColumnIndex("Previous_Value");
        IDX_TURN_COUNT = sInsertHelper.getColumnIndex("Turn_Count");
        IDX_MIDDLE_MONTH_VALUE = sInsertHelper.getColumnIndex("Middle_Month_Value");
        IDX_METER_TYPE_NAME = sInsertHelper.getColumnIndex("MeterType_Name");
        IDX_FACTORY_NUMBER = sInsertHelper.getColumnIndex("Factory_Number");
        IDX_BILLINGCHECKED = sInsertHelper.getColumnIndex("Is_BillingChecked");
        if (RepositoryHelper.checkIfColumnExists("Tasks", "LeftDigit_Count"))
            IDX_LEFT_DIGIT_COUNT = sInsertHelper.getColumnIndex("LeftDigit_Count");
        if (RepositoryHelper.checkIfColumnExists("Tasks", "RightDigit_Count"))
            IDX_RIGHT_DIGIT_COUNT = sInsertHelper.getColumnIndex("RightDigit_Count");
        if (RepositoryHelper.checkIfColumnExists("Tasks", "Prec")) {
            IDX_PRECISION = sInsertHelper.getColumnIndex("Prec");
        }
        IDX_CHECK_DATE = sInsertHelper.getColumnIndex("Check_Date");
        IDX_CHECK_VALUE = sInsertHelper.getColumnIndex("Check_Value");
        IDX_TYPICAL_CASE_ID = sInsertHelper.getColumnIndex("TypicalCase_ID");
        IDX_PERIOD_ID = sInsertHelper.getColumnIndex("Period_ID");
        IDX_STATUS_FLAG = sInsertHelper.getColumnIndex("Status_Flag");
        IDX_CONTROLLER_ID = sInsertHelper.getColumnIndex("Controller_ID");
        IDX_SORT_NUM = sInsertHelper.getColumnIndex("Sort_Num");
        IDX_NEED_PHOTO = sInsertHelper.getColumnIndex("Need_Photo");
        if (RepositoryHelper.checkIfColumnExists("Tasks", "Need_GPS"))
            IDX_NEED_GPS = sInsertHelper.getColumnIndex("Need_GPS");
        IDX_AGREEMENT_NUM = sInsertHelper.getColumnIndex("Agreement_Num");
        IDX_SERVICE_ID = sInsertHelper.getColumnIndex("Service_ID");
        IDX_SERVICE_NAME = sInsertHelper.getColumnIndex("Service_Name");
        IDX_METER_ID = sInsertHelper.getColumnIndex("Meter_ID");
        if (RepositoryHelper.checkIfColumnExists("Tasks", "MeterSeat_Name"))
            IDX_METER_SEAT_NAME = sInsertHelper.getColumnIndex("MeterSeat_Name");
        IDX_PHOTO_EXISTS = sInsertHelper.getColumnIndex("Photo_Exists");
        if (RepositoryHelper.checkIfColumnExists("Tasks", "VoltageTransformerCoefficient_Value"))
            IDX_VOLTAGE_TRANSFORMER_COEFFICIENT_VALUE = sInsertHelper.getColumnIndex("VoltageTransformerCoefficient_Value");
        if (RepositoryHelper.checkIfColumnExists("Tasks", "CurrentTransformerCoefficient_Value"))
            IDX_CURRENT_TRANSFORMER_COEFFICIENT_VALUE = sInsertHelper.getColumnIndex("CurrentTransformerCoefficient_Value");
        if (RepositoryHelper.checkIfColumnExists("Tasks", "Is_Unmount_Meter"))
            IDX_IS_UNMOUNT_METER = sInsertHelper.getColumnIndex("Is_Unmount_Meter");
        // TCErrorTP and the three BLE columns are resolved from application settings rather than
        // from the table's schema, so the table must contain them whenever the matching setting is
        // on.
        if (MyApplication.inputTCErrorTP())
            IDX_TC_ERROR_TP = sInsertHelper.getColumnIndex("TCErrorTP");
        if (MyApplication.isEnabledBLE()) {
            IDX_BLE_DEVICE_ADDR = sInsertHelper.getColumnIndex("BLEDeviceAddr");
            IDX_BLE_MAC_ADDR = sInsertHelper.getColumnIndex("BLEMacAddr");
            IDX_DATA_SOURCE_ID = sInsertHelper.getColumnIndex("DataSource_ID");
        }
        if (RepositoryHelper.checkIfColumnExists("Tasks", "House_Num4Sort"))
            IDX_HOUSE_NUM4SORT = sInsertHelper.getColumnIndex("House_Num4Sort");
        if (RepositoryHelper.checkIfColumnExists("Tasks", "Flat_Num4Sort"))
            IDX_FLAT_NUM4SORT = sInsertHelper.getColumnIndex("Flat_Num4Sort");
    }

    /**
     * Writes one task as a new row. Each bind targets a position found by init. Mandatory columns
     * are bound unconditionally, optional ones only when their index is non-negative, and some
     * values only when they are non-null.
     */
    @Override
    public void insert(Task task) {
        // Starts a fresh row so values bound for the previous task do not carry over.
        sInsertHelper.prepareForInsert();
        // The task id is narrowed to int before binding.
        sInsertHelper.bind(IDX_TASK_ID, (int) task.getTaskId());
        sInsertHelper.bind(IDX_TP_NAME, task.getZoneName());
        sInsertHelper.bind(IDX_PLAN_CHECK_DATE, sDateFormatter.format(task.getPlanCheckDate()));
        sInsertHelper.bind(IDX_STREET_NAME, task.getStreetName());
        sInsertHelper.bind(IDX_HOUSE_NUM, task.getHouseNum());
        sInsertHelper.bind(IDX_FLAT_NUM, task.getFlatNum());
        if (IDX_POINT_NAME >= 0)
            sInsertHelper.bind(IDX_POINT_NAME, task.getPointName());
        // A null house type id is not bound at all. The same skip applies to the previous value,
        // middle month value, check value and typical case id below.
        if (task.getHouseTypeId() != null)
            sInsertHelper.bind(IDX_HOUSE_TYPE_ID, task.getHouseTypeId());
        sInsertHelper.bind(IDX_ACCOUNT_ID, task.getAccountId());
        sInsertHelper.bind(IDX_ACCOUNT_NAME, task.getAccountName());
        if (IDX_ACCOUNT_COMMENTS >= 0)
            sInsertHelper.bind(IDX_ACCOUNT_COMMENTS, task.getAccountComments());
        sInsertHelper.bind(IDX_METER_TYPE_DESC, task.getMeterTypeDesc());
        if (task.getPreviousValue() != null)
            sInsertHelper.bind(IDX_PREVIOUS_VALUE, task.getPreviousValue());
        sInsertHelper.bind(IDX_TURN_COUNT, task.getTurnCount());
        sInsertHelper.bind(IDX_BILLINGCHECKED, task.getIsBillingChecked());
        if (task.getMiddleMonthValue() != null)
            sInsertHelper.bind(IDX_MIDDLE_MONTH_VALUE, task.getMiddleMonthValue());
        sInsertHelper.bind(IDX_METER_TYPE_NAME, task.getMeterTypeName());
        sInsertHelper.bind(IDX_FACTORY_NUMBER, task.getFactoryNumber());
        // Tables that have Prec but no LeftDigit_Count store the left digit count in Prec. For
        // example, with a left count of 6, Prec receives 6 and the right count is not written.
        if (IDX_LEFT_DIGIT_COUNT < 0 && IDX_PRECISION >= 0) {
            sInsertHelper.bind(IDX_PRECISION, task.getLeftDigitCount());
        }
        // When LeftDigit_Count exists, the left and right counts go to their own columns, whether
        // or not Prec exists too; with neither column no count is stored.
        if (IDX_LEFT_DIGIT_COUNT >= 0) {
            sInsertHelper.bind(IDX_LEFT_DIGIT_COUNT, task.getLeftDigitCount());
            sInsertHelper.bind(IDX_RIGHT_DIGIT_COUNT, task.getRightDigitCount());
        }
        if (task.getCheckValue() != null)
            sInsertHelper.bind(IDX_CHECK_VALUE, task.getCheckValue());
        if (task.getTypicalCaseId() != null)
            sInsertHelper.bind(IDX_TYPICAL_CASE_ID, task.getTypicalCaseId());
        sInsertHelper.bind(IDX_PERIOD_ID, task.getPeriodId());
        sInsertHelper.bind(IDX_SORT_NUM, task.getSortNum());
        sInsertHelper.bind(IDX_NEED_PHOTO, task.getNeedPhoto());
        if (IDX_NEED_GPS >= 0)
            sInsertHelper.bind(IDX_NEED_GPS, task.getNeedGPS());
        // The controller id comes from the application's current controller, not from the task, so
        // a controller must be set before inserting.
        sInsertHelper.bind(IDX_CONTROLLER_ID, MyApplication.getCurrentController().getControllerId());
        sInsertHelper.bind(IDX_AGREEMENT_NUM, task.getAgreementNum());
        sInsertHelper.bind(IDX_SERVICE_ID, task.getServiceId());
        sInsertHelper.bind(IDX_SERVICE_NAME, task.getServiceName());
        sInsertHelper.bind(IDX_METER_ID, task.getMeterId());
        if (IDX_METER_SEAT_NAME >= 0)
            sInsertHelper.bind(IDX_METER_SEAT_NAME, task.getMeterSeatName());
        // Unlike the null-skipped fields above, a missing transformer coefficient is written as an
        // explicit NULL.
        if (IDX_VOLTAGE_TRANSFORMER_COEFFICIENT_VALUE >= 0)
            if (task.getVoltageTransCoefValue() == null)
                sInsertHelper.bindNull(IDX_VOLTAGE_TRANSFORMER_COEFFICIENT_VALUE);
            else
                sInsertHelper.bind(IDX_VOLTAGE_TRANSFORMER_COEFFICIENT_VALUE, task.getVoltageTransCoefValue());
        if (IDX_CURRENT_TRANSFORMER_COEFFICIENT_VALUE >= 0)
            if (task.getCurrentTransCoefValue() == null)
                sInsertHelper.bindNull(IDX_CURRENT_TRANSFORMER_COEFFICIENT_VALUE);
            else
                sInsertHelper.bind(IDX_CURRENT_TRANSFORMER_COEFFICIENT_VALUE, task.getCurrentTransCoefValue());
        if (IDX_IS_UNMOUNT_METER >= 0)
            sInsertHelper.bind(IDX_IS_UNMOUNT_METER, task.getIsUnmountMeter());
        // The settings are read again here and must give the same answer as during init, because a
        // column not resolved then still has index -1.
        if (MyApplication.inputTCErrorTP())
            sInsertHelper.bind(IDX_TC_ERROR_TP, task.getTCErrorTP());
        if (MyApplication.isEnabledBLE()) {
            sInsertHelper.bind(IDX_BLE_DEVICE_ADDR, task.getBLEDeviceAddr());
            sInsertHelper.bind(IDX_BLE_MAC_ADDR, task.getBLEMacAddr());
            // byteValue() unboxes the data source id, so a task without one throws
            // NullPointerException when BLE is enabled.
            sInsertHelper.bind(IDX_DATA_SOURCE_ID, task.getDataSource_ID().byteValue());
        }
        if (IDX_HOUSE_NUM4SORT >= 0)
            sInsertHelper.bind(IDX_HOUSE_NUM4SORT, task.getHouse_Num4Sort());
        if (IDX_FLAT_NUM4SORT >= 0)
            sInsertHelper.bind(IDX_FLAT_NUM4SORT, task.getFlat_Num4Sort());
        // Runs the prepared insert for the bound row. The row id it returns is not used.
        sInsertHelper.execute();
    }

}
