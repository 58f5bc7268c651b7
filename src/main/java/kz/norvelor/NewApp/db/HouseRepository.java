/*
 * Builds per-house summaries of meter-check tasks for the zone currently being worked on. Both
 * methods group Tasks rows, joined to HouseTypes, by street and house number. They filter by the
 * period and controller held in MyApplication and by a zone name. The counts and date ranges from
 * each group are then copied into House objects bound to the given Zone. Whether MyApplication
 * reports zone-by-date mode decides which zone name is matched and, for the list query, whether
 * the plan date also filters the rows.
 */
package kz.norvelor.NewApp.db;

import android.annotation.SuppressLint;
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
import kz.norvelor.NewApp.entities.House;
import kz.norvelor.NewApp.entities.Zone;
import kz.norvelor.NewApp.entities.vo.HouseType;

public class HouseRepository {

    /**
     * Returns one House per street and house number in the zone, sorted by street, then
     * House_Num4Sort, Sort_Num and house number; the list is empty when no task matches.
     */
    public static List<House> getHouseList(Zone zone, boolean uncheckedOnly) {
        List<House> houses = new LinkedList<>();
        // With uncheckedOnly, rows that already have a Check_Value are dropped before grouping, so
        // every count covers only unchecked tasks. For example, a house with 5 tasks, 2 of them
        // checked, gives Plan_Check_Count 3 and Checked_Count 0. The strftime expressions turn the
        // latest and earliest plan dates into epoch milliseconds: 1000 seconds becomes 1000000.
        String sql = "select " +
                "Street_Name Street_Name, " +
                "House_Num House_Num, " +
                "count(*) Plan_Check_Count, " +
                "sum(case MeterType_desc when 'D' then 1 else 0 end) Plan_Account_Count, " +
                "sum(case when Check_Value is not null or coalesce(TypicalCase_ID,0) > 0 then 1 else 0 end) Check_Count, " +
                "sum(case when MeterType_desc = 'D' and (Check_Value is not null or coalesce(TypicalCase_ID,0) > 0) then 1 else 0 end) Account_Count, " +
                "max(TypicalCase_ID) TypicalCase_ID, " +
                "(strftime('%s', max(Plan_Check_Date)) * 1000) Plan_Check_Date, " +
                "(strftime('%s', min(Plan_Check_Date)) * 1000) Start_Check_Date, " +
                "max(Sort_Num) Sort_Num, " +
                "sum(case when Check_Value is not null then 1 else 0 end) Checked_Count, " +
                "ht.HouseType_ID, ht.HouseType_Name, " +
                "max(Is_BillingChecked) Is_BillingChecked " +
                "from Tasks t join HouseTypes ht on t.HouseType_ID = ht.HouseType_ID" +
                " where Period_ID = ? and Controller_ID = ? and t.TP_name = ? " + (MyApplication.isZoneByDate() ? " and Plan_Check_Date = ? " : "") +
                (uncheckedOnly ? " and Check_Value is null " : "") +
                "group by Street_Name, House_Num " +
                "order by Street_Name asc, House_Num4Sort asc, Sort_Num asc, House_Num asc";

        // SQLite compares the Plan_Check_Date filter as text, so this pattern must produce exactly
        // the form stored in the Tasks table, or no rows match.
        @SuppressLint("SimpleDateFormat") DateFormat df = new SimpleDateFormat(DateUtil.FORMAT_DATE_SHORT, Locale.US);

        // The number of arguments must match the placeholders built above: four in zone-by-date
        // mode, three otherwise. Both branches therefore rely on isZoneByDate() returning the same
        // answer as it did when the SQL was built.
        String[] args;
        if (MyApplication.isZoneByDate()) {
            args = new String[]{
                    String.valueOf(MyApplication.getCurrentPeriod().getId()),
                    String.valueOf(MyApplication.getCurrentController().getControllerId()),
                    zone.getZoneName(),
                    df.format(zone.getPlan_Check_Date())
            };
        } else {
            args = new String[]{
                    String.valueOf(MyApplication.getCurrentPeriod().getId()),
                    String.valueOf(MyApplication.getCurrentController().getControllerId()),
                    zone.getName(),
            };
        }
        // The helper is given no null check here, so a returned cursor is assumed.
        Cursor cursor = RepositoryHelper.executeCursor(sql, args);

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                House house = new House(zone);
                house.setStreetName(cursor.getString(cursor.getColumnIndex("Street_Name")));
                house.setHouseNum(cursor.getString(cursor.getColumnIndex("House_Num")));
                house.setPlanAccountCount(cursor.getInt(cursor.getColumnIndex("Plan_Account_Count")));
                house.setPlanCheckCount(cursor.getInt(cursor.getColumnIndex("Plan_Check_Count")));
                house.setAccountCount(cursor.getInt(cursor.getColumnIndex("Account_Count")));
                // The query takes max(Is_BillingChecked), so the flag is set when any task in the
                // house has the largest value. getHouse uses min instead.
                house.setIsBillingChecked(cursor.getInt(cursor.getColumnIndex("Is_BillingChecked")));
                house.setCheckCount(cursor.getInt(cursor.getColumnIndex("Check_Count")));
                house.setCheckedCount(cursor.getInt(cursor.getColumnIndex("Checked_Count")));
                // max(TypicalCase_ID) is null only when every row in the group has a null
                // TypicalCase_ID. A stored zero therefore still marks typical cases here, even
                // though Check_Count counts only IDs above zero.
                if (cursor.isNull(cursor.getColumnIndex("TypicalCase_ID"))) {
                    house.setHasTypicalCases(false);
                } else {
                    house.setHasTypicalCases(true);
                }
                // Start_Check_Date comes from the earliest plan date and Plan_Check_Date from the
                // latest, giving the house its date span.
                long millisStartCheck = cursor.getLong(cursor.getColumnIndex("Start_Check_Date"));
                house.setStartDate(new Date(millisStartCheck));
                long millisPlanCheck = cursor.getLong(cursor.getColumnIndex("Plan_Check_Date"));
                house.setFinishDate(new Date(millisPlanCheck));

                if (!cursor.isNull(cursor.getColumnIndex("HouseType_ID"))) {
                    house.setHouseType(new HouseType(cursor.getString(cursor.getColumnIndex("HouseType_ID")), cursor.getString(cursor.getColumnIndex("HouseType_Name"))));
                }
                houses.add(house);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return houses;
    }

    /**
     * Summarises only the tasks of one account, which normally yields a single street and house
     * group. Returns null when nothing matches. No plan-date filter is applied, even in
     * zone-by-date mode.
     */
    public static House getHouse(Zone zone, String Account_Id) {
        House house = null;
        String sql;
        // The aggregates match getHouseList except Is_BillingChecked. Here min() reports the flag
        // only when every task of the account has it set.
        sql = "select " +
                "Street_Name, " +
                "House_Num, " +
                "count(*) Plan_Check_Count, " +
                "sum(case MeterType_desc when 'D' then 1 else 0 end) Plan_Account_Count, " +
                "sum(case when Check_Value is not null or coalesce(TypicalCase_ID,0) > 0 then 1 else 0 end) Check_Count, " +
                "sum(case when MeterType_desc = 'D' and (Check_Value is not null or coalesce(TypicalCase_ID,0) > 0) then 1 else 0 end) Account_Count, " +
                "max(TypicalCase_ID) TypicalCase_ID, " +
                "(strftime('%s', max(Plan_Check_Date)) * 1000) Plan_Check_Date, " +
                "(strftime('%s', min(Plan_Check_Date)) * 1000) Start_Check_Date, " +
                "max(Sort_Num) Sort_Num, " +
                "sum(case when Check_Value is not null then 1 else 0 end) Checked_Count, " +
                "ht.HouseType_ID, ht.HouseType_Name, " +
                "min(Is_BillingChecked) Is_BillingChecked " +
                "from Tasks t join HouseTypes ht on t.HouseType_ID = ht.HouseType_ID" +
                " where Period_ID = ? and Controller_ID = ? and Tp_Name = ? and Account_ID = ? " +
                "group by Street_Name, House_Num " +
                "order by Street_Name asc, House_Num4Sort asc, Sort_Num asc, House_Num asc";

        // Three placeholders precede Account_ID, so the zone name chosen by mode must stay third
        // to line up with Tp_Name.
        Cursor cursor = RepositoryHelper.executeCursor(
                sql, new String[]{
                        String.valueOf(MyApplication.getCurrentPeriod().getId()),
                        String.valueOf(MyApplication.getCurrentController().getControllerId()),
                        MyApplication.isZoneByDate() ? zone.getZoneName() : zone.getName(),
                        Account_Id
                }
        );

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                // If several groups come back, each pass replaces the previous House, so the last
                // row in sort order is returned.
                house = new House(zone);
                house.setStreetName(cursor.getString(cursor.getColumnIndex("Street_Name")));
                house.setHouseNum(cursor.getString(cursor.getColumnIndex("House_Num")));
                house.setPlanAccountCount(cursor.getInt(cursor.getColumnIndex("Plan_Account_Count")));
                house.setPlanCheckCount(cursor.getInt(cursor.getColumnIndex("Plan_Check_Count")));
                house.setAccountCount(cursor.getInt(cursor.getColumnIndex("Account_Count")));
                house.setCheckCount(cursor.getInt(cursor.getColumnIndex("Check_Count")));
                house.setIsBillingChecked(cursor.getInt(cursor.getColumnIndex("Is_BillingChecked")));
                house.setCheckedCount(cursor.getInt(cursor.getColumnIndex("Checked_Count")));
                if (cursor.isNull(cursor.getColumnIndex("TypicalCase_ID"))) {
                    house.setHasTypicalCases(false);
                } else {
                    house.setHasTypicalCases(true);
                }
                long millisStartCheck = cursor.getLong(cursor.getColumnIndex("Start_Check_Date"));
                house.setStartDate(new Date(millisStartCheck));
                long millisPlanCheck = cursor.getLong(cursor.getColumnIndex("Plan_Check_Date"));
                house.setFinishDate(new Date(millisPlanCheck));

                if (!cursor.isNull(cursor.getColumnIndex("HouseType_ID"))) {
                    house.setHouseType(new HouseType(cursor.getString(cursor.getColumnIndex("HouseType_ID")), cursor.getString(cursor.getColumnIndex("HouseType_Name"))));
                }
                cursor.moveToNext();
            }
        }
        cursor.close();


        return house;
    }

}
