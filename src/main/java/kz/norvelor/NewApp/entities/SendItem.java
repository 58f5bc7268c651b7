/*
 * Outgoing record for one meter check tied to a task: the check date and value, chosen case,
 * controller, photo and status flags, GPS position, and the meter's factory and agreement numbers.
 * The task id doubles as the entity id, so getId and setId just go through getTaskId and
 * setTaskId. Boxed fields such as house type, check value and coordinates can be null when unset,
 * while the int fields default to 0.
 */
package kz.norvelor.NewApp.entities;

import java.util.Date;

public class SendItem extends BaseEntity {
    private int mTaskId;
    private Integer mHouseTypeId;
    private Date mCheckDate;
    private Double mCheckValue;
    private Integer mTypicalCaseId;
    private int mControllerId;
    private int mPhotoExists;
    private int mStatus;

    private Double mLat;
    private Double mLng;
    private String mFactoryNumber;
    private String mAgreementNumber;
    private String mTCErrorTP;
    /**
     * Boxed Byte, so it stays null until a data source is assigned.
     */
    private Byte DataSource_ID;
    private String mPhoto_GUID;

    public String getFactoryNumber() {
        return mFactoryNumber;
    }

    public void setFactoryNumber(String mFactoryNumber) {
        this.mFactoryNumber = mFactoryNumber;
    }

    public String getAgreementNum() {
        return mAgreementNumber;
    }

    public void setAgreementNum(String mAgreementNumber) {
        this.mAgreementNumber = mAgreementNumber;
    }

    /**
     * Returns the task id boxed as an Integer, so ids compared through the base type are Integer
     * objects.
     */
    @Override
    public Object getId() {
        return getTaskId();
    }

    /**
     * Takes any object whose string form is a decimal integer; a string such as "42" or an Integer
     * both work. Other text throws NumberFormatException, and a null value throws
     * NullPointerException from toString.
     */
    @Override
    public void setId(Object value) {
        setTaskId(Integer.parseInt(value.toString()));
    }

    public int getTaskId() {
        return mTaskId;
    }

    public void setTaskId(int taskId) {
        mTaskId = taskId;
    }

    public Integer getHouseTypeId() {
        return mHouseTypeId;
    }

    public void setHouseTypeId(Integer mHouseTypeId) {
        this.mHouseTypeId = mHouseTypeId;
    }

    public Date getCheckDate() {
        return mCheckDate;
    }

    public void setCheckDate(Date checkDate) {
        mCheckDate = checkDate;
    }

    public Double getCheckValue() {
        return mCheckValue;
    }

    public void setCheckValue(Double checkValue) {
        mCheckValue = checkValue;
    }

    public Integer getTypicalCaseId() {
        return mTypicalCaseId;
    }

    public void setTypicalCaseId(Integer caseId) {
        mTypicalCaseId = caseId;
    }

    public int getControllerId() {
        return mControllerId;
    }

    public void setControllerId(int controllerId) {
        mControllerId = controllerId;
    }

    public int getPhotoExists() {
        return mPhotoExists;
    }

    public void setPhotoExists(int photoExists) {
        mPhotoExists = photoExists;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setStatus(int status) {
        mStatus = status;
    }

    public Double getLatitude() {
        return mLat;
    }

    public void setLatitude(Double lat) {
        mLat = lat;
    }

    public Double getLongitude() {
        return mLng;
    }

    public void setLongitude(Double lng) {
        mLng = lng;
    }

    public String getTCErrorTP() {
        return mTCErrorTP;
    }

    public void setTCErrorTP(String TCErrorTP) {
        mTCErrorTP = TCErrorTP;
    }

    public Byte getDataSource_ID() {
        return DataSource_ID;
    }

    public void setDataSource_ID(Byte dataSourceId) {
        DataSource_ID = dataSourceId;
    }

    public String getPhoto_GUID() {
        return mPhoto_GUID;
    }

    public void setPhoto_GUID(String mPhoto_GUID) {
        this.mPhoto_GUID = mPhoto_GUID;
    }

}
