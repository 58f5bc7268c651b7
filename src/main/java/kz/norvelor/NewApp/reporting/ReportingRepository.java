/*
 * Builds counters and report rows from the local Tasks and PhotoChecks tables through
 * RepositoryHelper.executeCursor. Several queries are scoped to the current controller and period
 * read from MyApplication. The caller's serviceIds text is concatenated into an in (...) list, so
 * it must already be a valid SQL list such as 1,3. Each report method first runs a
 * service-filtered query and, if that throws, runs the same query again without the service
 * filter.
 */
package kz.norvelor.NewApp.reporting;

import android.database.Cursor;
import android.util.Log;
import android.util.SparseArray;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

import kz.norvelor.NewApp.core.MyApplication;
import kz.norvelor.NewApp.core.utils.DateUtil;
import kz.norvelor.NewApp.db.helpers.RepositoryHelper;
import kz.norvelor.NewApp.reporting.rows.CheckByDateRow;
import kz.norvelor.NewApp.reporting.rows.CheckByStreetRow;
import kz.norvelor.NewApp.reporting.rows.CheckByZoneRow;

public class ReportingRepository implements IReportingRepository {
    public ReportingRepository() {
    }

    /**
     * Counts tasks of the current controller, period and services that have a Check_Value and
     * Status_Flag 1; returns 0 when the cursor has no row.
     */
    @Override
    public int getNotSentCheckCount(String serviceIds) {
        Cursor c;
        c = RepositoryHelper.executeCursor("select count(*) check_count" +
                " from Tasks" +
                " where Check_Value is not null and Status_Flag=1 and Controller_ID = " +
                MyApplication.getCurrentController().getControllerId() +
                " and Period_ID =  " +
                MyApplication.getCurrentPeriod().getId() +
                " and Service_ID in (" + serviceIds + ")", null);

        int result = 0;

        // The loop keeps the last value read; count(*) yields a single aggregate row, so that
        // value is the count.
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                result = c.getInt(c.getColumnIndex("check_count"));
                c.moveToNext();
            }
            c.close();
        }
        return result;
    }

    /**
     * Counts PhotoChecks rows with Status 1, a null Status counting as 0, whose Task_ID belongs to
     * a task of the given services. Unlike the task counters, it applies no controller or period
     * filter.
     */
    @Override
    public int getNotSentPhotoCount(String serviceIds) {
        Cursor c;
        c = RepositoryHelper.executeCursor("select count(*) check_count" +
                " from PhotoChecks" +
                " where ifnull(Status,0)=1" +
                " and Task_ID in (select Task_ID from Tasks where Service_ID in (" + serviceIds + "))", null);

        int result = 0;

        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                result = c.getInt(c.getColumnIndex("check_count"));
                c.moveToNext();
            }
            c.close();
        }
        return result;
    }

    /**
     * Same shape as getNotSentCheckCount, but counts tasks whose TypicalCase_ID is above zero, a
     * null id counting as 0, in place of tasks with a check value.
     */
    @Override
    public int getNotSentTypicalCaseCount(String serviceIds) {
        Cursor c;
        c = RepositoryHelper.executeCursor("select count(*) check_count" +
                " from Tasks" +
                " where ifnull(TypicalCase_ID,0)>0 and Status_Flag=1 and Controller_ID = " +
                MyApplication.getCurrentController().getControllerId() +
                " and Period_ID =  " +
                MyApplication.getCurrentPeriod().getId() +
                " and Service_ID in (" + serviceIds + ")", null);

        int result = 0;

        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                result = c.getInt(c.getColumnIndex("check_count"));
                c.moveToNext();
            }
            c.close();
        }
        return result;
    }

    /**
     * Groups the controller's tasks for the period into one CheckByZoneRow per Tp_Name.
     * Plan_Check_Count counts every task, Plan_Account_Count the tasks with MeterType_desc 'D',
     * Check_Count those with a Check_Value and TypicalCase_Count those with a positive
     * TypicalCase_ID. Groups are ordered by their latest Plan_Check_Date, which is selected for
     * ordering but not passed to the row.
     */
    @Override
    public List<CheckByZoneRow> getCheckByTpReport(String serviceIds) throws Exception {
        List<CheckByZoneRow> result = new LinkedList<>();
        Cursor cursor;
        try {
            cursor = RepositoryHelper.executeCursor("select Tp_Name Tp_Name," +
                    " count(*) Plan_Check_Count," +
                    " sum(case MeterType_desc when 'D' then 1 else 0 end) Plan_Account_Count," +
                    " sum(case when Check_Value is not null then 1 else 0 end) Check_Count," +
                    "sum(case when coalesce(TypicalCase_ID, 0) > 0 then 1 else 0 end) TypicalCase_Count," +
                    " max(Plan_Check_Date) Plan_Check_Date from Tasks " +
                    "where Controller_ID = " + MyApplication.getCurrentController().getControllerId() +
                    " and Period_ID =  " +
                    MyApplication.getCurrentPeriod().getId() +
                    " and Service_ID in (" + serviceIds + ")" +
                    " group by Tp_Name" +
                    " order by Plan_Check_Date asc", null);
        } catch (Exception e) {
            // The retry omits only the Service_ID filter, so its rows cover every service of the
            // controller and period.
            cursor = RepositoryHelper.executeCursor("select Tp_Name Tp_Name," +
                    " count(*) Plan_Check_Count," +
                    " sum(case MeterType_desc when 'D' then 1 else 0 end) Plan_Account_Count," +
                    " sum(case when Check_Value is not null then 1 else 0 end) Check_Count," +
                    "sum(case when coalesce(TypicalCase_ID, 0) > 0 then 1 else 0 end) TypicalCase_Count," +
                    " max(Plan_Check_Date) Plan_Check_Date " +
                    "from Tasks " +
                    "where Controller_ID = " + MyApplication.getCurrentController().getControllerId() +
                    " and Period_ID =  " +
                    MyApplication.getCurrentPeriod().getId() +
                    " group by Tp_Name" +
                    " order by Plan_Check_Date asc", null);
        }
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                // Constructor order is name, account count, plan check count, check count, typical
                // case count, which differs from the select order.
                CheckByZoneRow checkByZoneRow = new CheckByZoneRow(cursor.getString(cursor.getColumnIndex("Tp_Name")),
                        cursor.getInt(cursor.getColumnIndex("Plan_Account_Count")), cursor.getInt(cursor.getColumnIndex("Plan_Check_Count")),
                        cursor.getInt(cursor.getColumnIndex("Check_Count")), cursor.getInt(cursor.getColumnIndex("TypicalCase_Count")));
                result.add(checkByZoneRow);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return result;
    }

    /**
     * Groups every task that has a Check_Date by calendar day, restricted only by serviceIds, with
     * no controller or period filter. Account_Count counts checked tasks with MeterType_desc 'D',
     * Check_Count all checked tasks and TypicalCase_Count tasks with a positive TypicalCase_ID.
     */
    @Override
    public List<CheckByDateRow> getCheckByDateReport(String serviceIds) throws Exception {
        List<CheckByDateRow> result = new LinkedList<>();
        // The pattern in DateUtil.FORMAT_DATE_SHORT_2_CAPTION has to read the dd.mm.yyyy text that
        // strftime produces for Check_Day, or every parse fails.
        SimpleDateFormat formatter = new SimpleDateFormat(DateUtil.FORMAT_DATE_SHORT_2_CAPTION, Locale.US);

        Cursor cursor;
        try {
            // Check_Day is dd.mm.yyyy text, so the order by is textual: day 02 of a later month
            // sorts before day 15 of an earlier month.
            cursor = RepositoryHelper.executeCursor("select strftime('%d.%m.%Y', Check_Date ) Check_Day" +
                    ", sum(case when Check_Value is not null and MeterType_desc = 'D' then 1 else 0 end) Account_Count" +
                    ", sum(case when Check_Value is not null then 1 else 0 end) Check_Count" +
                    ", sum(case when coalesce(TypicalCase_ID, 0) > 0 then 1 else 0 end) TypicalCase_Count" +
                    " from Tasks where Check_Date is not null" +
                    " and Service_ID in (" + serviceIds + ")" +
                    " group by strftime('%d.%m.%Y', Check_Date )" +
                    " order by Check_Day", null);
        } catch (Exception e) {
            cursor = RepositoryHelper.executeCursor("select strftime('%d.%m.%Y', Check_Date ) Check_Day" +
                    ", sum(case when Check_Value is not null and MeterType_desc = 'D' then 1 else 0 end) Account_Count" +
                    ", sum(case when Check_Value is not null then 1 else 0 end) Check_Count" +
                    ", sum(case when coalesce(TypicalCase_ID, 0) > 0 then 1 else 0 end) TypicalCase_Count" +
                    " from Tasks where Check_Date is not null" +
                    " group by strftime('%d.%m.%Y', Check_Date )" +
                    " order by Check_Day", null);
        }
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                String checkDay = cursor.getString(cursor.getColumnIndex("Check_Day"));
                Date date = null;
                // A day that fails to parse is logged and still added, with a null date.
                try {
                    date = formatter.parse(checkDay);
                } catch (ParseException ex) {
                    Log.e("NORVELOR", ex.getMessage(), ex);
                }

                CheckByDateRow cbdr = new CheckByDateRow(date
                        , cursor.getInt(cursor.getColumnIndex("Account_Count"))
                        , cursor.getInt(cursor.getColumnIndex("Check_Count"))
                        , cursor.getInt(cursor.getColumnIndex("TypicalCase_Count")));
                result.add(cbdr);
                cursor.moveToNext();
            }
        }
        cursor.close();
        return result;
    }

    /**
     * Maps each distinct Service_ID in Tasks to its Service_Name; if one id appears with several
     * names, the last row read wins. When Tasks yields no rows, the map gets a single default
     * entry under key 3, so it is never returned empty.
     */
    @Override
    public SparseArray<String> getServices() {
        SparseArray<String> result = new SparseArray<>();
        Cursor c = RepositoryHelper.executeCursor("select distinct Service_ID, Service_Name from Tasks", null);

        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                result.put(c.getInt(c.getColumnIndex("Service_ID")), c.getString(c.getColumnIndex("Service_Name")));
                c.moveToNext();
            }
        }
        c.close();
        if (result.size() == 0)
            result.put(3, "ЭЭ");

        return result;
    }


    /**
     * Builds one CheckByStreetRow per street, counting each meter once. Subquery t2 keeps the
     * lowest Task_ID for each combination of Account_ID, Factory_Number and MeterType_desc in the
     * controller's period and services. The inner join limits t1 to those representative tasks,
     * over which Plan_Check_Count, Plan_Account_Count and Check_Count are taken.
     */
    @Override
    public List<CheckByStreetRow> getCheckByStreetReport(String serviceIds) throws Exception {
        List<CheckByStreetRow> result = new LinkedList<>();

        Cursor cursor;
        try {
            // t3 holds, per account, the lowest Task_ID among tasks with a positive
            // TypicalCase_ID; through the left join it counts only when that task is also t2's
            // representative. For example, an account with tasks 10 and 11 on one meter, where
            // only 11 has a typical case, gives 10 in t2 and 11 in t3, so it adds nothing to
            // TypicalCase_Count.
            cursor = RepositoryHelper.executeCursor("select\n" +
                    "    Street_Name Street_Name, \n" +
                    "    sum(case when Check_Value is not null then 1\n" +
                    "             else 0\n" +
                    "        end) Check_Count\n" +
                    "   ,count(distinct Account_ID) Plan_Account_Count\n" +
                    "   ,count(distinct Task_ID) Plan_Check_Count\n" +
                    "   ,count(distinct t3.minTask_ID) TypicalCase_Count\n" +
                    "from\n" +
                    "    Tasks t1\n" +
                    "    join (\n" +
                    "           select distinct\n" +
                    "            min(Task_ID) minTask_ID\n" +
                    "           from\n" +
                    "            Tasks t\n" +
                    "           where\n" +
                    "            t.Period_ID = " + MyApplication.getCurrentPeriod().getId() + "\n" +
                    "            and t.Controller_ID = " +
                    MyApplication.getCurrentController().getControllerId() + "\n" +
                    "            and t.Service_ID in (" + serviceIds + ")\n" +
                    "           group by\n" +
                    "            t.Account_ID\n" +
                    "           ,t.Factory_Number\n" +
                    "           ,t.MeterType_desc\n" +
                    "         ) t2\n" +
                    "        on t1.Task_ID = t2.minTask_ID\n" +
                    "    left join (\n" +
                    "                select\n" +
                    "                    min(t.Task_ID) minTask_ID\n" +
                    "                from\n" +
                    "                    Tasks t\n" +
                    "                where\n" +
                    "                    coalesce(t.TypicalCase_ID, 0) > 0\n" +
                    "                    and t.Period_ID = " + MyApplication.getCurrentPeriod().getId() + "\n" +
                    "                    and t.Controller_ID = " + MyApplication.getCurrentController().getControllerId() + "\n" +
                    "                    and t.Service_ID in (" + serviceIds + ")\n" +
                    "                group by\n" +
                    "                    t.Account_ID\n" +
                    "              ) t3\n" +
                    "        on t1.Task_ID = t3.minTask_ID\n" +
                    "group by\n" +
                    "    Street_Name\n" +
                    "order by\n" +
                    "    Street_Name", null);
        } catch (Exception e) {
            // The retry drops the Service_ID filter from both subqueries, so representatives and
            // typical cases then span all services of the controller and period.
            cursor = RepositoryHelper.executeCursor("select\n" +
                    "    Street_Name Street_Name, \n" +
                    "    sum(case when Check_Value is not null then 1\n" +
                    "             else 0\n" +
                    "        end) Check_Count\n" +
                    "   ,count(distinct Account_ID) Plan_Account_Count\n" +
                    "   ,count(distinct Task_ID) Plan_Check_Count\n" +
                    "   ,count(distinct t3.minTask_ID) TypicalCase_Count\n" +
                    "from\n" +
                    "    Tasks t1\n" +
                    "    join (\n" +
                    "           select distinct\n" +
                    "            min(Task_ID) minTask_ID\n" +
                    "           from\n" +
                    "            Tasks t\n" +
                    "           where\n" +
                    "            t.Period_ID = " + MyApplication.getCurrentPeriod().getId() + "\n" +
                    "            and t.Controller_ID = " + MyApplication.getCurrentController().getControllerId() + "\n" +
                    "           group by\n" +
                    "            t.Account_ID\n" +
                    "           ,t.Factory_Number\n" +
                    "           ,t.MeterType_desc\n" +
                    "         ) t2\n" +
                    "        on t1.Task_ID = t2.minTask_ID\n" +
                    "    left join (\n" +
                    "                select\n" +
                    "                    min(t.Task_ID) minTask_ID\n" +
                    "                from\n" +
                    "                    Tasks t\n" +
                    "                where\n" +
                    "                    coalesce(t.TypicalCase_ID, 0) > 0\n" +
                    "                    and t.Period_ID = " + MyApplication.getCurrentPeriod().getId() + "\n" +
                    "                    and t.Controller_ID = " + MyApplication.getCurrentController().getControllerId() + "\n" +
                    "                group by\n" +
                    "                    t.Account_ID\n" +
                    "              ) t3\n" +
                    "        on t1.Task_ID = t3.minTask_ID\n" +
                    "group by\n" +
                    "    Street_Name\n" +
                    "order by\n" +
                    "    Street_Name", null);
        }

        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                // Argument order is street, account count, plan check count, check count, typical
                // case count.
                CheckByStreetRow checkByStreetRow = new CheckByStreetRow(cursor.getString(cursor.getColumnIndex("Street_Name")),
                        cursor.getInt(cursor.getColumnIndex("Plan_Account_Count")),
                        cursor.getInt(cursor.getColumnIndex("Plan_Check_Count")),
                        cursor.getInt(cursor.getColumnIndex("Check_Count")),
                        cursor.getInt(cursor.getColumnIndex("TypicalCase_Count")));
                result.add(checkByStreetRow);
                cursor.moveToNext();
            }
        }
        cursor.close();

        return result;
    }
}
