/*
 * Reads and writes controller rows in the local Controllers table, keyed by Controller_ID. A read
 * maps the first matching row to a Controller entity. Inserts write only the id and name. Updates
 * rewrite the name and both tracking numbers. A separate call fetches a controller from the remote
 * service held in Settings instead of the database.
 */
package kz.norvelor.NewApp.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.util.Log;

import kz.norvelor.NewApp.Settings;
import kz.norvelor.NewApp.db.helpers.RepositoryHelper;
import kz.norvelor.NewApp.entities.Controller;

public class ControllerRepository {

    public static Controller getController(int controllerId) {
        Controller controller = null;
        // Any failure while querying or reading columns is logged under the NORVELOR tag and
        // turned into a null result, the same as when no row matches.
        try {
            Cursor cursor = null;
            {
                String table = "Controllers";
                String sqlStr = " Controller_ID = ? ";
                cursor = RepositoryHelper.executeCursor(table, new String[]{
                        "Controller_ID", "Controller_Name",
                        "Last_Tracking_Number", "Last_Notify_Tracking_Number"
                }, sqlStr, new String[]{String.valueOf(controllerId)}, null, null, null);
            }
            Controller found = null;
            if (cursor.moveToFirst()) {
                // The loop runs at most once because of the break, so only the first matching row
                // is mapped.
                while (!cursor.isAfterLast()) {
                    found = new Controller();
                    found.setControllerId(cursor.getInt(cursor.getColumnIndex("Controller_ID")));
                    found.setName(cursor.getString(cursor.getColumnIndex("Controller_Name")));
                    found.setLastTrackingNumber(cursor.getInt(cursor.getColumnIndex("Last_Tracking_Number")));
                    found.setLastNotifyTrackingNumber(cursor.getInt(cursor.getColumnIndex("Last_Notify_Tracking_Number")));
                    break;
                }
            }
            cursor.close();
            controller = found;
        } catch (Exception ex) {
            Log.e("NORVELOR", ex.getMessage(), ex);
        }
        return controller;
    }

    /**
     * Only the id and name are written; the tracking-number columns are left out of the insert.
     * There is no existence check, so inserting an id that is already present depends on the
     * table's constraints.
     */
    public static void addController(Controller controller) {
            ContentValues cv = new ContentValues();
            cv.put("Controller_ID", controller.getControllerId());
            cv.put("Controller_Name", controller.getName());
            RepositoryHelper.insert("Controllers", cv);
    }

    /**
     * The row is found by the controller's id, which is never changed here; all three other
     * columns are overwritten with the entity's values.
     */
    public static void updateController(Controller controller) {
        ContentValues cv = new ContentValues();
        cv.put("Controller_Name", controller.getName());
        cv.put("Last_Tracking_Number", controller.getLastTrackingNumber());
        cv.put("Last_Notify_Tracking_Number", controller.getLastNotifyTrackingNumber());
        RepositoryHelper.update("Controllers", cv, " Controller_ID = ? ", new String[] { String.valueOf(controller.getControllerId()) });
    }

    /**
     * Exceptions from the remote call are not caught and reach the caller, unlike getController,
     * which logs them and returns null.
     */
    public static Controller getControllerFromServer(int controllerId) throws Exception {
        return Settings.IRemoteService.getControllerFromServer(controllerId);
    }
}
