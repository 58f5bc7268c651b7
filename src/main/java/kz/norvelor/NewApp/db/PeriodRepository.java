/*
 * Reads the period with the highest Period_ID from the Periods table, with begin and end dates
 * converted from stored text to Date.
 */
package kz.norvelor.NewApp.db;

import android.database.Cursor;

import java.util.Date;

import kz.norvelor.NewApp.db.helpers.RepositoryHelper;
import kz.norvelor.NewApp.entities.Period;

/**
 * Репозиторий для работы с таблицей Periods
 */
public class PeriodRepository {

    /**
     * Последний период (с наибольшим Period_ID)
     *
     * @return последний период или пустой Period, если периодов нет
     */
    public static Period getLastPeriod() {
        // This object is returned unchanged when the table has no rows, so callers get an unset
        // Period rather than null.
        Period period = new Period();

        // Sorting by Period_ID descending puts the newest period first. Only that first row is
        // read, and strftime times 1000 turns each date into epoch milliseconds.
        Cursor cursor = RepositoryHelper.executeCursor("select Period_ID, Period_Name, (strftime('%s', Date_Begin) * 1000) AS Date_Begin, (strftime('%s', Date_End) * 1000) AS Date_End from Periods order by Period_ID desc", null);

        if (cursor.moveToFirst()) {
            period = new Period();
            period.setId(cursor.getInt(cursor.getColumnIndex("Period_ID")));
            period.setName(cursor.getString(cursor.getColumnIndex("Period_Name")));
            long dateBegin = cursor.getLong(cursor.getColumnIndex("Date_Begin"));
            period.setDateBegin(new Date(dateBegin));
            long dateEnd = cursor.getLong(cursor.getColumnIndex("Date_End"));
            period.setDateEnd(new Date(dateEnd));
        }
        cursor.close();
        return period;
    }
}
