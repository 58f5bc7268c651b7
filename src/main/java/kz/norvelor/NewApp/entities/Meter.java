/*
 * Holds the data kept for one meter, built on Flat and so tied to a House through the superclass
 * constructor: its type, factory number, account and agreement details, digit layout, transformer
 * coefficients, check history and Bluetooth address. Nearly all members are plain field accessors
 * with no checks or copying, so callers share any list or Date they pass in. The name and id
 * overrides read and write fields declared higher in the hierarchy. Only getPrecision derives a
 * value, combining mPrecision with the two digit counts, and equals treats two exact Meter
 * instances as equal when their ids match.
 */
package kz.norvelor.NewApp.entities;

import java.util.Date;
import java.util.List;

import kz.norvelor.NewApp.entities.vo.MeterType;
import kz.norvelor.NewApp.entities.vo.TypicalCase;

public class Meter extends Flat {
    private MeterType mMeterType;
    private String mFactoryNumber;
    private TypicalCase mTypicalCase;
    /**
     * Explicit display width; zero or a negative value makes getPrecision build the width from
     * mLeftDigitCount and mRightDigitCount instead.
     */
    private short mPrecision;
    private Date mPlanCheckDate;
    private String mAccountId;
    private String mAccountName;
    private String mAgreementNumber;
    private String mAccountComments;
    private int mUtilityCode;
    private int mTariffCount;
    private List<CheckInfo> mCheckInfoList;
    private String mSeatName;
    private String mPointName;
    private short mLeftDigitCount;
    private short mRightDigitCount;
    private Double mVoltageTransformerCoefficient_Value;
    private Double mCurrentTransformerCoefficient_Value;
    private int mIsUnmountMeter;
    /**
     * Kept as a string flag and starts as "0" rather than null, so a meter that was never set
     * reads as "0".
     */
    private String mIs_Bad_Check = "0";
    private String mTCErrorTP;
    private int mBLEDeviceAddr;
    private String mBLEMacAddr;
    private String mTPName;
    private String mStoredTPName;

    public Meter() {
    }

    /**
     * Hands the house to the Flat constructor, which holds the link to the owning house.
     */
    public Meter(House house) {
        super(house);
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public void setName(String value) {
        mName = value;
    }

    @Override
    public Object getId() {
        return mId;
    }

    @Override
    public void setId(Object value) {
        mId = value;
    }

    public MeterType getMeterType() {
        return mMeterType;
    }

    public void setMeterType(MeterType meterType) {
        mMeterType = meterType;
    }

    public String getFactoryNumber() {
        return mFactoryNumber;
    }

    public void setFactoryNumber(String factoryNumber) {
        mFactoryNumber = factoryNumber;
    }

    public TypicalCase getTypicalCase() {
        return mTypicalCase;
    }

    public void setTypicalCase(TypicalCase mTypicalCase) {
        this.mTypicalCase = mTypicalCase;
    }

    /**
     * Result is never below 4: a stored precision above 0 is used as is, otherwise left plus right
     * digit counts plus one extra position when there are right digits, and any total of 3 or less
     * becomes 8. Example: precision 0, left 5, right 2 gives 5 + 2 + 1 = 8; left 3, right 0 gives
     * 3, which becomes 8; stored precision 12 returns 12.
     */
    public short getPrecision() {

        int retVal = mPrecision;

        if(retVal <= 0){
            retVal = mLeftDigitCount + mRightDigitCount;
            if(mRightDigitCount > 0)
                ++ retVal;
        }

        // Also catches a stored precision of 1 to 3, not only small derived widths.
        if (retVal <= 3) retVal = 8;
        return (short)retVal;
    }

    public void setPrecision(short precision) {
        this.mPrecision = precision;
    }

    /**
     * Returns the stored value widened to int, with none of the fallback or minimum that
     * getPrecision applies, so it can be 0 or negative.
     */
    public int getPrecisionSingle() {
        return mPrecision;
    }

    public Date getPlanCheckDate() {
        return mPlanCheckDate;
    }

    public void setPlanCheckDate(Date checkDate) {
        mPlanCheckDate = checkDate;
    }

    public String getAccountId() {
        return mAccountId;
    }

    public void setAccountId(String accountId) {
        mAccountId = accountId;
    }

    public String getAccountName() {
        return mAccountName;
    }

    public void setAccountName(String accountName) {
        mAccountName = accountName;
    }

    public String getAgreementNum() {
        return mAgreementNumber;
    }

    public void setAgreementNum(String mAgreementNumber) {
        this.mAgreementNumber = mAgreementNumber;
    }

    public String getAccountComments() {
        return mAccountComments;
    }

    public void setAccountComments(String mAccountComments) {
        this.mAccountComments = mAccountComments;
    }

    public int getUtilityCode() {
        return mUtilityCode;
    }

    public void setUtilityCode(int mUtilityCode) {
        this.mUtilityCode = mUtilityCode;
    }

    public int getTariffCount() {
        return mTariffCount;
    }

    public void setTariffCount(int tariffCount) {
        mTariffCount = tariffCount;
    }

    /**
     * Applies only when obj's runtime class is exactly Meter; subclasses and other types fall
     * through to the superclass rule. obj must be non-null, and this meter's id must be non-null,
     * since both are dereferenced before any comparison.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj.getClass() == Meter.class) {
            return this.getId().equals(((Meter)obj).getId());
        }

        return super.equals(obj);
    }

    public List<CheckInfo> getCheckInfoList() {
        return mCheckInfoList;
    }

    public void setCheckInfoList(List<CheckInfo> checkInfoList) {
        mCheckInfoList = checkInfoList;
    }

    public String getSeatName() {
        return mSeatName;
    }

    public void setSeatName(String seatName) {
        mSeatName = seatName;
    }

    public String getPointName() {
        return mPointName;
    }

    public void setPointName(String pointName) {
        mPointName = pointName;
    }

    public short getLeftDigitCount() {
        return mLeftDigitCount;
    }

    public void setLeftDigitCount(short leftDigitCount) {
        mLeftDigitCount = leftDigitCount;
    }

    public short getRightDigitCount() {
        return mRightDigitCount;
    }

    public void setRightDigitCount(short rightDigitCount) {
        mRightDigitCount = rightDigitCount;
    }

    public Double getVoltageTransCoefValue() {
        return mVoltageTransformerCoefficient_Value;
    }

    public void setVoltageTransCoefValue(Double mVoltageTransformerCoefficient_Value) {
        this.mVoltageTransformerCoefficient_Value = mVoltageTransformerCoefficient_Value;
    }

    public Double getCurrentTransCoefValue() {
        return mCurrentTransformerCoefficient_Value;
    }

    public void setCurrentTransCoefValue(Double mCurrentTransformerCoefficient_Value) {
        this.mCurrentTransformerCoefficient_Value = mCurrentTransformerCoefficient_Value;
    }

    /**
     * Stored as an int flag, not a boolean, so any integer value is kept as given.
     */
    public int getIsUnmountMeter() {
        return mIsUnmountMeter;
    }

    public void setIsUnmountMeter(int mIsUnmountMeter) {
        this.mIsUnmountMeter = mIsUnmountMeter;
    }

    public String getIs_Bad_Check() {
        return mIs_Bad_Check;
    }

    public void setIs_Bad_Check(String mIs_Bad_Check) {
        this.mIs_Bad_Check = mIs_Bad_Check;
    }

    public String getTCErrorTP() {
        return mTCErrorTP;
    }

    public void setTCErrorTP(String TCErrorTP) {
        mTCErrorTP = TCErrorTP;
    }

    public int getBLEDeviceAddr() {
        return mBLEDeviceAddr;
    }

    public void setBLEDeviceAddr(int mBLEDeviceAddr) {
        this.mBLEDeviceAddr = mBLEDeviceAddr;
    }

    public String getBLEMacAddr() {
        return mBLEMacAddr;
    }

    public void setBLEMacAddr(String mBLEMacAddr) {
        this.mBLEMacAddr = mBLEMacAddr;
    }

    public String getTPName() {
        return mTPName;
    }

    public void setTPName(String TPName) {
        mTPName = TPName;
    }

    public String getStoredTPName() {
        return mStoredTPName;
    }

    public void setStoredTPName(String mStoredTPName) {
        this.mStoredTPName = mStoredTPName;
    }

}
