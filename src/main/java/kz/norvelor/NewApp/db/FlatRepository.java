/*
 * Builds flat summaries for a house from the Tasks table. Each flat is one group of task rows
 * sharing a Flat_Num, aggregated into counts, dates and a billing flag. The current controller and
 * period always filter the rows. The zone filter depends on MyApplication.isZoneByDate(): in date
 * mode the zone's getZoneName() is used together with its plan date, and otherwise getName()
 * alone. getFlatList and getFlat share extractFlat for mapping, but their queries compute
 * Is_BillingChecked differently.
 */
package kz.norvelor.NewApp.db;

import android.database.Cursor;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.core.utils.DateUtil;
import kz.norvelor.NewApp.db.helpers.RepositoryHelper;
import kz.norvelor.NewApp.entities.Flat;
import kz.norvelor.NewApp.entities.House;

public class FlatRepository {
    public static List<Flat> getFlatList(House house, boolean uncheckedOnly) {
        List<Flat> flatList = new LinkedList<>();

        // Check_Count counts rows with a value or a positive TypicalCase_ID. Checked_Count counts
        // only rows with a value. Account_Count and Plan_Account_Count do the same for
        // MeterType_desc 'D' rows. Plan and start dates are the latest and earliest
        // Plan_Check_Date, turned into epoch milliseconds by strftime('%s') times 1000, so 86400
        // seconds becomes 86400000. For Is_BillingChecked, a value over 100 on a checked row is
        // reduced by 100 before the max, so 101 counts as 1.
        String sqlStr = "select HouseType_ID HouseType_ID, Flat_Num Flat_Num, max(Sort_Num) Sort_Num, sum(case when Check_Value is not null or coalesce(TypicalCase_ID,0) > 0 then 1 else 0 end) Check_Count" +
                ", sum(case when Check_Value is not null then 1 else 0 end) Checked_Count" +
                ", sum(case when MeterType_desc = 'D' and (Check_Value is not null or coalesce(TypicalCase_ID,0) > 0) then 1 else 0 end) Account_Count" +
                ", sum(case MeterType_desc when 'D' then 1 else 0 end) Plan_Account_Count" +
                ", max(TypicalCase_ID) TypicalCase_ID" +
                ", (strftime('%s', max(Plan_Check_Date)) * 1000) Plan_Check_Date" +
                ", (strftime('%s', min(Plan_Check_Date)) * 1000) Start_Check_Date" +
                ", count(*) Plan_Check_Count" +
                ", max(case when Check_Value is not null and Is_BillingChecked>100 then Is_BillingChecked-100 else Is_BillingChecked end) Is_BillingChecked" +
                " from Tasks " +
                "where Controller_ID = ? and Period_ID = ? and Tp_Name = ? " +
                (MyApplication.isZoneByDate() ? " and Plan_Check_Date = ? " :"") +
                " and Street_Name = ? and House_Num = ? " +
                (uncheckedOnly ? " and Check_Value is null " : "") +
                "group by Flat_Num order by Flat_Num4Sort asc, Sort_Num asc, Flat_Num asc";
        Cursor cursor;
        // The argument order must follow the placeholders. In date mode the formatted plan date
        // sits between the zone name and the street, matching the extra Plan_Check_Date filter.
        // The date is formatted with DateUtil.FORMAT_DATE_SHORT in Locale.US so it compares as the
        // same text as the stored column.
        if (MyApplication.isZoneByDate()) {
            DateFormat formatter = new SimpleDateFormat(DateUtil.FORMAT_DATE_SHORT, Locale.US);
            cursor = RepositoryHelper.executeCursor(sqlStr,
                    new String[]{
                            String.valueOf(MyApplication.getCurrentController().getControllerId()),
                            String.valueOf(MyApplication.getCurrentPeriod().getId()),
                            house.getZone().getZoneName(),
                            formatter.format(house.getZone().getPlan_Check_Date()),
                            house.getStreetName(),
                            house.getHouseNum()
                    });
        } else {
            cursor = RepositoryHelper.executeCursor(sqlStr,
                    new String[]{
                            String.valueOf(MyApplication.getCurrentController().getControllerId()),
                            String.valueOf(MyApplication.getCurrentPeriod().getId()),
                            house.getZone().getName(),
                            house.getStreetName(),
                            house.getHouseNum()
                    });
        }

        // Rows come back already sorted by the query, and LinkedList keeps that order.
        if (cursor.moveToFirst())
            while (!cursor.isAfterLast()) {
                flatList.add(extractFlat(house, cursor));
                cursor.moveToNext();
            }
        cursor.close();

        return flatList;
    }

    private static Flat extractFlat(House house, Cursor cursor){
        Flat flat = new Flat(house);
        flat.setHouseTypeId(cursor.getInt(cursor.getColumnIndex("HouseType_ID")));
        flat.setFlatNum(cursor.getString(cursor.getColumnIndex("Flat_Num")));
        flat.setCheckCount(cursor.getInt(cursor.getColumnIndex("Check_Count")));
        flat.setCheckedCount(cursor.getInt(cursor.getColumnIndex("Checked_Count")));
        flat.setPlanCheckCount(cursor.getInt(cursor.getColumnIndex("Plan_Check_Count")));
        flat.setAccountCount(cursor.getInt(cursor.getColumnIndex("Account_Count")));
        flat.setPlanAccountCount(cursor.getInt(cursor.getColumnIndex("Plan_Account_Count")));
        flat.setIsBillingChecked(cursor.getInt(cursor.getColumnIndex("Is_BillingChecked")));
        // max ignores nulls, so TypicalCase_ID is null here only when every row in the group lacks
        // one. A single row with a typical case marks the whole flat.
        if (cursor.isNull(cursor.getColumnIndex("TypicalCase_ID")))
            flat.setHasTypicalCases(false);
        else
            flat.setHasTypicalCases(true);
        // Both dates come from the aggregated columns as milliseconds, so they can be passed
        // straight to Date.
        long startCheckDate = cursor.getLong(cursor.getColumnIndex("Start_Check_Date"));
        flat.setStartDate(new Date(startCheckDate));
        long planCheckDate = cursor.getLong(cursor.getColumnIndex("Plan_Check_Date"));
        flat.setFinishDate(new Date(planCheckDate));

        return flat;
    }
    /**
     * Finds the flat that holds one account's tasks in the given house, or returns null if none.
     * Unlike getFlatList, there is no plan-date filter and no unchecked-only option.
     * Is_BillingChecked is the plain minimum, with no reduction of values above 100.
     */
    public static Flat getFlat(House house, String accountId){
        Flat flat = null;
        String sqlStr = "select HouseType_ID HouseType_ID, Flat_Num Flat_Num, max(Sort_Num) Sort_Num, sum(case when Check_Value is not null or coalesce(TypicalCase_ID,0) > 0 then 1 else 0 end) Check_Count" +
                ", sum(case when Check_Value is not null then 1 else 0 end) Checked_Count" +
                ", sum(case when MeterType_desc = 'D' and (Check_Value is not null or coalesce(TypicalCase_ID,0) > 0) then 1 else 0 end) Account_Count" +
                ", sum(case MeterType_desc when 'D' then 1 else 0 end) Plan_Account_Count" +
                ", max(TypicalCase_ID) TypicalCase_ID" +
                ", (strftime('%s', max(Plan_Check_Date)) * 1000) Plan_Check_Date" +
                ", (strftime('%s', min(Plan_Check_Date)) * 1000) Start_Check_Date" +
                ", count(*) Plan_Check_Count" +
                ", min(Is_BillingChecked) Is_BillingChecked" +
                " from Tasks where Controller_ID = ? and Period_ID = ? and Tp_Name = ? and Street_Name = ? and House_Num = ? and Account_ID = ? group by Flat_Num order by Flat_Num4Sort asc, Sort_Num asc, Flat_Num asc";

        // The zone name follows the same mode switch as getFlatList, but only as a bound value; no
        // date argument is added, so the placeholder count stays at six.
        Cursor cursor = RepositoryHelper.executeCursor(sqlStr,
                new String[]{
                        String.valueOf(MyApplication.getCurrentController().getControllerId()),
                        String.valueOf(MyApplication.getCurrentPeriod().getId()),
                        MyApplication.isZoneByDate()?house.getZone().getZoneName():house.getZone().getName(),
                        house.getStreetName(),
                        house.getHouseNum(),
                        accountId
                });
        // If the account's tasks span several Flat_Num groups, each group overwrites the previous
        // one, and the last in sort order is returned.
        if (cursor.moveToFirst())
            while (!cursor.isAfterLast()) {
                flat = extractFlat(house, cursor);
                cursor.moveToNext();
            }
        cursor.close();

        return flat;
    }
}
