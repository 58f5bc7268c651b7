/*
 * Controller entity keyed by an int id that is kept both in the base mId and in controllerId. It
 * also carries tracking numbers, current and minimum action ids for regular and notify actions, a
 * new flag and a search-agreement message.
 */
package kz.norvelor.NewApp.entities;

import android.util.Log;

public class Controller extends BaseEntity {

    int controllerId;

    // Falls back to the base id when controllerId has not been set
    public int getControllerId() {
        // With controllerId 0 and mId holding Integer 7, the method returns 7. If mId holds the
        // String "7", the cast throws ClassCastException, which is logged and gives 0.
        if (controllerId == 0 && mId != null) {
            int id;
            try {
                id = (Integer) mId;
            } catch (Exception e) {
                Log.e("NORVELOR", e.getMessage(), e);
                id = 0;
            }
            return id;
        }
        // Reached when controllerId is non-zero or when mId is null; in the second case the result
        // is 0.
        return controllerId;
    }
    /**
     * Writes both fields so the base id and controllerId agree. If only mId is assigned elsewhere,
     * getControllerId still finds it through the fallback.
     */
    public void setControllerId(int id) {
        mId = id;
        this.controllerId = id;
    }

    private int mLastTrackingNumber;
    private int mLastNotifyTrackingNumber;
    private boolean mIsNew;

    /**
     * Each action id has a min counterpart: minControllerAction_ID/controllerAction_ID for regular
     * actions and minNotifyControllerAction_ID/notifyControllerAction_ID for notify actions. The
     * setters store the values as given, without comparing them.
     */
    private int minControllerAction_ID;
    private int controllerAction_ID;

    private int notifyControllerAction_ID;
    private int minNotifyControllerAction_ID;

    public int getLastTrackingNumber() {
        return mLastTrackingNumber;
    }

    public void setLastTrackingNumber(int lastTrackingNumber) {
        mLastTrackingNumber = lastTrackingNumber;
    }

    public int getLastNotifyTrackingNumber() {
        return mLastNotifyTrackingNumber;
    }

    public void setLastNotifyTrackingNumber(int lastNotifyTrackingNumber) {
        mLastNotifyTrackingNumber = lastNotifyTrackingNumber;
    }

    public boolean isNew() {
        return mIsNew;
    }

    public void setNew(boolean anew) {
        mIsNew = anew;
    }

    public int getControllerAction_ID() {
        return controllerAction_ID;
    }

    public void setControllerAction_ID(int controllerAction_ID) {
        this.controllerAction_ID = controllerAction_ID;
    }

    public int getMinControllerAction_ID() {
        return minControllerAction_ID;
    }

    public void setMinControllerAction_ID(int minControllerAction_ID) {
        this.minControllerAction_ID = minControllerAction_ID;
    }

    public int getNotifyControllerAction_ID() {
        return notifyControllerAction_ID;
    }

    public void setNotifyControllerAction_ID(int notifyControllerAction_ID) {
        this.notifyControllerAction_ID = notifyControllerAction_ID;
    }

    public int getMinNotifyControllerAction_ID() {
        return minNotifyControllerAction_ID;
    }

    public void setMinNotifyControllerAction_ID(int minNotifyControllerAction_ID) {
        this.minNotifyControllerAction_ID = minNotifyControllerAction_ID;
    }

    private String searchAgreementMessage;

    public String getSearchAgreementMessage() {
        return searchAgreementMessage;
    }

    public void setSearchAgreementMessage(String searchAgreementMessage){
        this.searchAgreementMessage = searchAgreementMessage;
    }

}
