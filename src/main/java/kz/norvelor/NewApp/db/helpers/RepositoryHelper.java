/*
 * Keeps one static SQLiteDatabase for the process and routes inserts, updates, deletes, raw
 * queries and structured queries through it. It also reads and writes the 'DBVersion' and 'MD5'
 * rows of the Options table. changeInstance must run before any other call, because every method
 * uses sDatabase directly and the field starts null. The option setters first read the stored
 * value, then insert when none is found and update otherwise.
 */
package kz.norvelor.NewApp.db.helpers;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.io.File;

import kz.norvelor.NewApp.Settings;

public class RepositoryHelper {

    /**
     * Null until changeInstance runs; close does not reset it, so getDatabase called afterwards
     * returns the closed handle.
     */
    private static SQLiteDatabase sDatabase;

    public static void close() {
        if (sDatabase != null) {
            sDatabase.close();
            System.gc();
        }
    }

    public static SQLiteDatabase getDatabase() {
        return sDatabase;
    }

    public static boolean checkIfColumnExists(String table, String columnToCheck) {
        Cursor cursor = null;

        try {
            // One row per column of the table
            cursor = RepositoryHelper.executeCursor("PRAGMA table_info(" + table + ")", null);

            int index = cursor.getColumnIndexOrThrow("name");
            while (cursor.moveToNext()) {
                if (cursor.getString(index).equals(columnToCheck)) {
                    return true;
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    /**
     * Closes any current database, creates the parent directory of Settings.DATABASE_PATH, then
     * opens or creates the file; a path "/a/b/app.db" creates "/a/b" first.
     */
    public static void changeInstance() {
        close();

        File dir = new File(Settings.DATABASE_PATH.substring(0, Settings.DATABASE_PATH.lastIndexOf("/")));
        if (!dir.exists()) {
            dir.mkdirs();
        }

        sDatabase = SQLiteDatabase.openOrCreateDatabase(Settings.DATABASE_PATH, null);
    }

    /**
     * These wrappers drop the row id and the affected-row counts that the SQLiteDatabase calls
     * return.
     */
    public static void insert(String tableName, ContentValues initialValues) {
        sDatabase.insert(tableName, null, initialValues);
    }

    public static void update(String tableName, ContentValues values, String whereClause,
                              String[] whereArgs) {
        sDatabase.update(tableName, values, whereClause, whereArgs);
    }

    public static void delete(String tableName, String whereClause, String[] whereArgs) {
        sDatabase.delete(tableName, whereClause, whereArgs);
    }

    /**
     * Callers own the returned cursor and must close it.
     */
    public static Cursor executeCursor(String sql, String[] args) {
        return sDatabase.rawQuery(sql, args);
    }

    public static Cursor executeCursor(String table, String[] columns, String selection, String[] selectionArgs,
                                       String groupBy, String having, String orderBy) {
        return sDatabase.query(table, columns, selection, selectionArgs, groupBy, having, orderBy);
    }

    /**
     * Returns null when no DBVersion row exists or when any error occurs, and logs the error. The
     * inner close plus the isClosed check in finally closes the cursor once on every path.
     */
    public static String getDbVersion() {
        String result = null;
        Cursor c = null;

        try {
            c = RepositoryHelper.executeCursor("select Option_Value from Options where Option_Name = 'DBVersion'", null);
            if (c.moveToFirst()) {
                result = c.getString(c.getColumnIndex("Option_Value"));
                c.close();
            }
        } catch (Throwable e){
            Log.e("NORVELOR", e.getMessage(), e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return result;
    }

    public static void setDbVersion(String dbVer) {
        String storedVersion = getDbVersion();

        // A null from getDbVersion, including one caused by a read error, leads to an insert.
        if (storedVersion == null) {
            executeNonQuery("insert into Options(Option_Name, Option_Value) values('DBVersion', ?)", new Object[]{dbVer});
        } else {
            executeNonQuery("update Options set Option_Value = ? where Option_Name = 'DBVersion'", new Object[]{dbVer});
        }
    }

    public static void executeNonQuery(String sql) {
        sDatabase.execSQL(sql);
    }

    public static void executeNonQuery(String sql, Object[] args) {
        sDatabase.execSQL(sql, args);
    }

    /**
     * Same lookup as getDbVersion but for the 'MD5' row; errors are swallowed without logging and
     * give null.
     */
    public static String getMD5() {
        String result = null;
        Cursor c = null;

        try {
            c = RepositoryHelper.executeCursor("select Option_Value from Options where Option_Name = 'MD5'", null);
            if (c.moveToFirst()) {
                result = c.getString(c.getColumnIndex("Option_Value"));
                c.close();
            }
        } catch (Throwable e){
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

        return result;
    }

    public static void setMD5(String md5) {
        String storedMd5 = getMD5();
        // Writes only when Options has an Option_Name column, so with no Options table this is a
        // no-op; getMD5 above returns null rather than throwing in that case.
        if (checkIfColumnExists("Options", "Option_Name")) {
            if (storedMd5 == null) {
                executeNonQuery("insert into Options(Option_Name, Option_Value) values('MD5', ?)", new Object[]{md5});
            } else {
                executeNonQuery("update Options set Option_Value = ? where Option_Name = 'MD5'", new Object[]{md5});
            }
        }
    }
}
