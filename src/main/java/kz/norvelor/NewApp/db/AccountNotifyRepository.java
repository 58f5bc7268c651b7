/*
 * Keeps one notification text per account in the AccountNotify table. Reads return the stored text
 * stamped with the current time, or an empty text when no row exists. Writes go through upsert,
 * which checks for an existing row first and then inserts or updates. Status_Flag records whether
 * the text still needs sending: 1 after any insert or unsent update, 0 once an update marks it
 * sent.
 */
package kz.norvelor.NewApp.db;

import android.content.ContentValues;
import android.database.Cursor;

import kz.norvelor.NewApp.core.utils.DateUtil;
import kz.norvelor.NewApp.db.helpers.RepositoryHelper;
import kz.norvelor.NewApp.entities.AccountNotify;

public class AccountNotifyRepository {
    public static AccountNotify getAccountNotify(String accoundId){
        AccountNotify accountNotify=null;
        String sqlStr = "select * from AccountNotify where Account_ID = ?";
        Cursor cursor = RepositoryHelper.executeCursor(sqlStr, new String[]{ accoundId });
        // Only the first matching row is used; the loop exits after one pass. The stored
        // Last_Modify_Date is not read; the result is always stamped with DateUtil.now().
        if (cursor.moveToFirst()) {
            while (!cursor.isAfterLast()) {
                accountNotify = new AccountNotify(accoundId,cursor.getString(cursor.getColumnIndex("Notify")), DateUtil.now());
                break;
            }
        }
        cursor.close();
        // A missing row gives an empty notify text rather than null, so callers never need a null
        // check.
        if (accountNotify==null)
            accountNotify = new AccountNotify(accoundId,"", DateUtil.now());
        return accountNotify;
    }
    /**
     * Same as the two-argument form with isSended false: an existing row keeps Status_Flag 1.
     */
    public static void upsertAccountNotify(AccountNotify accountNotify){
        if (exists(accountNotify.getAccountId())) {
            updateAccountNotify(accountNotify,false);
        } else {
            addAccountNotify(accountNotify);
        }
    }
    /**
     * isSended affects only updates. When no row exists the insert always writes Status_Flag 1,
     * whatever is passed.
     */
    public static void upsertAccountNotify(AccountNotify accountNotify, boolean isSended){
        if (exists(accountNotify.getAccountId())) {
            updateAccountNotify(accountNotify,isSended);
        } else {
            addAccountNotify(accountNotify);
        }
    }
    private static void addAccountNotify(AccountNotify accountNotify){
        ContentValues cv = new ContentValues();
        cv.put("Account_ID", accountNotify.getAccountId().toString());
        cv.put("Notify", accountNotify.getNotify());
        cv.put("Last_Modify_Date", accountNotify.getLastModifyDate().toString());
        cv.put("Status_Flag", 1);
        RepositoryHelper.insert("AccountNotify", cv);
    }
    private static void updateAccountNotify(AccountNotify accountNotify, boolean isSended){
        ContentValues cv = new ContentValues();
        cv.put("Notify", accountNotify.getNotify());
        String lastModifyDate = accountNotify.getLastModifyDate().toString();
        // Marking as sent clears the flag to 0 and replaces the entity's date with the current
        // time. Otherwise the entity's own date is written and the flag stays 1.
        if (isSended) {
            cv.put("Status_Flag", 0);
            lastModifyDate=DateUtil.now().toString();
        } else cv.put("Status_Flag", 1);

        cv.put("Last_Modify_Date", lastModifyDate);
        RepositoryHelper.update("AccountNotify", cv, " Account_ID = ? ", new String[] { accountNotify.getAccountId().toString() });
    }
    /**
     * The id is passed through String.valueOf, so any object whose string form matches the stored
     * Account_ID counts as a match.
     */
    private static boolean exists(Object accountId) {
        boolean result = false;
        {
            String sqlStr = "select 1 from AccountNotify where Account_ID = ?";
            Cursor cursor = RepositoryHelper.executeCursor(sqlStr, new String[]{String.valueOf(accountId)});
            if (cursor.moveToFirst()) {
                result = !cursor.isAfterLast();
            }
            cursor.close();
        }
        return result;
    }
    public static void delete(String accountId){
        RepositoryHelper.executeNonQuery("delete from AccountNotify where Account_ID = ?", new String[] { accountId });
    }
}
