/*
 * Reads meter data for the current controller and period from the local Tasks table and turns
 * result rows into Meter or CheckInfo objects; one method also writes TCErrorTP back to Tasks.
 * Each query method builds a SELECT, usually grouping task rows per meter, and passes it to
 * RepositoryHelper.executeCursor. getMeterListHelper or getMeterHelper then walks the cursor
 * through extractMeter, which probes for optional columns before reading them, so queries with
 * different column sets can share it. State in MyApplication decides both the SQL text and the
 * bound values: current controller, period and zone, and the bad-check, zone-by-date, BLE and
 * TCErrorTP flags. That state must be set before any method here runs.
 */
package kz.norvelor.NewApp.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import kz.norvelor.NewApp.Utilities;
import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.core.utils.DateUtil;
import kz.norvelor.NewApp.core.utils.StringUtil;
import kz.norvelor.NewApp.db.helpers.RepositoryHelper;
import kz.norvelor.NewApp.entities.CheckInfo;
import kz.norvelor.NewApp.entities.Flat;
import kz.norvelor.NewApp.entities.House;
import kz.norvelor.NewApp.entities.Meter;
import kz.norvelor.NewApp.entities.vo.HouseType;
import kz.norvelor.NewApp.entities.vo.MeterType;

/**
 * Declares no fields, so every instance behaves the same; all data comes from RepositoryHelper and
 * MyApplication at call time.
 */
public class MeterRepository {

    /**
     * Runs the SQL with bound params and maps every row, in cursor order, to a Meter; an empty
     * result gives an empty list, never null.
     */
    protected static List<Meter> getMeterListHelper(String sql, String[] params) {
        Cursor cursor = RepositoryHelper.executeCursor(sql, params);

        List<Meter> result = new LinkedList<Meter>();
        // moveToFirst returns false when there are no rows, which skips the loop entirely.
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                result.add(extractMeter(cursor));
                cursor.moveToNext();
            }
        }
        // The Meters hold values read out of the row, so the cursor can be closed before the list
        // is returned.
        cursor.close();

        return result;
    }

    /**
     * Maps the cursor's current row to a Meter with a nested House, TypicalCase and MeterType,
     * without moving the cursor. Columns read without a guard (Factory_Number, Account_Name,
     * Agreement_Num, TP_name, Stored_TP_Name, Plan_Check_Date, Tarif_Count, MeterSeat_Name,
     * Point_Name, both transformer coefficients, Street_Name, House_Num, HouseType_ID, Flat_num,
     * MeterType_Name, MeterType_desc) must be selected by every query that feeds this method.
     * Guarded columns are left at the Meter defaults when absent or NULL.
     */
    private static Meter extractMeter(Cursor cursor) {
        Meter meter = new Meter();

        // The column names are fetched once and passed to StringUtil.checkCol, whose answer gates
        // each optional read below.
        String[] colNames = cursor.getColumnNames();

        // Both indices are -1 when the column is absent; the Account_ID index serves both the
        // fallback id and the account id string.
        int meterIdIndex = cursor.getColumnIndex("Meter_ID");
        int accountIdIndex = cursor.getColumnIndex("Account_ID");

        // The id comes from Meter_ID when that column is present and non-NULL, and otherwise from
        // Account_ID. For example, Meter_ID NULL with Account_ID 5 gives id 5.
        if (StringUtil.checkCol(colNames, "Meter_ID") && !cursor.isNull(meterIdIndex)) {
            meter.setId(cursor.getLong(meterIdIndex));
        } else if (StringUtil.checkCol(colNames, "Account_ID")) {
            meter.setId(cursor.getLong(accountIdIndex));
        }

        // Only some queries select Is_BillingChecked (getMeter does not), so the field stays unset
        // when it is absent or NULL.
        if (StringUtil.checkCol(colNames, "Is_BillingChecked")) {
            if (!cursor.isNull(cursor.getColumnIndex("Is_BillingChecked"))) {
                meter.setIsBillingChecked(cursor.getInt(cursor.getColumnIndex("Is_BillingChecked")));
            }
        }

        // The factory number is read again below as the meter name, so both fields carry the same
        // text.
        meter.setFactoryNumber(cursor.getString(cursor.getColumnIndex("Factory_Number")));

        // A numeric Service_ID wins. Only when that column is absent is the code derived from the
        // Service_Name text through Utilities.getUtilityCode.
        if (StringUtil.checkCol(colNames, "Service_ID")) {
            meter.setUtilityCode(cursor.getInt(cursor.getColumnIndex("Service_ID")));
        } else if (StringUtil.checkCol(colNames, "Service_Name")) {
            meter.setUtilityCode(Utilities.getUtilityCode(cursor.getString(cursor.getColumnIndex("Service_Name"))));
        }

        meter.setAccountId(cursor.getString(accountIdIndex));
        meter.setAccountName(cursor.getString(cursor.getColumnIndex("Account_Name")));
        meter.setAgreementNum(cursor.getString(cursor.getColumnIndex("Agreement_Num")));

        // A getColumnIndex result of -1 marks the column as absent, which gives the same guard as
        // checkCol elsewhere.
        final int accountCommentsIndex = cursor.getColumnIndex("Account_Comments");

        if (accountCommentsIndex >= 0) {
            if (!cursor.isNull(accountCommentsIndex)) {
                meter.setAccountComments(cursor.getString(cursor.getColumnIndex("Account_Comments")));
            }
        }

        meter.setTPName(cursor.getString(cursor.getColumnIndex("TP_name")));
        meter.setStoredTPName(cursor.getString(cursor.getColumnIndex("Stored_TP_Name")));
        // The queries here return this column as strftime('%s', ...) * 1000. That is seconds since
        // the Unix epoch scaled to the milliseconds that Date expects, so 1 second becomes 1000.
        final long planCheckDate = cursor.getLong(cursor.getColumnIndex("Plan_Check_Date"));
        meter.setPlanCheckDate(new Date(planCheckDate));

        // The -1 sentinels let the precision fallback below tell an absent column apart from a
        // present one.
        int precIndex = -1;
        int leftDigitCountIndex = -1;

        // Prec is optional. Its integer value is narrowed to short, so values outside the short
        // range wrap.
        if (StringUtil.checkCol(colNames, "Prec")) {
            precIndex = cursor.getColumnIndex("Prec");
            if (!cursor.isNull(precIndex)) {
                meter.setPrecision((short) cursor.getInt(precIndex));
            }
        }

        if (StringUtil.checkCol(colNames, "LeftDigit_Count")) {
            leftDigitCountIndex = cursor.getColumnIndex("LeftDigit_Count");
            if (!cursor.isNull(leftDigitCountIndex)) {
                meter.setLeftDigitCount((short) cursor.getInt(leftDigitCountIndex));
            }
        }

        if (StringUtil.checkCol(colNames, "RightDigit_Count")) {
            int rightDigitCountIndex = cursor.getColumnIndex("RightDigit_Count");
            if (!cursor.isNull(rightDigitCountIndex)) {
                meter.setRightDigitCount((short) cursor.getInt(rightDigitCountIndex));
            }
        }

        // Both columns must exist for this fallback to run. When Prec has a value and
        // LeftDigit_Count is NULL, the left digit count copies the precision: Prec 6 with
        // LeftDigit_Count NULL gives a left digit count of 6.
        if ((precIndex >= 0) && (leftDigitCountIndex >= 0)) {
            if (!cursor.isNull(precIndex) && cursor.isNull(leftDigitCountIndex)) {
                meter.setLeftDigitCount(meter.getPrecision());
            }
        }

        //здесь имя прибора = зав. номер
        meter.setName(cursor.getString(cursor.getColumnIndex("Factory_Number")));
        // In the grouped queries this is count(*), the number of Tasks rows folded into this
        // meter's group.
        meter.setTariffCount(cursor.getInt(cursor.getColumnIndex("Tarif_Count")));

        if (!cursor.isNull(cursor.getColumnIndex("MeterSeat_Name"))) {
            meter.setSeatName(cursor.getString(cursor.getColumnIndex("MeterSeat_Name")));
        }

        // A non-NULL point name longer than 30 characters is cut to its first 30 characters; a
        // 35-character name keeps characters 0 to 29. Shorter and empty names pass through
        // unchanged.
        if (!cursor.isNull(cursor.getColumnIndex("Point_Name"))) {
            String pointName = cursor.getString(cursor.getColumnIndex("Point_Name"));
            if (pointName != null)
                if (!pointName.isEmpty())
                    if (pointName.length() > 30)
                        pointName = pointName.substring(0, 30);
            meter.setPointName(pointName);
        }

        // The transformer coefficients are set only when non-NULL; otherwise the Meter keeps its
        // defaults.
        if (!cursor.isNull(cursor.getColumnIndex("VoltageTransformerCoefficient_Value"))) {
            meter.setVoltageTransCoefValue(cursor.getDouble(cursor.getColumnIndex("VoltageTransformerCoefficient_Value")));
        }

        if (!cursor.isNull(cursor.getColumnIndex("CurrentTransformerCoefficient_Value"))) {
            meter.setCurrentTransCoefValue(cursor.getDouble(cursor.getColumnIndex("CurrentTransformerCoefficient_Value")));
        }

        // Is_Unmount_Meter is present only in getMeterList and getMeter, where it is 1 if the
        // summed flag across the group is positive and 0 otherwise.
        int isUnmountMeterIndex = cursor.getColumnIndex("Is_Unmount_Meter");
        if (isUnmountMeterIndex >= 0) {
            if (!cursor.isNull(isUnmountMeterIndex)) {
                meter.setIsUnmountMeter(cursor.getInt(isUnmountMeterIndex));
            }
        }

        // TypicalCaseRepository.extractTypicalCase reads the joined TypicalCases columns from this
        // same row.
        meter.setTypicalCase(TypicalCaseRepository.extractTypicalCase(cursor));
        meter.setMeterType(extractMeterType(cursor));

        // Each meter gets its own House. Its zone comes from the app's current zone rather than
        // from the row, and stays unset when there is none.
        House house = new House();

        if (MyApplication.getCurrentZone() != null)
            house.setZone(MyApplication.getCurrentZone());

        house.setStreetName(cursor.getString(cursor.getColumnIndex("Street_Name")));
        house.setHouseNum(cursor.getString(cursor.getColumnIndex("House_Num")));

        // The house type is built only when HouseType_ID is non-NULL; otherwise the House has no
        // type.
        if(!cursor.isNull(cursor.getColumnIndex("HouseType_ID"))){
            String houseTypeId = cursor.getString(cursor.getColumnIndex("HouseType_ID"));
            String houseTypeName;
            // None of the queries in this class select HouseType_Name, so for them the label comes
            // from the id: "1" maps to "МД" and any other id maps to "ИД".
            if(cursor.getColumnIndex("HouseType_Name") == -1){
                if(houseTypeId.equals("1")){
                    houseTypeName = "МД";
                } else {
                    houseTypeName = "ИД";
                }
            } else {
                houseTypeName = cursor.getString(cursor.getColumnIndex("HouseType_Name"));
            }
            house.setHouseType(new HouseType(houseTypeId, houseTypeName));
        }

        meter.setHouse(house);

        // Flat_num is read only when non-NULL.
        if (!cursor.isNull(cursor.getColumnIndex("Flat_num")))
            meter.setFlatNum(cursor.getString(cursor.getColumnIndex("Flat_num")));

        // TCErrorTP is selected only while MyApplication.inputTCErrorTP() is on, hence the
        // presence check.
        if (StringUtil.checkCol(colNames, "TCErrorTP")) {
            if (!cursor.isNull(cursor.getColumnIndex("TCErrorTP")))
                meter.setTCErrorTP(cursor.getString(cursor.getColumnIndex("TCErrorTP")));
        }

        //BLEDeviceAddr, BLEMacAddr
        if (StringUtil.checkCol(colNames, "BLEDeviceAddr")) {
            // The BLE columns are appended to the SQL only when MyApplication.isEnabledBLE() is
            // on, so each one is checked for presence first.
            if (!cursor.isNull(cursor.getColumnIndex("BLEDeviceAddr")))
                meter.setBLEDeviceAddr(cursor.getInt(cursor.getColumnIndex("BLEDeviceAddr")));
        }
        if (StringUtil.checkCol(colNames, "BLEMacAddr")) {
            if (!cursor.isNull(cursor.getColumnIndex("BLEMacAddr")))
                meter.setBLEMacAddr(cursor.getString(cursor.getColumnIndex("BLEMacAddr")));
        }

        // Is_Bad_Check is the string '1' for groups whose Task_ID is negative and '0' otherwise,
        // and it is stored as text.
        if (StringUtil.checkCol(colNames, "Is_Bad_Check")) {
            if (!cursor.isNull(cursor.getColumnIndex("Is_Bad_Check")))
                meter.setIs_Bad_Check(cursor.getString(cursor.getColumnIndex("Is_Bad_Check")));
        }

        return meter;
    }

    /**
     * MeterType_Name fills the first two constructor arguments and MeterType_desc fills the third.
     */
    private static MeterType extractMeterType(Cursor cursor) {
        MeterType meterType = new MeterType(
                cursor.getString(cursor.getColumnIndex("MeterType_Name")),
                cursor.getString(cursor.getColumnIndex("MeterType_Name")),
                cursor.getString(cursor.getColumnIndex("MeterType_desc")));

        return meterType;
    }

    /**
     * Lists the meters of one flat for the current controller and period, with one row per
     * Meter_ID and Account_ID pair, so the tariff rows of a meter collapse into a single Meter
     * with a Tarif_Count. Rows come back sorted by MeterType_desc.
     */
    public List<Meter> getMeterList(Flat flat) {
        String sql = "";

        // The two SQL variants differ only in how Is_BillingChecked is aggregated. The variant is
        // chosen by whether the Tasks table has a Point_Name column.
        if (RepositoryHelper.checkIfColumnExists("Tasks", "Point_Name")) {
            // With Point_Name present, each row whose Check_Value is set and whose
            // Is_BillingChecked exceeds 100 counts as the flag minus 100 before the max is taken;
            // for example, 103 with a reading becomes 3, and 103 without a reading stays 103. In
            // zone-by-date mode, the zone's plan date is written into the SQL as a literal
            // formatted with DateUtil.FORMAT_DATE_SHORT in Locale.US. Bad-check mode keeps only
            // negative Task_IDs, and normal mode keeps only positive ones.
            sql = "select " +
                    "Task_ID, " +
                    "Meter_ID, " +
                    "HouseType_ID, " +
                    "Account_ID, " +
                    "Agreement_Num, " +
                    "Account_Name, " +
                    "Account_Comments, " +
                    "Service_Name, " +
                    "Service_ID, " +
                    "MeterType_desc, " +
                    "TP_Name, " +
                    "Stored_TP_Name, " +
                    "Street_Name, " +
                    "House_Num, " +
                    "Flat_Num, " +
                    "MeterType_Name, " +
                    "Factory_Number, " +
                    "Point_Name, " +
                    "Previous_Value, " +
                    "Middle_Month_Value, " +
                    "Check_Value, " +
                    "ts.TypicalCase_ID, " +
                    "ts.TypicalCase_Name, " +
                    "ts.Comments, " +
                    "ts.Checkable_Flag, " +
                    "LeftDigit_Count, " +
                    "RightDigit_Count, " +
                    "(strftime('%s', max(Plan_Check_Date)) * 1000) Plan_Check_Date, " +
                    "t.Need_Photo, " +
                    "t.VoltageTransformerCoefficient_Value, " +
                    "t.CurrentTransformerCoefficient_Value," +
                    "count(*) Tarif_Count, " +
                    "MeterSeat_Name, " +
                    "case when Sum(Is_Unmount_Meter)>0 then 1 else 0 end Is_Unmount_Meter, " +
                    "case when Task_ID < 0 then '1' else '0' end Is_Bad_Check " +
                    (MyApplication.isEnabledBLE() ? ", BLEDeviceAddr, BLEMacAddr " : "") +
                    (MyApplication.inputTCErrorTP() ? ", TCErrorTP " : "") +
                    ", max(case when t.Check_Value is not null and t.Is_BillingChecked>100 then t.Is_BillingChecked-100 else t.Is_BillingChecked end) Is_BillingChecked " +
                    " from Tasks t " +
                    "join TypicalCases ts on IFNULL(t.TypicalCase_ID,0) = ts.TypicalCase_ID " +
                    "where Controller_ID = ? " +
                    "and Period_ID = ? " +
                    "and TP_name = ? " +
                    "and Street_Name = ? " +
                    "and House_Num = ? " +
                    "and Flat_num = ? " +
                    (MyApplication.isZoneByDate() ? " AND plan_check_date = '" + new SimpleDateFormat(DateUtil.FORMAT_DATE_SHORT, Locale.US).format(MyApplication.getCurrentZone().getPlan_Check_Date()) + "' " : " ") +
                    "and Task_ID" + (MyApplication.isBadCheck() ? "<" : ">") + "0 " +
                    "group by Meter_ID, Account_ID " +
                    "order by MeterType_desc asc";
        } else {
            // This variant takes the plain max of Is_BillingChecked across the group, without the
            // minus-100 adjustment.
            sql = "select " +
                    "Task_ID, " +
                    "Meter_ID, " +
                    "HouseType_ID, " +
                    "Account_ID, " +
                    "Agreement_Num, " +
                    "Account_Name, " +
                    "Account_Comments, " +
                    "Service_Name, " +
                    "Service_ID, " +
                    "MeterType_desc, " +
                    "TP_Name, " +
                    "Stored_TP_Name, " +
                    "Street_Name, " +
                    "House_Num, " +
                    "Flat_Num, " +
                    "MeterType_Name, " +
                    "Factory_Number, " +
                    "Point_Name, " +
                    "Previous_Value, " +
                    "Middle_Month_Value, " +
                    "Check_Value, " +
                    "ts.TypicalCase_ID, " +
                    "ts.TypicalCase_Name, " +
                    "ts.Comments, " +
                    "ts.Checkable_Flag, " +
                    "LeftDigit_Count, " +
                    "RightDigit_Count, " +
                    "(strftime('%s', max(Plan_Check_Date)) * 1000) Plan_Check_Date, " +
                    "t.Need_Photo, " +
                    "t.VoltageTransformerCoefficient_Value, " +
                    "t.CurrentTransformerCoefficient_Value," +
                    "count(*) Tarif_Count, " +
                    "MeterSeat_Name, " +
                    "case when Sum(Is_Unmount_Meter)>0 then 1 else 0 end Is_Unmount_Meter, " +
                    "case when Task_ID < 0 then '1' else '0' end Is_Bad_Check " +
                    (MyApplication.isEnabledBLE() ? ", BLEDeviceAddr, BLEMacAddr " : "") +
                    (MyApplication.inputTCErrorTP() ? ", TCErrorTP " : "") +
                    ", max(Is_BillingChecked) Is_BillingChecked " +
                    " from Tasks t " +
                    "join TypicalCases ts on IFNULL(t.TypicalCase_ID,0) = ts.TypicalCase_ID " +
                    "where Controller_ID = ? " +
                    "and Period_ID = ? " +
                    "and TP_name = ? " +
                    "and Street_Name = ? " +
                    "and House_Num = ? " +
                    "and Flat_num = ? " +
                    (MyApplication.isZoneByDate() ? " AND plan_check_date = '" + new SimpleDateFormat(DateUtil.FORMAT_DATE_SHORT, Locale.US).format(MyApplication.getCurrentZone().getPlan_Check_Date()) + "' " : " ") +
                    "and Task_ID" + (MyApplication.isBadCheck() ? "<" : ">") + "0 " +
                    "group by Meter_ID, Account_ID " +
                    "order by MeterType_desc asc";
        }

        // The six values bind in order to Controller_ID, Period_ID, TP_name, Street_Name,
        // House_Num and Flat_num. The zone-by-date date is inlined in the SQL and so adds no
        // parameter. TP_name is matched against the zone's getZoneName() in zone-by-date mode and
        // its getName() otherwise.
        return getMeterListHelper(sql,
                new String[]{String.valueOf(MyApplication.getCurrentController().getControllerId()),
                        String.valueOf(MyApplication.getCurrentPeriod().getId()),
                        MyApplication.isZoneByDate() ? flat.getHouse().getZone().getZoneName() : flat.getHouse().getZone().getName(),
                        flat.getHouse().getStreetName(),
                        flat.getHouse().getHouseNum(),
                        flat.getFlatNum()});
    }

    //получить все показания с прибора (дата проверки, старое и новое), если таковые имеются в базе
    public List<CheckInfo> getMeterChecks(Object meterId, Object accountId) {
        // Returns one CheckInfo per matching Tasks row, with no grouping, for the given meter and
        // account in the current controller and period. The left join yields a NULL Photo_GUID
        // when a task has no photo and repeats the task once per matching photo row. The ids are
        // concatenated into the SQL through toString rather than bound, so they must render as SQL
        // numeric literals.
        Cursor cursor = RepositoryHelper.executeCursor("select " +
                "t.Task_ID, " +
                "t.HouseType_ID, " +
                "t.Account_ID, " +
                "t.Agreement_Num, " +
                "t.Account_Name, " +
                "t.Account_Comments, " +
                "t.MeterType_desc, " +
                "t.Street_Name, " +
                "t.House_Num, " +
                "t.Flat_num, " +
                "t.MeterType_Name, " +
                "t.Factory_Number, " +
                "t.Previous_Value, " +
                "t.Middle_Month_Value, " +
                "t.Check_Value, " +
                "t.TypicalCase_ID, " +
                "t.Plan_Check_Date, " +
                "t.Need_Photo, " +
                "t.Status_Flag, " +
                "t.Need_GPS, " +
                "t.DataSource_ID, " +
                "t.Is_BillingChecked, " +
                "pc.Photo_GUID " +
                "from " +
                "Tasks t " +
                "left join PhotoChecks pc " +
                "on pc.Task_ID = t.Task_ID " +
                "where " +
                "t.Controller_ID = " + String.valueOf(MyApplication.getCurrentController().getControllerId()) +
                "    and t.Period_ID = " + MyApplication.getCurrentPeriod().getId().toString() +
                "    and t.Meter_ID = " + meterId.toString() +
                "    and t.Account_ID = " + accountId.toString() +
                "    and t.Task_ID " + (MyApplication.isBadCheck() ? "<" : ">") + " 0 " +
                "order by t.MeterType_desc asc", null);

        // The rows are walked first to last exactly as in getMeterListHelper, and an empty result
        // gives an empty list.
        List<CheckInfo> checks = new LinkedList<>();
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                checks.add(extractCheckInfo(cursor));
                cursor.moveToNext();
            }
        }
        cursor.close();
        return checks;
    }

    /**
     * Maps the current row to a CheckInfo. getColumnIndexOrThrow makes each required column
     * mandatory: a column missing from the SELECT raises IllegalArgumentException instead of
     * reading index -1. Plan_Check_Date is expected here as raw date text, not the epoch
     * milliseconds produced by the grouped queries.
     */
    protected static CheckInfo extractCheckInfo(Cursor cursor) {
        CheckInfo checkInfo = new CheckInfo();
        // A NULL reading stays null rather than becoming 0, so callers can tell an unread meter
        // from a zero reading.
        checkInfo.checkValue = cursor.isNull(cursor
                .getColumnIndexOrThrow("Check_Value")) ? null : cursor
                .getDouble(cursor.getColumnIndexOrThrow("Check_Value"));
        checkInfo.houseTypeId = cursor.getInt(cursor.getColumnIndexOrThrow("HouseType_ID"));
        checkInfo.meterTypeDesc = cursor.getString(cursor.getColumnIndexOrThrow("MeterType_desc"));
        // Middle_Month_Value and Previous_Value are read without a NULL check, unlike Check_Value.
        checkInfo.middleMonthValue = cursor.getDouble(cursor
                .getColumnIndexOrThrow("Middle_Month_Value"));
        checkInfo.needPhoto = cursor.getInt(cursor.getColumnIndexOrThrow("Need_Photo"));
        checkInfo.taskId = cursor.getInt(cursor.getColumnIndexOrThrow("Task_ID"));
        checkInfo.prevValue = cursor.getDouble(cursor
                .getColumnIndexOrThrow("Previous_Value"));
        checkInfo.Is_BillingChecked = cursor.getInt(cursor.getColumnIndexOrThrow("Is_BillingChecked"));
        try {
            // DateFormat.parse(String) parses from the start and ignores trailing text, so both
            // "2000-01-31" and the same date followed by a time parse to that day.
            checkInfo.planCheckDate = new SimpleDateFormat("yyyy-MM-dd",
                    Locale.US).parse(cursor.getString(cursor
                    .getColumnIndexOrThrow("Plan_Check_Date")));
        } catch (ParseException e) {
            // On a parse failure, planCheckDate is left unset and the rest of the row is still
            // mapped.
            Log.e("NORVELOR", e.getMessage(), e);
            e.printStackTrace();
        }

        // statusFlag is assigned only when the column is non-NULL.
        if (!cursor.isNull(cursor.getColumnIndexOrThrow("Status_Flag"))) {
            checkInfo.statusFlag = cursor.getInt(cursor
                    .getColumnIndexOrThrow("Status_Flag"));
        }

        // A NULL typical case stays null, which separates "no case chosen" from any real id.
        checkInfo.typicalCaseId = cursor.isNull(cursor
                .getColumnIndexOrThrow("TypicalCase_ID")) ? null : cursor
                .getInt(cursor.getColumnIndexOrThrow("TypicalCase_ID"));

        // needGPS defaults to 0 and is overwritten only by a non-NULL column value.
        checkInfo.needGPS = 0;
        if (!cursor.isNull(cursor.getColumnIndexOrThrow("Need_GPS"))) {
            checkInfo.needGPS = cursor.getInt(cursor
                    .getColumnIndexOrThrow("Need_GPS"));
        }

        // DataSource_ID is optional. Its integer goes through its decimal text into a byte, so
        // values outside -128..127 make Byte.parseByte throw NumberFormatException.
        if (cursor.getColumnIndex("DataSource_ID") >= 0) {
            if (!cursor.isNull(cursor.getColumnIndexOrThrow("DataSource_ID"))) {
                checkInfo.DataSource_ID = Byte.parseByte(Integer.toString(cursor
                        .getInt(cursor.getColumnIndexOrThrow("DataSource_ID"))));
            }
        }

        if (!cursor.isNull(cursor.getColumnIndexOrThrow("Photo_GUID"))) {
            checkInfo.photo_GUID = cursor
                    .getString(cursor.getColumnIndexOrThrow("Photo_GUID"));
        }

        // hasPhoto is true only when a photo GUID exists and is not the empty string.
        checkInfo.hasPhoto = checkInfo.photo_GUID != null && !checkInfo.photo_GUID.isEmpty();

        return checkInfo;
    }

    /**
     * Writes the TC value into every Tasks row of the current controller and period whose Meter_ID
     * equals the meter number or its negation, which covers both the normal and the bad-check
     * rows. For example, meterNum "-42" is normalised to 42 and matches Meter_ID 42 and -42. Any
     * exception, such as a non-integer or out-of-int-range meterNum, is caught and logged, and no
     * row is changed.
     */
    public void inputTCErrorTP(Object meterNum, String TC) {
        ContentValues values = new ContentValues();
        values.put("TCErrorTP", TC);
        try {
            RepositoryHelper.update("Tasks", values, " Controller_ID = ?"
                            + " and Period_ID = ?"
                            + " and (Meter_ID = ?"
                            + " or Meter_ID = -1*?) ",
                    new String[]{String.valueOf(MyApplication.getCurrentController().getControllerId()),
                            String.valueOf(MyApplication.getCurrentPeriod().getId()),
                            String.valueOf(Math.abs(Integer.parseInt(meterNum.toString()))),
                            String.valueOf(Math.abs(Integer.parseInt(meterNum.toString())))});
        } catch (Exception ex) {
            // Only the exception message is logged, not the stack trace.
            Log.e("NORVELOR", ex.getMessage());
        }
    }

    /**
     * Looks up a meter by Meter_ID alone, without a controller or period filter, grouped to one
     * row per Meter_ID. This SELECT has no Is_BillingChecked column, so that field keeps its Meter
     * default. The result is null when no row matches.
     */
    public Meter getMeter(Object meterId) {
        String sql = "select " +
                "Task_ID, " +
                "Meter_ID, " +
                "HouseType_ID, " +
                "Account_ID, " +
                "Agreement_Num, " +
                "Account_Name, " +
                "Account_Comments, " +
                "Service_Name, " +
                "Service_ID, " +
                "MeterType_desc, " +
                "TP_Name, " +
                "Stored_TP_Name, " +
                "Street_Name, " +
                "House_Num, " +
                "Flat_Num, " +
                "MeterType_Name, " +
                "Factory_Number, " +
                "Point_Name, " +
                "Previous_Value, " +
                "Middle_Month_Value, " +
                "Check_Value, " +
                "ts.TypicalCase_ID, " +
                "ts.TypicalCase_Name, " +
                "ts.Comments, " +
                "ts.Checkable_Flag, " +
                "LeftDigit_Count, " +
                "RightDigit_Count, " +
                "(strftime('%s', max(Plan_Check_Date)) * 1000) Plan_Check_Date, " +
                "t.Need_Photo, " +
                "t.VoltageTransformerCoefficient_Value, " +
                "t.CurrentTransformerCoefficient_Value," +
                "count(*) Tarif_Count, " +
                "MeterSeat_Name, " +
                "case when Sum(Is_Unmount_Meter)>0 then 1 else 0 end Is_Unmount_Meter, " +
                "case when Task_ID < 0 then '1' else '0' end Is_Bad_Check " +
                (MyApplication.isEnabledBLE() ? ", BLEDeviceAddr, BLEMacAddr " : "") +
                (MyApplication.inputTCErrorTP() ? ", TCErrorTP " : "") +
                " from Tasks t " +
                "join TypicalCases ts " +
                "on IFNULL(t.TypicalCase_ID,0) = ts.TypicalCase_ID " +
                "where Meter_ID = ? " +
                "and Task_ID" + (MyApplication.isBadCheck() ? "<" : ">") + "0 " +
                "group by Meter_ID";

        return getMeterHelper(sql, new String[]{meterId.toString()});
    }

    /**
     * Maps only the first row of the result and returns null when there is none; any further rows
     * are ignored.
     */
    protected static Meter getMeterHelper(String sql, String[] params) {
        Cursor cursor = RepositoryHelper.executeCursor(sql, params);

        Meter meter = null;
        if (cursor.moveToFirst()) {
            if (!cursor.isAfterLast()) {
                meter = extractMeter(cursor);
            }
        }
        cursor.close();

        return meter;
    }

    /**
     * Finds meters whose factory number contains meterNum anywhere, within the current controller
     * and period. There is no Task_ID sign filter, and the grouping is by Meter_ID plus task sign,
     * so a meter with both normal and bad-check tasks comes back twice, told apart by
     * Is_Bad_Check. Is_Unmount_Meter is not selected here.
     */
    public List<Meter> getMeterListByMeterNum(String meterNum) {
        String sql = "select " +
                "Task_ID, " +
                "Meter_ID, " +
                "HouseType_ID, " +
                "Account_ID, " +
                "Agreement_Num, " +
                "Account_Name, " +
                "Account_Comments, " +
                "Service_Name, " +
                "Service_ID, " +
                "MeterType_desc, " +
                "TP_Name, " +
                "Stored_TP_Name, " +
                "Street_Name, " +
                "House_Num, " +
                "Flat_Num, " +
                "MeterType_Name, " +
                "Factory_Number, " +
                "Point_Name, " +
                "Previous_Value, " +
                "Middle_Month_Value, " +
                "Check_Value, " +
                "ts.TypicalCase_ID, " +
                "ts.TypicalCase_Name, " +
                "ts.Comments, " +
                "ts.Checkable_Flag, " +
                "LeftDigit_Count, " +
                "RightDigit_Count, " +
                "(strftime('%s', max(Plan_Check_Date)) * 1000) Plan_Check_Date, " +
                "t.Need_Photo, " +
                "t.VoltageTransformerCoefficient_Value, " +
                "t.CurrentTransformerCoefficient_Value, " +
                "case when Task_ID < 0 then '1' else '0' end Is_Bad_Check, " +
                "count(*) Tarif_Count, " +
                "MeterSeat_Name " +
                (MyApplication.isEnabledBLE() ? ", BLEDeviceAddr, BLEMacAddr " : "") +
                (MyApplication.inputTCErrorTP() ? ", TCErrorTP " : "") +
                ", max(Is_BillingChecked) Is_BillingChecked " +
                " from Tasks t " +
                "join TypicalCases ts " +
                "on IFNULL(t.TypicalCase_ID,0) = ts.TypicalCase_ID " +
                "where Controller_ID = ? " +
                "and Period_ID = ? " +
                "and Factory_Number like ? " +
                "group by Meter_ID, case when Task_ID < 0 then '1' else '0' end " +
                "order by MeterType_desc asc";

        // The input is wrapped in % on both sides for a substring match: "123" becomes "%123%" and
        // matches "A1234". Any % or _ typed by the user also acts as a wildcard.
        return getMeterListHelper(sql,
                new String[]{String.valueOf(MyApplication.getCurrentController().getControllerId()),
                        String.valueOf(MyApplication.getCurrentPeriod().getId()),
                        "%" + meterNum + "%"});
    }

    /**
     * Matches Agreement_Num by prefix, not Account_ID. The grouping and columns are the same as in
     * getMeterListByMeterNum.
     */
    public List<Meter> getMeterListByAccountId(String accountNum) {
        String sql = "select " +
                "Task_ID, " +
                "Meter_ID, " +
                "HouseType_ID, " +
                "Account_ID, " +
                "Agreement_Num, " +
                "Account_Name, " +
                "Account_Comments, " +
                "Service_Name, " +
                "Service_ID, " +
                "MeterType_desc, " +
                "TP_Name, " +
                "Stored_TP_Name, " +
                "Street_Name, " +
                "House_Num, " +
                "Flat_Num, " +
                "MeterType_Name, " +
                "Factory_Number, " +
                "Point_Name, " +
                "Previous_Value, " +
                "Middle_Month_Value, " +
                "Check_Value, " +
                "ts.TypicalCase_ID, " +
                "ts.TypicalCase_Name, " +
                "ts.Comments, " +
                "ts.Checkable_Flag, " +
                "LeftDigit_Count, " +
                "RightDigit_Count, " +
                "(strftime('%s', max(Plan_Check_Date)) * 1000) Plan_Check_Date, " +
                "t.Need_Photo, " +
                "t.VoltageTransformerCoefficient_Value, " +
                "t.CurrentTransformerCoefficient_Value, " +
                "case when Task_ID < 0 then '1' else '0' end Is_Bad_Check, " +
                "count(*) Tarif_Count, " +
                "MeterSeat_Name " +
                (MyApplication.isEnabledBLE() ? ", BLEDeviceAddr, BLEMacAddr " : "") +
                (MyApplication.inputTCErrorTP() ? ", TCErrorTP " : "") +
                ", max(Is_BillingChecked) Is_BillingChecked " +
                " from Tasks t " +
                "join TypicalCases ts " +
                "on IFNULL(t.TypicalCase_ID,0) = ts.TypicalCase_ID " +
                "where Controller_ID = ? " +
                "and Period_ID = ? " +
                "and Agreement_Num like ? " +
                "group by Meter_ID, case when Task_ID < 0 then '1' else '0' end " +
                "order by MeterType_desc asc";

        // Only a trailing % is appended, so "12" becomes "12%" and matches "123" but not "412".
        return getMeterListHelper(sql,
                new String[]{String.valueOf(MyApplication.getCurrentController().getControllerId()),
                        String.valueOf(MyApplication.getCurrentPeriod().getId()),
                        accountNum + "%"});
    }

    /**
     * Matches Account_Name by prefix. SQLite's default LIKE ignores case only for ASCII letters,
     * so Cyrillic names match case-sensitively.
     */
    public List<Meter> getMeterListByAccountName(String accountName) {
        String sql = "select " +
                "Task_ID, " +
                "Meter_ID, " +
                "HouseType_ID, " +
                "Account_ID, " +
                "Agreement_Num, " +
                "Account_Name, " +
                "Account_Comments, " +
                "Service_Name, " +
                "Service_ID, " +
                "MeterType_desc, " +
                "TP_Name, " +
                "Stored_TP_Name, " +
                "Street_Name, " +
                "House_Num, " +
                "Flat_Num, " +
                "MeterType_Name, " +
                "Factory_Number, " +
                "Point_Name, " +
                "Previous_Value, " +
                "Middle_Month_Value, " +
                "Check_Value, " +
                "ts.TypicalCase_ID, " +
                "ts.TypicalCase_Name, " +
                "ts.Comments, " +
                "ts.Checkable_Flag, " +
                "LeftDigit_Count, " +
                "RightDigit_Count, " +
                "(strftime('%s', max(Plan_Check_Date)) * 1000) Plan_Check_Date, " +
                "t.Need_Photo, " +
                "t.VoltageTransformerCoefficient_Value, " +
                "t.CurrentTransformerCoefficient_Value, " +
                "case when Task_ID < 0 then '1' else '0' end Is_Bad_Check, " +
                "count(*) Tarif_Count, " +
                "MeterSeat_Name " +
                (MyApplication.isEnabledBLE() ? ", BLEDeviceAddr, BLEMacAddr " : "") +
                (MyApplication.inputTCErrorTP() ? ", TCErrorTP " : "") +
                ", max(Is_BillingChecked) Is_BillingChecked " +
                " from Tasks t " +
                "join TypicalCases ts " +
                "on IFNULL(t.TypicalCase_ID,0) = ts.TypicalCase_ID " +
                "where Controller_ID = ? " +
                "and Period_ID = ? " +
                "and Account_Name like ? " +
                "group by Meter_ID, case when Task_ID < 0 then '1' else '0' end " +
                "order by MeterType_desc asc";

        return getMeterListHelper(sql,
                new String[]{String.valueOf(MyApplication.getCurrentController().getControllerId()),
                        String.valueOf(MyApplication.getCurrentPeriod().getId()),
                        accountName + "%"});
    }

    /**
     * Both the agreement number and the factory number must match as prefixes. The grouping and
     * output are the same as in the other search methods.
     */
    public List<Meter> getMeterListByAccountId_and_FactoryNumber(String accountNum, String factoryNumber) {
        String sql = "select " +
                "Task_ID, " +
                "Meter_ID, " +
                "HouseType_ID, " +
                "Account_ID, " +
                "Agreement_Num, " +
                "Account_Name, " +
                "Account_Comments, " +
                "Service_Name, " +
                "Service_ID, " +
                "MeterType_desc, " +
                "TP_Name, " +
                "Stored_TP_Name, " +
                "Street_Name, " +
                "House_Num, " +
                "Flat_Num, " +
                "MeterType_Name, " +
                "Factory_Number, " +
                "Point_Name, " +
                "Previous_Value, " +
                "Middle_Month_Value, " +
                "Check_Value, " +
                "ts.TypicalCase_ID, " +
                "ts.TypicalCase_Name, " +
                "ts.Comments, " +
                "ts.Checkable_Flag, " +
                "LeftDigit_Count, " +
                "RightDigit_Count, " +
                "(strftime('%s', max(Plan_Check_Date)) * 1000) Plan_Check_Date, " +
                "t.Need_Photo, " +
                "t.VoltageTransformerCoefficient_Value, " +
                "t.CurrentTransformerCoefficient_Value, " +
                "case when Task_ID < 0 then '1' else '0' end Is_Bad_Check, " +
                "count(*) Tarif_Count, " +
                "MeterSeat_Name " +
                (MyApplication.isEnabledBLE() ? ", BLEDeviceAddr, BLEMacAddr " : "") +
                (MyApplication.inputTCErrorTP() ? ", TCErrorTP " : "") +
                ", max(Is_BillingChecked) Is_BillingChecked " +
                " from Tasks t " +
                "join TypicalCases ts " +
                "on IFNULL(t.TypicalCase_ID,0) = ts.TypicalCase_ID " +
                "where Controller_ID = ? " +
                "and Period_ID = ? " +
                "and Agreement_Num like ? " +
                "and Factory_Number like ? " +
                "group by Meter_ID, case when Task_ID < 0 then '1' else '0' end " +
                "order by MeterType_desc asc";

        // The four values bind in order to Controller_ID, Period_ID, Agreement_Num and
        // Factory_Number, and each pattern gets only a trailing %.
        return getMeterListHelper(sql,
                new String[]{String.valueOf(MyApplication.getCurrentController().getControllerId()),
                        String.valueOf(MyApplication.getCurrentPeriod().getId()),
                        accountNum + "%",
                        factoryNumber + "%"});
    }
}
