/*
 * Record for one meter photo linked to a task, carrying the meter type description, agreement and
 * account numbers, photo GUID, a folder-load flag and GPS coordinates. As in SendItem, the task id
 * serves as the entity id, parsed from the string form of the value given to setId. Coordinates
 * are stored boxed but exposed as primitive doubles.
 */
package kz.norvelor.NewApp.entities;

public class SendItemPhoto extends BaseEntity{
    private int mTaskId;
    private String mMeterTypeDescription;
    private String mAgreementNumber;
    private int mAccountId;
    private Double mLatitude;
    private Double mLongitude;
    private String mPhoto_GUID;
    private int mIsFolderLoad;

    public String getPhoto_GUID() {
        return mPhoto_GUID;
    }

    public void setPhoto_GUID(String mPhoto_GUID) {
        this.mPhoto_GUID = mPhoto_GUID;
    }

    public int getIsFolderLoad() {
        return mIsFolderLoad;
    }

    public void setIsFolderLoad(int mIsFolderLoad) {
        this.mIsFolderLoad = mIsFolderLoad;
    }

    @Override
    public Object getId() {
        return getTaskId();
    }

    /**
     * value must be non-null and its text an int, for example "17"; anything else throws
     * NumberFormatException.
     */
    @Override
    public void setId(Object value) {
        setTaskId(Integer.parseInt(value.toString()));
    }

    public String getMeterTypeDesc() {
        return mMeterTypeDescription;
    }

    public void setMeterTypeDesc(String mMeterTypeDescription) {
        this.mMeterTypeDescription = mMeterTypeDescription;
    }

    public String getAgreementNum() {
        return mAgreementNumber;
    }

    public void setAgreementNum(String mAgreementNumber) {
        this.mAgreementNumber = mAgreementNumber;
    }

    public int getAccountId() {
        return mAccountId;
    }

    public void setAccountId(int accountId) {
        mAccountId = accountId;
    }

    public int getTaskId() {
        return mTaskId;
    }

    public void setTaskId(int taskId) {
        mTaskId = taskId;
    }

    /**
     * Unboxes the stored Double, so calling this before setLatitude throws NullPointerException;
     * the same holds for getLongitude.
     */
    public double getLatitude() {
        return mLatitude;
    }

    public void setLatitude(double latitude) {
        mLatitude = latitude;
    }

    public double getLongitude() {
        return mLongitude;
    }

    public void setLongitude(double longitude) {
        mLongitude = longitude;
    }
}
