/*
 * Literal table names for SQL strings. The case of the constant names varies: Options and Messages
 * are spelled like their values, while TASKS maps to "Tasks".
 */
package kz.norvelor.NewApp.db.helpers;

public class TableNames {
    public static final String TP = "TP";
    public static final String TASKS = "Tasks";
    public static final String ACCOUNT_NOTIFY = "AccountNotify";
    public static final String Options = "Options";
    public static final String PHOTO_CHECKS="PhotoChecks";
    public static final String CONTROLLERS="Controllers";
    public static final String Messages="Messages";


}
