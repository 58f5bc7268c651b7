/*
 * Loads typical cases (reason codes a task can be closed with) from the TypicalCases table and
 * maps each cursor row to a TypicalCase through extractTypicalCase. Callers can list all cases
 * ordered by Sort_Num and id, list only the grouped ones plus id 0, fetch one case by id, or look
 * up the code of the case whose name matches a fixed pattern. That pattern lookup caches its code
 * in a static field shared by all instances.
 */
package kz.norvelor.NewApp.db;

import android.database.Cursor;
import android.util.Log;

import java.util.LinkedList;
import java.util.List;

import kz.norvelor.NewApp.db.helpers.RepositoryHelper;
import kz.norvelor.NewApp.entities.vo.TypicalCase;

public class TypicalCaseRepository {

    /**
     * An empty string means the code has not been found yet.
     */
    private static String TC_CODE_ERROR_TP = "";

    public TypicalCaseRepository() {
    }

    protected static TypicalCase extractTypicalCase(Cursor c) {
        TypicalCase tc = new TypicalCase(c.getString(c.getColumnIndexOrThrow("TypicalCase_ID")), c.getString(c.getColumnIndexOrThrow("TypicalCase_Name")));
        tc.setComment(c.getString(c.getColumnIndexOrThrow("Comments")));
        // The flag is inverted. Checkable_Flag 1 means no value is needed, and any other value,
        // such as 0, means a value is needed.
        tc.setNeedCheckValue(c.getInt(c.getColumnIndexOrThrow("Checkable_Flag")) != 1);
        try {
            // If the Need_Photo column is absent, getColumnIndexOrThrow throws. The error is
            // logged and the case defaults to needing no photo.
            tc.setNeedPhoto(c.getInt(c.getColumnIndexOrThrow("Need_Photo")) == 1);
        } catch (Exception ex) {
            Log.e("NORVELOR",ex.getMessage(),ex);
            tc.setNeedPhoto(false);
        }
        return tc;
    }

    /**
     * Only the first matching row is used. When nothing matches, "-1" is returned but not cached,
     * so the query runs again on the next call.
     */
    public String getTC_CODE_ERROR_TP() {
        if (!TC_CODE_ERROR_TP.isEmpty()) return TC_CODE_ERROR_TP;

        String result = "-1";
        Cursor c = RepositoryHelper.executeCursor("select * from TypicalCases where TypicalCase_Name like '%неверная привязка к ТП%'", null);
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                TypicalCase typicalCase = extractTypicalCase(c);
                TC_CODE_ERROR_TP = typicalCase.getCode();
                result = typicalCase.getCode();
                break;
            }
        }
        c.close();
        return result;
    }

    public TypicalCase getTypicalCaseById(int typicalCaseId) {
        TypicalCase result = null;
        // Null is returned when no case has this id.
        Cursor c = RepositoryHelper.executeCursor("SELECT * FROM TypicalCases WHERE typicalcase_id="+ String.valueOf(typicalCaseId), null);
        // Only the first row is mapped.
        if (c != null && (c.moveToFirst())) {
            result = extractTypicalCase(c);
        }
        if (c != null) c.close();

        return result;
    }

    public List<TypicalCase> getTypicalCases() {
        List<TypicalCase> result = new LinkedList<TypicalCase>();
        Cursor c = RepositoryHelper.executeCursor("select * from TypicalCases order by Sort_Num, TypicalCase_ID asc", null);
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                result.add(extractTypicalCase(c));
                c.moveToNext();
            }
        }
        c.close();
        return result;
    }

    public List<TypicalCase> getAccountTypicalCases() {
        List<TypicalCase> result = new LinkedList<TypicalCase>();
        // Returns the cases with Is_Grouped = 1 plus the case with id 0.
        Cursor c = RepositoryHelper.executeCursor("select * from TypicalCases where Is_Grouped = 1 or TypicalCase_ID = 0 order by Sort_Num, TypicalCase_ID asc", null);
        if (c.moveToFirst()) {
            while (!c.isAfterLast()) {
                result.add(extractTypicalCase(c));
                c.moveToNext();
            }
        }
        c.close();
        return result;
    }
}
