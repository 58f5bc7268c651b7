/*
 * Reads and writes zone data in the local SQLite database. The Tasks table is grouped by TP_name,
 * and for some queries also by plan date, to count planned and completed checks per zone. The TP
 * table stores one image and period id per zone name. The current controller, current period and
 * the zone-by-date and bad-check switches are all read from MyApplication at call time, so results
 * follow whatever state is current. Every query goes through RepositoryHelper and closes its
 * cursor before returning.
 */
package kz.norvelor.NewApp.db;

import android.content.ContentValues;
import android.database.Cursor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.db.helpers.RepositoryHelper;
import kz.norvelor.NewApp.entities.Zone;

/**
 * Stateless holder of static query methods; each call opens and closes its own cursor, so no
 * connection or row state is kept between calls.
 */
public class ZoneRepository {

    /**
     * Builds one Zone per result group for the current controller and period. The list is ordered
     * by plan date and then by zone name, and is empty when nothing matches.
     */
    public static List<Zone> getZoneList(boolean isNew) {

        List<Zone> list = new LinkedList<>();

        // The date column and the date grouping are added together, so every group has a single
        // Plan_Check_Date. When isNew is true, only rows with a null Check_Value are kept, so
        // Checked_Count is always 0 and Check_Count counts only rows that have a positive
        // TypicalCase_ID. For example, a group of 5 rows with 3 of type 'D', where 2 rows have a
        // Check_Value and one of those is 'D', gives Plan_Check_Count 5, Plan_Account_Count 3,
        // Check_Count 2 and Account_Count 1.
        String sql = "select " +
                "TP_name, " +
                (MyApplication.isZoneByDate() ? " (strftime('%s', Plan_Check_Date) * 1000) Plan_Check_Date," : "") +
                " count(*) Plan_Check_Count, " +
                "sum(case MeterType_desc when 'D' then 1 else 0 end) Plan_Account_Count, " +
                "sum(case when Check_Value is not null or coalesce(TypicalCase_ID,0) > 0 then 1 else 0 end) Check_Count, " +
                "sum(case when MeterType_desc = 'D' and (Check_Value is not null or coalesce(TypicalCase_ID,0) > 0) then 1 else 0 end) Account_Count, " +
                "max(TypicalCase_ID) TypicalCase_ID, " +
                "(strftime('%s', max(Plan_Check_Date)) * 1000) Finish_Check_Date, " +
                "(strftime('%s', min(Plan_Check_Date)) * 1000) Start_Check_Date, " +
                "sum(case when Check_Value is not null then 1 else 0 end) Checked_Count, " +
                "min(Is_BillingChecked) Is_BillingChecked " +
                "from Tasks " +
                "where Controller_ID = ? " +
                "and Period_ID = ? " +
                (isNew ? " and Check_Value is null " : "") +
                "group by " +
                (MyApplication.isZoneByDate() ? "Plan_Check_Date," : "") +
                " TP_name " +
                "order by Plan_Check_Date asc, " +
                "TP_Name ";
        // The bind order must match the placeholders: controller id first, then period id.
        String[] values = new String[]{String.valueOf(MyApplication.getCurrentController().getControllerId()), String.valueOf(MyApplication.getCurrentPeriod().getId())};

        Cursor cursor = RepositoryHelper.executeCursor(sql, values);

        // moveToFirst returns false on an empty result, which skips the loop and leaves the list
        // empty.
        if (cursor.moveToFirst()) {

            while (!cursor.isAfterLast()) {

                Zone zone = new Zone();

                // isZoneByDate is read again here and must give the same answer as during SQL
                // building, because Plan_Check_Date is only selected in that mode.
                if (MyApplication.isZoneByDate()) {
                    zone.setZoneName(cursor.getString(cursor.getColumnIndex("TP_name")) );
                    // strftime('%s') yields epoch seconds, and the query multiplies by 1000 so the
                    // value fits Date's millisecond constructor; 1,000 seconds becomes 1,000,000
                    // ms.
                    Long unixTime = cursor.getLong(cursor.getColumnIndex("Plan_Check_Date"));
                    zone.setPlan_Check_Date(new Date(unixTime));
                    // The display name becomes the plan date as dd.MM.yy, then " - ", then the raw
                    // zone name, which stays available through getZoneName.
                    zone.setName(new SimpleDateFormat("dd.MM.yy",Locale.US).format(zone.getPlan_Check_Date()) + " - " + zone.getZoneName());
                } else {
                    zone.setName(cursor.getString(cursor.getColumnIndex("TP_name")));
                }

                zone.setPlanAccountCount(cursor.getInt(cursor.getColumnIndex("Plan_Account_Count")));
                zone.setPlanCheckCount(cursor.getInt(cursor.getColumnIndex("Plan_Check_Count")));
                zone.setAccountCount(cursor.getInt(cursor.getColumnIndex("Account_Count")));
                zone.setCheckCount(cursor.getInt(cursor.getColumnIndex("Check_Count")));
                zone.setCheckedCount(cursor.getInt(cursor.getColumnIndex("Checked_Count")));
                zone.setIsBillingChecked(cursor.getInt(cursor.getColumnIndex("Is_BillingChecked")));

                // The start and finish dates come from min and max of Plan_Check_Date in the
                // group; in date mode both equal the group's single date.
                Long time_st = cursor.getLong(cursor.getColumnIndex("Start_Check_Date"));
                zone.setStartDate(new Date(time_st));

                Long time_ft = cursor.getLong(cursor.getColumnIndex("Finish_Check_Date"));
                zone.setFinishDate(new Date(time_ft));

                list.add(zone);
                cursor.moveToNext();
            }

        }
        // The cursor is closed on both the empty and the non-empty path before the list is
        // returned.
        cursor.close();

        return list;
    }

    /**
     * Lists distinct zone names from Tasks whose TP entry needs a refresh, ordered by name; the
     * returned Zones carry only a name.
     */
    public static List<Zone> getZoneList2Update() {
        List<Zone> list = new LinkedList<>();

        // A name qualifies if it has no TP row, or its TP row has no image and the task belongs to
        // the current controller in a period other than the current one, or its TP row has a
        // Period_ID that differs from the current one.
        String sql = "select t.TP_name from Tasks t " +
                "left join TP t2 on t2.Tp_Name=t.TP_name " +
                "where t2.Tp_Name is null or (t2.Image is null and t.Controller_ID=? and t.Period_ID != ?) or (t2.Tp_Name is not null and t2.Period_ID!=?)" +
                "group by t.TP_name " +
                "order by t.TP_name asc";
        // The period id is bound twice because it fills the second and third placeholders.
        String[] values = new String[]{String.valueOf(MyApplication.getCurrentController().getControllerId()), String.valueOf(MyApplication.getCurrentPeriod().getId()), String.valueOf(MyApplication.getCurrentPeriod().getId())};

        Cursor cursor = RepositoryHelper.executeCursor(sql, values);

        if (cursor.moveToFirst()) {

            while (!cursor.isAfterLast()) {

                Zone zone = new Zone();

                zone.setName(cursor.getString(cursor.getColumnIndex("TP_name")));

                list.add(zone);
                cursor.moveToNext();
            }

        }
        cursor.close();

        return list;
    }

    /**
     * Chooses between update and insert by looking up the zone name in TP, so it costs one extra
     * query before the write.
     */
    public static void upsertZone(Zone zone) {
        if (exists(zone.getName())) {
            updateZone(zone);
        } else {
            addZone(zone);
        }
    }

    /**
     * The argument is turned into a string with String.valueOf, so a null name is looked up as the
     * text "null".
     */
    private static boolean exists(Object zoneId) {

        boolean result = false;
        String sql = "select 1 from Tp where Tp_Name = ?";
        String[] values = new String[]{String.valueOf(zoneId)};
        Cursor cursor = RepositoryHelper.executeCursor(sql, values);

        if (cursor.moveToFirst()) {
            result = true;
        }
        cursor.close();

        return result;
    }

    /**
     * Inserts a new TP row keyed by the zone name, together with its image and period id.
     */
    private static void addZone(Zone zone) {

        ContentValues cv = new ContentValues();
        cv.put("Tp_Name", zone.getName());
        cv.put("Image", zone.getImage());
        cv.put("Period_ID", zone.getPeriodId());
        RepositoryHelper.insert("TP", cv);

    }

    /**
     * Rewrites the image and period id of the existing TP row; the name is not changed because it
     * is the match key.
     */
    private static void updateZone(Zone zone) {

        ContentValues cv = new ContentValues();
        cv.put("Image", zone.getImage());
        cv.put("Period_ID", zone.getPeriodId());

        RepositoryHelper.update("TP", cv, " Tp_Name = ? ", new String[] { zone.getName() });

    }

    /**
     * Counts the 'D' type task rows that have an account id for the given controller, period and
     * zone name. count(account_id) skips null account ids, and a query with no matching rows still
     * returns one row holding 0.
     */
    public static int getPlanAccountCount(Object controllerId, Object periodId, String zoneId) {

        int result = 0;
        String sql = "select count(account_id) count_account_id from Tasks where MeterType_desc = 'D' and Controller_ID = ? and Period_ID =  ? and TP_Name = ?";
        String[] values = new String[]{String.valueOf(controllerId), String.valueOf(periodId), zoneId};
        Cursor cursor = RepositoryHelper.executeCursor(sql, values);

        if (cursor.moveToFirst()) {
            result = cursor.getInt(cursor.getColumnIndex("count_account_id"));
        }

        cursor.close();

        return result;
    }

    /**
     * Same filter as above but without the meter type, so it counts every task row with an account
     * id in the zone.
     */
    public static int getPlanCheckCount(Object controllerId, Object periodId, String zoneId) {

        int result = 0;
        String sql = "select count(account_id) count_account_id from Tasks where Controller_ID = ? and Period_ID = ? and TP_name = ?";
        String[] values = new String[]{String.valueOf(controllerId), String.valueOf(periodId), zoneId};
        Cursor cursor = RepositoryHelper.executeCursor(sql, values);

        if (cursor.moveToFirst()) {
            result = cursor.getInt(cursor.getColumnIndex("count_account_id"));
        }

        cursor.close();

        return result;
    }

    /**
     * Unlike Account_Count in the grouped queries, this counts distinct account ids that have a
     * value or a positive typical case, with no meter type filter. Two tasks on one account
     * therefore count once.
     */
    public static int getAccountCount(Object controllerId, Object periodId, String zoneId) {

        int result = 0;
        String sql = "select count(account_id) count_account_id from " +
                "(select distinct account_id from Tasks  where (Check_Value is not null or coalesce(TypicalCase_ID,0) > 0) and Controller_ID = ? and Period_ID = ? and TP_name = ?) t";
        String[] values = new String[]{String.valueOf(controllerId), String.valueOf(periodId), zoneId};
        Cursor cursor = RepositoryHelper.executeCursor(sql, values);

        if (cursor.moveToFirst()) {
            result = cursor.getInt(cursor.getColumnIndex("count_account_id"));
        }

        cursor.close();

        return result;
    }

    /**
     * Counts task rows that have either a check value or a positive TypicalCase_ID, the same rule
     * used for Check_Count in the grouped queries.
     */
    public static int getCheckCount(Object controllerId, Object periodId, String zoneId) {
        int result = 0;
        String sql = "select count(*) count_task_id from Tasks " +
                " where (Check_Value is not null or coalesce(TypicalCase_ID,0) > 0) " +
                "and Controller_ID = ? " +
                "and Period_ID = ? " +
                "and TP_name = ?";
        String[] values = new String[]{String.valueOf(controllerId), String.valueOf(periodId), zoneId};
        Cursor cursor = RepositoryHelper.executeCursor(sql, values);

        if (cursor.moveToFirst()) {
            result = cursor.getInt(cursor.getColumnIndex("count_task_id"));
        }

        cursor.close();

        return result;
    }

    /**
     * Returns the highest TypicalCase_ID among the zone's tasks; it takes int ids, while the
     * sibling methods take Object.
     */
    public static int getTypicalCase(int controllerId, int periodId, String zoneId) {
        int result = 0;
        String sql = "select max(TypicalCase_ID) max_typicalcase_id from Tasks " +
                " where Controller_ID = ? " +
                "and Period_ID = ? " +
                "and Tp_name = ?";
        String[] values = new String[]{String.valueOf(controllerId), String.valueOf(periodId), zoneId};
        Cursor cursor = RepositoryHelper.executeCursor(sql, values);

        if (cursor.moveToFirst()) {
            result = cursor.getInt(cursor.getColumnIndex("max_typicalcase_id"));
        }

        cursor.close();

        return result;
    }

    /**
     * Counts only rows with a Check_Value; typical-case rows without a value are not counted here.
     */
    public static int getCheckedCount(Object controllerId, Object periodId, String zoneId) {
        int result = 0;
        String sql = "select count(*) count_task_id from Tasks where Check_Value is not null and Controller_ID = ? and Period_ID = ? and Tp_name = ?";
        String[] values = new String[]{String.valueOf(controllerId), String.valueOf(periodId), zoneId};
        Cursor cursor = RepositoryHelper.executeCursor(sql, values);

        if (cursor.moveToFirst()) {
            result = cursor.getInt(cursor.getColumnIndex("count_task_id"));
        }

        cursor.close();

        return result;
    }

    /**
     * Aggregates one account's tasks per zone for the current controller and period, and keeps
     * either the negative or the positive task ids depending on isBadCheck. Returns null when no
     * row matches.
     */
    public static Zone getZone(String accountId) {

        Zone zone = null;

        // Bad checks are stored with negative task ids
        String sql = "select " +
                "TP_name, " +
                "count(*) Plan_Check_Count, " +
                "sum(case MeterType_desc when 'D' then 1 else 0 end) Plan_Account_Count, " +
                "sum(case when Check_Value is not null or coalesce(TypicalCase_ID,0) > 0 then 1 else 0 end) Check_Count, " +
                "sum(case when MeterType_desc = 'D' and (Check_Value is not null or coalesce(TypicalCase_ID,0) > 0) then 1 else 0 end) Account_Count, " +
                "max(TypicalCase_ID) TypicalCase_ID, " +
                "(strftime('%s', max(Plan_Check_Date)) * 1000) Plan_Check_Date, " +
                "(strftime('%s', min(Plan_Check_Date)) * 1000) Start_Check_Date, " +
                "sum(case when Check_Value is not null then 1 else 0 end) Checked_Count, " +
                "min(Is_BillingChecked) Is_BillingChecked " +
                "from Tasks " +
                "where Controller_ID = ? " +
                "and Period_ID = ? " +
                "and Account_ID = ? " +
                "and Task_ID" + ((MyApplication.isBadCheck()) ? "<" : ">") + "0 " +
                "group by TP_name " +
                "order by Plan_Check_Date asc";
        // The account id is bound as given, after the controller and period ids.
        String[] values = new String[]{String.valueOf(MyApplication.getCurrentController().getControllerId()), String.valueOf(MyApplication.getCurrentPeriod().getId()), accountId};
        Cursor cursor = RepositoryHelper.executeCursor(sql, values);

        if (cursor.moveToFirst()) {

            // Each row replaces zone, so when the account has tasks in several zones the one
            // returned comes from the last row, which is the row with the latest plan date.
            while (!cursor.isAfterLast()) {

                zone = new Zone();
                if (MyApplication.isZoneByDate()) {
                    zone.setZoneName(cursor.getString(cursor.getColumnIndex("TP_name")));
                    // Here Plan_Check_Date is the group's maximum date, so in date mode the
                    // displayed date is the latest planned date for the account in that zone.
                    Long unixTime = cursor.getLong(cursor.getColumnIndex("Plan_Check_Date"));
                    zone.setPlan_Check_Date(new Date(unixTime));
                    zone.setName(new SimpleDateFormat("dd.MM.yy",Locale.US).format(zone.getPlan_Check_Date()) + " - " + zone.getZoneName());
                } else {
                    zone.setName(cursor.getString(cursor.getColumnIndex("TP_name")));
                }

                zone.setPlanAccountCount(cursor.getInt(cursor.getColumnIndex("Plan_Account_Count")));
                zone.setPlanCheckCount(cursor.getInt(cursor.getColumnIndex("Plan_Check_Count")));
                zone.setAccountCount(cursor.getInt(cursor.getColumnIndex("Account_Count")));
                zone.setCheckCount(cursor.getInt(cursor.getColumnIndex("Check_Count")));
                zone.setCheckedCount(cursor.getInt(cursor.getColumnIndex("Checked_Count")));
                zone.setIsBillingChecked(cursor.getInt(cursor.getColumnIndex("Is_BillingChecked")));

                Long time_st = cursor.getLong(cursor.getColumnIndex("Start_Check_Date"));
                zone.setStartDate(new Date(time_st));

                // The finish date reuses the max-date column, because this query has no separate
                // Finish_Check_Date alias.
                Long time_ft = cursor.getLong(cursor.getColumnIndex("Plan_Check_Date"));
                zone.setFinishDate(new Date(time_ft));

                cursor.moveToNext();
            }

        }
        cursor.close();

        return zone;
    }

    /**
     * Reads the stored image blob for a zone name; tpName must be non-null because toString is
     * called on it.
     */
    public static byte[] getImage(Object tpName) {

        String sql= "select Image from TP where TP_Name = ?";
        String[] values = new String[]{tpName.toString()};
        // Starts as an empty array, so a name with no TP row yields zero bytes rather than null.
        byte[] image = new byte[0];
        Cursor cursor = RepositoryHelper.executeCursor(sql, values);

        if (cursor.moveToFirst()) {

            // If several TP rows share the name, the blob from the last row read is returned.
            while (!cursor.isAfterLast()) {
                image = cursor.getBlob(cursor.getColumnIndex("Image"));
                cursor.moveToNext();
            }

        }
        cursor.close();

        return image;
    }
}
