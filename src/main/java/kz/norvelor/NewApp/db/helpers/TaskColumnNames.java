/*
 * Column names for the Tasks table, one constant per column. Several values are shared with other
 * column classes, including Task_ID, Controller_ID, Account_ID, Need_Photo, Sort_Num and
 * Period_ID, so those names line up across tables.
 */
package kz.norvelor.NewApp.db.helpers;

public class TaskColumnNames {

    public static final String TASK_ID = "Task_ID";
    public static final String SERVICE_NAME = "Service_Name";
    public static final String SERVICE_ID = "Service_ID";
    public static final String TURN_COUNT = "Turn_Count";
    public static final String AGREEMENT_NUM = "Agreement_Num";
    public static final String METER_TYPE_NAME = "MeterType_Name";
    public static final String FACTORY_NUMBER = "Factory_Number";
    public static final String TYPICAL_CASE_ID = "TypicalCase_ID";
    public static final String METER_ID = "Meter_ID";
    public static final String POINT_NAME = "Point_Name";
    /**
     * Some values differ in case from their neighbours, such as "TP_name", "Flat_num" and
     * "MeterType_desc". SQLite compares column names case-insensitively, so "tp_name" and
     * "TP_name" refer to the same column.
     */
    public static final String TP_NAME = "TP_name";
    public static final String STORED_TP_NAME = "Stored_TP_Name";
    public static final String METER_SEAT_NAME = "MeterSeat_Name";
    public static final String MIDDLE_MONTH_VALUE = "Middle_Month_Value";
    public static final String CHECK_VALUE = "Check_Value";
    public static final String PREVIOUS_VALUE = "Previous_Value";
    public static final String PERIOD_ID = "Period_ID";
    public static final String IS_BILLINGCHECKED = "Is_BillingChecked";
    public static final String CHECK_DATE = "Check_Date";
    /**
     * The stored values are shorter than the constant names: LATITUDE is "Lat", LONGITUDE is "Lng"
     * and PRECISION is "Prec", the same short forms PhotoChecksColumnNames uses for LAT and LNG.
     */
    public static final String LATITUDE = "Lat";
    public static final String LONGITUDE = "Lng";
    public static final String PRECISION = "Prec";
    public static final String SORT_NUM = "Sort_Num";
    public static final String HOUSE_TYPE_NAME = "HouseType_Name";
    public static final String STREET_NAME = "Street_Name";
    public static final String HOUSE_NUM = "House_Num";
    /**
     * HOUSE_NUM4SORT ("House_Num4Sort") and SORT_HOUSE_NUM ("Sort_House_Num") are different
     * strings naming different columns; the flat pair works the same way.
     */
    public static final String HOUSE_NUM4SORT = "House_Num4Sort";
    public static final String FLAT_NUM = "Flat_num";
    public static final String FLAT_NUM4SORT = "Flat_Num4Sort";
    public static final String NEED_PHOTO = "Need_Photo";
    public static final String NEED_GPS = "Need_GPS";
    public static final String PHOTO_EXISTS = "Photo_Exists";
    public static final String IS_UNMOUNT_METER = "Is_Unmount_Meter";
    public static final String CONTROLLER_ACTION_ID = "ControllerAction_ID";
    public static final String CONTROLLER_ID = "Controller_ID";
    public static final String ACCOUNT_ID = "Account_ID";
    public static final String ACCOUNT_NAME = "Account_Name";
    /**
     * Uses the same string "Status_Flag" as AccountNotifyColumnNames.STATUS_FLAG.
     */
    public static final String STATUS_FLAG = "Status_Flag";
    public static final String ACTION = "Action";
    public static final String HOUSE_TYPE_ID = "HouseType_ID";
    public static final String CONSUMER_ID = "Consumer_ID";
    public static final String TC_ERROR_TP = "TCErrorTP";
    public static final String METER_TYPE_DESC = "MeterType_desc";
    public static final String CURRENT_TRANSFORMER_COEFFICIENT_VALUE = "CurrentTransformerCoefficient_Value";
    public static final String VOLTAGE_TRANSFORMER_COEFFICIENT_VALUE = "VoltageTransformerCoefficient_Value";

    public static final String BLE_MAC_ADDR = "BLEMacAddr";
    public static final String BLE_ASSIGNED = "BLEAssigned";
    public static final String BLE_DEVICE_ADDR = "BLEDeviceAddr";

    public static final String SORT_HOUSE_NUM = "Sort_House_Num";
    public static final String SORT_FLAT_NUM = "Sort_Flat_Num";

    public static final String RIGHT_DIGIT_COUNT = "RightDigit_Count";
    public static final String LEFT_DIGIT_COUNT = "LeftDigit_Count";

    public static final String ACCOUNT_COMMENTS = "Account_Comments";
    public static final String PLAN_CHECK_DATE = "Plan_Check_Date";
    public static final String DATA_SOURCE_ID = "DataSource_ID";
}
