/*
 * Entity for a notify attached to an account. Its id serves as both the account id and its name,
 * alongside the notify text, a last-modify date, a status flag and a notify controller action id.
 */
package kz.norvelor.NewApp.entities;

import java.util.Date;

public class AccountNotify extends BaseEntity {
    private String mNotify;
    private Date mLastModifyDate;
    private int mStatusFlag;

    private int notifyControllerActionId;

    public void setNotifyControllerActionId(int notifyControllerActionId) {
        this.notifyControllerActionId = notifyControllerActionId;
    }

    public int getNotifyControllerActionId() {
        return notifyControllerActionId;
    }

    public AccountNotify(){
    }

    /**
     * Values for mStatusFlag. A new object has mStatusFlag 0, which equals NEW_NOTIFY until
     * setStatusFlag changes it.
     */
    public class StatusFlags {
        public static final int NEW_NOTIFY = 0;
        public static final int READED_NOTIFY = 1;
    }

    public AccountNotify(String id, String notify, Date lastModifyDate) {
        setId(id);
        // The name is set to the id's string form, so an id "15" also gives the name "15".
        setName(String.valueOf(id));
        mNotify = notify;
        mLastModifyDate = lastModifyDate;
    }

    /**
     * Returns the base id; there is no separate account id field.
     */
    public Object getAccountId() {
        return getId();
    }

    public String getNotify() {
        return mNotify;
    }

    public void setNotify(String notify) {
        mNotify = notify;
    }

    public Date getLastModifyDate() {
        return mLastModifyDate;
    }

    public int getStatusFlag() {
        return mStatusFlag;
    }

    public void setStatusFlag(int statusFlag) {
        mStatusFlag = statusFlag;
    }

}
