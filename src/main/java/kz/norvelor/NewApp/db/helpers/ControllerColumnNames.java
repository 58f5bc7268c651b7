/*
 * Holds the SQL column names for controller rows: id, name, and the last tracking and last notify
 * tracking numbers.
 */
package kz.norvelor.NewApp.db.helpers;

public class ControllerColumnNames {
    public static final String CONTROLLER_ID = "Controller_ID";
    public static final String CONTROLLER_NAME = "Controller_Name";

    public static final String LAST_TRACKING_NUMBER = "Last_Tracking_Number";
    public static final String LAST_NOTIFY_TRACKING_NUMBER = "Last_Notify_Tracking_Number";
}
