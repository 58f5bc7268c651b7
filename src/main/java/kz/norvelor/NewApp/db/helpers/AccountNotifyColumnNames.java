/*
 * Holds the SQL column names for account notify rows: account id, notify text, last modify date
 * and status flag.
 */
package kz.norvelor.NewApp.db.helpers;

public class AccountNotifyColumnNames {
    public static final String ACCOUNT_ID = "Account_ID";
    public static final String NOTIFY = "Notify";
    public static final String LAST_MODIFY_DATE = "Last_Modify_Date";
    public static final String STATUS_FLAG = "Status_Flag";
}
