/*
 * Generic contract for storing T objects: init takes a SQLiteDatabase, and insert takes one
 * object.
 */
package kz.norvelor.NewApp.db.helpers;

import android.database.sqlite.SQLiteDatabase;

public interface IInsertHelper<T> {
    void init(SQLiteDatabase db);
    void insert(T obj);
}
