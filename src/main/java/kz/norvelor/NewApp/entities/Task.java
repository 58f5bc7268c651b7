/*
 * Holds the data of one task: address, account, meter, service and reading fields. From that data
 * it derives two things, an isSendable flag and a display form of the zone name. Most fields are
 * filled once by one of the overloaded constructors, each of which copies its arguments and then
 * calls UpdateIsSendableProperty as its last step so the flag matches the values just stored.
 * Another group of fields, among them the controller action, action, comments, BLE addresses, data
 * source and the Num4Sort strings, has setters and is filled after construction. Because the check
 * and previous values have no setters, isSendable keeps the value computed at construction, while
 * getZoneName rewrites the stored zone name in place depending on the sign of the id.
 */
package kz.norvelor.NewApp.entities;

import java.util.Date;

/**
 * Id storage comes from BaseEntity through setId and getId. getTaskId and getZoneName read the id
 * back through getId, and getZoneName needs it to be an Integer because it casts the result.
 */
public class Task extends BaseEntity {

    /**
     * Derived flag, never assigned directly: UpdateIsSendableProperty recomputes it from
     * mCheckValue and mPreviousValue, and only the constructors call that method.
     */
    private boolean isSendable;
    private int mControllerActionId;
    private String mAction;
    private String mAccountComments;
    /**
     * Stored as an int rather than a boolean and passed through its getter and setter unchanged;
     * no code here reads or limits its values.
     */
    private int mIsUnmountMeter;
    private int mIsBillingChecked;
    /**
     * Holds 0 unless the needGPS constructor or setNeed_GPS supplies a value; the other
     * constructors write 0 or leave the default.
     */
    private int mNeedGPS;
    private String mTCErrorTP;
    private int mBLEDeviceAddr;
    private String mBLEMacAddr;
    /**
     * A boxed Byte, so it stays null until setDataSource_ID is called; no constructor fills it.
     */
    private Byte mDataSource_ID;
    private String mZoneName;
    private Date mPlanCheckDate;
    private String mStreetName;
    private String mHouseNumber;
    private String mFlatNumber;
    private Integer mHouseTypeId;
    /**
     * A primitive, so after the no-arg constructor it reads 0 rather than null.
     */
    private long mAccountId;
    private String mAccountName;
    private String mMeterTypeDescription;
    /**
     * Nullable. A null previous value does not block sending, while a non-null one larger than
     * mCheckValue does.
     */
    private Double mPreviousValue;
    /**
     * Set only by the constructor that takes previousCheckDateTime and null after every other
     * constructor.
     */
    private Date mPreviousCheckDateTime;
    private Integer mTurnCount;
    private Double mMiddleMonthValue;
    private String mMeterTypeName;
    private String mFactoryNumber;
    /**
     * Serves as the fallback for getLeftDigitCount. Only the two precision constructors and
     * setPrecision set it, so otherwise it stays 0.
     */
    private int mPrecision = 0;
    /**
     * Zero means not set, and getLeftDigitCount then returns mPrecision instead; the precision
     * constructors never assign it.
     */
    private int mLeftDigitCount = 0;
    /**
     * Returned as-is with no fallback, so it stays 0 for tasks built through the precision
     * constructors.
     */
    private int mRightDigitCount = 0;
    /**
     * A null value makes the task unsendable. It is assigned only in constructors, so the flag
     * cannot drift away from it.
     */
    private Double mCheckValue;
    private Integer mTypicalCaseId;
    private int mPeriodId;
    /**
     * Returned by getSortNum; the class itself does no sorting with it.
     */
    private int mSortNumber;
    private int mNeedPhoto;
    private String mAgreementNumber;
    private long mConsumerId;
    private int mServiceId;
    private String mServiceName;
    private long mMeterId;
    private String mMeterSeatName;
    /**
     * Both coefficients are null after the no-arg constructor and after the constructors without
     * transformer arguments, so callers must handle null.
     */
    private Double mVoltageTransCoefValue;
    private Double mCurrentTransCoefValue;
    /**
     * Assigned only by the constructor that takes pointName and null otherwise.
     */
    private String mPointName;

    /**
     * No constructor sets either sort string; they stay null until their setters are called, and
     * the class never derives them from mHouseNumber or mFlatNumber.
     */
    private String mHouse_Num4Sort;
    private String mFlat_Num4Sort;

    //region Constructors

    /**
     * Конструктор без трансформаторов тока и напряжения
     */
    public Task(int id, String zoneName, Date planCheckDate, String streetName, String houseNumber, String flatNumber,
                Integer houseTypeId, long accountId, String accountName, String meterTypeDescription,
                Double previousValue, Integer turnCount, Double middleMonthValue, String meterTypeName,
                String factoryNumber, int leftDigitCount, int rightDigitCount, Double checkValue,
                Integer typicalCaseId, int periodId, int sortNumber, int needPhoto, String agreementNumber,
                long consumerId, int serviceId, String serviceName, long meterId, String meterSeatName)
    {
        // setId goes through BaseEntity, so this id is what getTaskId later returns and what
        // getZoneName tests for its sign.
        setId(id);
        mZoneName = zoneName;
        mPlanCheckDate = planCheckDate;
        mStreetName = streetName;
        mHouseNumber = houseNumber;
        mFlatNumber = flatNumber;
        mHouseTypeId = houseTypeId;
        mAccountId = accountId;
        mAccountName = accountName;
        mMeterTypeDescription = meterTypeDescription;
        mPreviousValue = previousValue;
        mTurnCount = turnCount;
        mMiddleMonthValue = middleMonthValue;
        mMeterTypeName = meterTypeName;
        mFactoryNumber = factoryNumber;
        mLeftDigitCount = leftDigitCount;
        mRightDigitCount = rightDigitCount;
        mCheckValue = checkValue;
        mTypicalCaseId = typicalCaseId;
        mPeriodId = periodId;
        mSortNumber = sortNumber;
        mNeedPhoto = needPhoto;
        mAgreementNumber = agreementNumber;
        mConsumerId = consumerId;
        mServiceId = serviceId;
        mServiceName = serviceName;
        mMeterId = meterId;
        mMeterSeatName = meterSeatName;
        // These assignments equal the field defaults, so after this constructor both coefficients
        // read back as null and mNeedGPS reads back as 0.
        mVoltageTransCoefValue = null;
        mCurrentTransCoefValue = null;
        mNeedGPS = 0;
        // Must stay after mCheckValue and mPreviousValue are assigned. Calling it earlier would
        // see a null check value and mark every task unsendable.
        UpdateIsSendableProperty();
    }

    /**
     * Same as the first constructor plus the two transformer coefficients, which may be null.
     */
    public Task(int id, String zoneName, Date planCheckDate, String streetName, String houseNumber, String flatNumber,
                Integer houseTypeId, long accountId, String accountName, String meterTypeDescription,
                Double previousValue, Integer turnCount, Double middleMonthValue, String meterTypeName,
                String factoryNumber, int leftDigitCount, int rightDigitCount, Double checkValue,
                Integer typicalCaseId, int periodId, int sortNumber, int needPhoto, String agreementNumber,
                long consumerId, int serviceId, String serviceName, long meterId, String meterSeatName,
                Double voltageTransCoefValue, Double currentTransCoefValue)
    {
        setId(id);
        mZoneName = zoneName;
        mPlanCheckDate = planCheckDate;
        mStreetName = streetName;
        mHouseNumber = houseNumber;
        mFlatNumber = flatNumber;
        mHouseTypeId = houseTypeId;
        mAccountId = accountId;
        mAccountName = accountName;
        mMeterTypeDescription = meterTypeDescription;
        mPreviousValue = previousValue;
        mTurnCount = turnCount;
        mMiddleMonthValue = middleMonthValue;
        mMeterTypeName = meterTypeName;
        mFactoryNumber = factoryNumber;
        mLeftDigitCount = leftDigitCount;
        mRightDigitCount = rightDigitCount;
        mCheckValue = checkValue;
        mTypicalCaseId = typicalCaseId;
        mPeriodId = periodId;
        mSortNumber = sortNumber;
        mNeedPhoto = needPhoto;
        mAgreementNumber = agreementNumber;
        mConsumerId = consumerId;
        mServiceId = serviceId;
        mServiceName = serviceName;
        mMeterId = meterId;
        mMeterSeatName = meterSeatName;
        // Stored as passed, null included; nothing here checks their range.
        mVoltageTransCoefValue = voltageTransCoefValue;
        mCurrentTransCoefValue = currentTransCoefValue;
        mNeedGPS = 0;
        UpdateIsSendableProperty();
    }

    /**
     * The only constructor that takes needGPS; every other one leaves the field at 0.
     */
    public Task(int id, String zoneName, Date planCheckDate, String streetName, String houseNumber, String flatNumber,
                Integer houseTypeId, long accountId, String accountName, String meterTypeDescription,
                Double previousValue, Integer turnCount, Double middleMonthValue, String meterTypeName,
                String factoryNumber, int leftDigitCount, int rightDigitCount, Double checkValue,
                Integer typicalCaseId, int periodId, int sortNumber, int needPhoto, String agreementNumber,
                long consumerId, int serviceId, String serviceName, long meterId, String meterSeatName,
                Double voltageTransCoefValue, Double currentTransCoefValue, int needGPS)
    {
        setId(id);
        mZoneName = zoneName;
        mPlanCheckDate = planCheckDate;
        mStreetName = streetName;
        mHouseNumber = houseNumber;
        mFlatNumber = flatNumber;
        mHouseTypeId = houseTypeId;
        mAccountId = accountId;
        mAccountName = accountName;
        mMeterTypeDescription = meterTypeDescription;
        mPreviousValue = previousValue;
        mTurnCount = turnCount;
        mMiddleMonthValue = middleMonthValue;
        mMeterTypeName = meterTypeName;
        mFactoryNumber = factoryNumber;
        mLeftDigitCount = leftDigitCount;
        mRightDigitCount = rightDigitCount;
        mCheckValue = checkValue;
        mTypicalCaseId = typicalCaseId;
        mPeriodId = periodId;
        mSortNumber = sortNumber;
        mNeedPhoto = needPhoto;
        // Taken from the argument instead of being forced to 0.
        mNeedGPS = needGPS;
        mAgreementNumber = agreementNumber;
        mConsumerId = consumerId;
        mServiceId = serviceId;
        mServiceName = serviceName;
        mMeterId = meterId;
        mMeterSeatName = meterSeatName;
        mVoltageTransCoefValue = voltageTransCoefValue;
        mCurrentTransCoefValue = currentTransCoefValue;
        UpdateIsSendableProperty();
    }

    /**
     * Adds pointName to the constructor with transformer coefficients.
     */
    public Task(int id, String zoneName, Date planCheckDate, String streetName, String houseNumber, String flatNumber,
                Integer houseTypeId, long accountId, String accountName, String meterTypeDescription,
                Double previousValue, Integer turnCount, Double middleMonthValue, String meterTypeName,
                String factoryNumber, int leftDigitCount, int rightDigitCount, Double checkValue,
                Integer typicalCaseId, int periodId, int sortNumber, int needPhoto, String agreementNumber,
                long consumerId, int serviceId, String serviceName, long meterId, String meterSeatName,
                Double voltageTransCoefValue, Double currentTransCoefValue, String pointName)
    {
        setId(id);
        mZoneName = zoneName;
        mPlanCheckDate = planCheckDate;
        mStreetName = streetName;
        mHouseNumber = houseNumber;
        mFlatNumber = flatNumber;
        mHouseTypeId = houseTypeId;
        mAccountId = accountId;
        mAccountName = accountName;
        mMeterTypeDescription = meterTypeDescription;
        mPreviousValue = previousValue;
        mTurnCount = turnCount;
        mMiddleMonthValue = middleMonthValue;
        mMeterTypeName = meterTypeName;
        mFactoryNumber = factoryNumber;
        mLeftDigitCount = leftDigitCount;
        mRightDigitCount = rightDigitCount;
        mCheckValue = checkValue;
        mTypicalCaseId = typicalCaseId;
        mPeriodId = periodId;
        mSortNumber = sortNumber;
        mNeedPhoto = needPhoto;
        mAgreementNumber = agreementNumber;
        mConsumerId = consumerId;
        mServiceId = serviceId;
        mServiceName = serviceName;
        mMeterId = meterId;
        mMeterSeatName = meterSeatName;
        mVoltageTransCoefValue = voltageTransCoefValue;
        mCurrentTransCoefValue = currentTransCoefValue;
        mNeedGPS = 0;
        // mPointName is set nowhere else in the class.
        mPointName = pointName;
        UpdateIsSendableProperty();
    }

    /**
     * Adds previousCheckDateTime and is the only path that fills mPreviousCheckDateTime.
     */
    public Task(int id, String zoneName, Date planCheckDate, String streetName, String houseNumber, String flatNumber,
                Integer houseTypeId, long accountId, String accountName, String meterTypeDescription,
                Double previousValue, Integer turnCount, Double middleMonthValue, String meterTypeName,
                String factoryNumber, int leftDigitCount, int rightDigitCount, Double checkValue,
                Integer typicalCaseId, int periodId, int sortNumber, int needPhoto, String agreementNumber,
                long consumerId, int serviceId, String serviceName, long meterId, String meterSeatName,
                Double voltageTransCoefValue, Double currentTransCoefValue, Date previousCheckDateTime)
    {
        setId(id);
        mZoneName = zoneName;
        mPlanCheckDate = planCheckDate;
        mStreetName = streetName;
        mHouseNumber = houseNumber;
        mFlatNumber = flatNumber;
        mHouseTypeId = houseTypeId;
        mAccountId = accountId;
        mAccountName = accountName;
        mMeterTypeDescription = meterTypeDescription;
        mPreviousValue = previousValue;
        mTurnCount = turnCount;
        mMiddleMonthValue = middleMonthValue;
        mMeterTypeName = meterTypeName;
        mFactoryNumber = factoryNumber;
        mLeftDigitCount = leftDigitCount;
        mRightDigitCount = rightDigitCount;
        mCheckValue = checkValue;
        mTypicalCaseId = typicalCaseId;
        mPeriodId = periodId;
        mSortNumber = sortNumber;
        mNeedPhoto = needPhoto;
        mAgreementNumber = agreementNumber;
        mConsumerId = consumerId;
        mServiceId = serviceId;
        mServiceName = serviceName;
        mMeterId = meterId;
        mMeterSeatName = meterSeatName;
        mVoltageTransCoefValue = voltageTransCoefValue;
        mCurrentTransCoefValue = currentTransCoefValue;
        // Stored as passed; it plays no part in the isSendable rule.
        mPreviousCheckDateTime = previousCheckDateTime;
        mNeedGPS = 0;
        UpdateIsSendableProperty();
    }

    /**
     * Leaves every field at its default, so mCheckValue is null. The flag is not recomputed later,
     * even when setters fill other fields.
     */
    public Task()
    {
        // With mCheckValue null this sets isSendable to false.
        UpdateIsSendableProperty();
    }

    /**
     * Конструктор с mPrecision, без трансформаторов тока и напряжения
     */
    public Task(int id, String zoneName, Date planCheckDate, String streetName, String houseNumber, String flatNumber,
                Integer houseTypeId, long accountId, String accountName, String meterTypeDescription,
                Double previousValue, Integer turnCount, Double middleMonthValue, String meterTypeName,
                String factoryNumber, int precision, Double checkValue,
                Integer typicalCaseId, int periodId, int sortNumber, int needPhoto, String agreementNumber,
                long consumerId, int serviceId, String serviceName, long meterId, String meterSeatName)
    {
        // Takes a single precision in place of the left and right digit counts, so mLeftDigitCount
        // and mRightDigitCount stay 0.
        setId(id);
        mZoneName = zoneName;
        mPlanCheckDate = planCheckDate;
        mStreetName = streetName;
        mHouseNumber = houseNumber;
        mFlatNumber = flatNumber;
        mHouseTypeId = houseTypeId;
        mAccountId = accountId;
        mAccountName = accountName;
        mMeterTypeDescription = meterTypeDescription;
        mPreviousValue = previousValue;
        mTurnCount = turnCount;
        mMiddleMonthValue = middleMonthValue;
        mMeterTypeName = meterTypeName;
        mFactoryNumber = factoryNumber;
        // With mLeftDigitCount left at 0, getLeftDigitCount returns this value and
        // getRightDigitCount returns 0. For example, precision 6 gives left 6 and right 0.
        mPrecision = precision;
        mCheckValue = checkValue;
        mTypicalCaseId = typicalCaseId;
        mPeriodId = periodId;
        mSortNumber = sortNumber;
        mNeedPhoto = needPhoto;
        mAgreementNumber = agreementNumber;
        mConsumerId = consumerId;
        mServiceId = serviceId;
        mServiceName = serviceName;
        mMeterId = meterId;
        mMeterSeatName = meterSeatName;
        mVoltageTransCoefValue = null;
        mCurrentTransCoefValue = null;
        mNeedGPS = 0;
        UpdateIsSendableProperty();
    }

    /**
     * Конструктор с mPrecision и 2-мя параметрами трансформации
     */
    public Task(int id, String zoneName, Date planCheckDate, String streetName, String houseNumber, String flatNumber,
                Integer houseTypeId, long accountId, String accountName, String meterTypeDescription,
                Double previousValue, Integer turnCount, Double middleMonthValue, String meterTypeName,
                String factoryNumber, int precision, Double checkValue,
                Integer typicalCaseId, int periodId, int sortNumber, int needPhoto, String agreementNumber,
                long consumerId, int serviceId, String serviceName, long meterId, String meterSeatName,
        Double voltageTransCoefValue, Double currentTransCoefValue)
    {
        // Handles precision like the previous constructor and stores the two transformer
        // coefficients as passed.
        setId(id);
        mZoneName = zoneName;
        mPlanCheckDate = planCheckDate;
        mStreetName = streetName;
        mHouseNumber = houseNumber;
        mFlatNumber = flatNumber;
        mHouseTypeId = houseTypeId;
        mAccountId = accountId;
        mAccountName = accountName;
        mMeterTypeDescription = meterTypeDescription;
        mPreviousValue = previousValue;
        mTurnCount = turnCount;
        mMiddleMonthValue = middleMonthValue;
        mMeterTypeName = meterTypeName;
        mFactoryNumber = factoryNumber;
        mPrecision = precision;
        mCheckValue = checkValue;
        mTypicalCaseId = typicalCaseId;
        mPeriodId = periodId;
        mSortNumber = sortNumber;
        mNeedPhoto = needPhoto;
        mAgreementNumber = agreementNumber;
        mConsumerId = consumerId;
        mServiceId = serviceId;
        mServiceName = serviceName;
        mMeterId = meterId;
        mMeterSeatName = meterSeatName;
        mVoltageTransCoefValue = voltageTransCoefValue;
        mCurrentTransCoefValue = currentTransCoefValue;
        mNeedGPS = 0;
        UpdateIsSendableProperty();
    }

    //endregion

    //region Getters and setters
    public int getControllerActionId() {
        return mControllerActionId;
    }

    /**
     * Set after construction; no constructor writes it.
     */
    public void setControllerActionId(int mControllerActionId) {
        this.mControllerActionId = mControllerActionId;
    }

    public String getAction() {
        return mAction;
    }

    public void setAction(String action) {
        this.mAction = action;
    }

    public String getAccountComments() {
        return mAccountComments;
    }

    public void setAccountComments(String accountComments) {
        this.mAccountComments = accountComments;
    }

    public int getIsUnmountMeter() {
        return mIsUnmountMeter;
    }

    public void setIsUnmountMeter(int isUnmountMeter) {
        this.mIsUnmountMeter = isUnmountMeter;
    }

    public int getIsBillingChecked() { return mIsBillingChecked; }

    public void setIsBillingChecked(int isBillingChecked) { this.mIsBillingChecked = isBillingChecked; }

    /**
     * The only way to change mNeedGPS after construction; it does not touch isSendable.
     */
    public void setNeed_GPS(int need_GPS) {
        this.mNeedGPS = need_GPS;
    }

    public String getTCErrorTP() {
        return mTCErrorTP;
    }

    public void setTCErrorTP(String tcErrorTP) {
        this.mTCErrorTP = tcErrorTP;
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

    public Byte getDataSource_ID() {
        return mDataSource_ID;
    }

    public void setDataSource_ID(Byte dataSourceID) {
        this.mDataSource_ID = dataSourceID;
    }
    //endregion

    private void UpdateIsSendableProperty() {

        // Starts as true and clears the flag on either failing rule, so a task is sendable only
        // when a check value exists and is not below the previous value.
        isSendable = true;
        // Returning here also avoids unboxing a null mCheckValue in the comparison below, which
        // would throw NullPointerException.
        if (mCheckValue == null)
        {
            isSendable = false;
            return;
        }

        // Equal values pass. For example, previous 120.5 with check 118.0 gives false, while
        // previous 120.5 with check 120.5, or a null previous value, gives true.
        if (mPreviousValue != null && mPreviousValue > mCheckValue)
            isSendable = false;
    }

    /**
     * Task ID
     * @return
     */
    public Object getTaskId() {
        // Returns whatever getId yields, typed as Object; getZoneName casts it to Integer.
        return getId();
    }

    /**
     * Zone name
     * @return
     */
    public String getZoneName() {

        // This getter has side effects: it rewrites mZoneName itself, not a copy. For a negative
        // id, a non-empty name without a trailing star gets one, so "North" becomes "North*", and
        // the endsWith check leaves it unchanged on later calls. An id of 0 matches neither
        // branch, and a name longer than 20 characters still just gets the star appended.
        if ((Integer) getTaskId() < 0 && mZoneName != null && mZoneName.length() > 0 && !mZoneName.endsWith("*") )
        {
            // A 20-character name is trimmed to keep its length at 20: the star replaces its last
            // character, so it yields the first 19 characters plus "*". Shorter names simply grow
            // by one character.
            if (mZoneName.length() == 20)
                mZoneName = mZoneName.substring(0, 19) + "*";
            else
                mZoneName += "*";
        }
        // For a positive id, a name ending in a star has every star replaced, not only the last,
        // so "A*B*" becomes "A•B•". After that it no longer ends with a star, so later calls skip
        // this branch.
        if ((Integer) getTaskId() > 0 && mZoneName != null && mZoneName.length() > 0 && mZoneName.endsWith("*"))
        {
            mZoneName = mZoneName.replace("*", "•");
        }
        // Null and empty names come back unchanged whatever the id.
        return mZoneName;
    }

    /**
     * Planned check date
     * @return
     */
    public Date getPlanCheckDate() {
        return mPlanCheckDate;
    }

    /**
     * Street name
     * @return
     */
    public String getStreetName() {
        return mStreetName;
    }

    /**
     * House number
     * @return
     */
    public String getHouseNum() {
        return mHouseNumber;
    }

    /**
     * Flat number
     * @return
     */
    public String getFlatNum() {
        return mFlatNumber;
    }

    /**
     * House type ID
     * @return
     */
    public Integer getHouseTypeId() {
        return mHouseTypeId;
    }

    /**
     * Account ID
     * @return
     */
    public long getAccountId() {
        return mAccountId;
    }

    /**
     * Account name
     * @return
     */
    public String getAccountName() {
        return mAccountName;
    }

    /**
     * Meter type description
     * @return
     */
    public String getMeterTypeDesc() {
        return mMeterTypeDescription;
    }

    /**
     * Previous value
     * @return
     */
    public Double getPreviousValue() {
        return mPreviousValue;
    }

    /**
     * Null unless the previousCheckDateTime constructor was used.
     */
    public Date getPreviousCheckDateTime() {
        return mPreviousCheckDateTime;
    }

    /**
     * Turn count
     * @return
     */
    public Integer getTurnCount() { return mTurnCount; }

    /**
     * Middle month consumption
     * @return
     */
    public Double getMiddleMonthValue() {
        return mMiddleMonthValue;
    }

    /**
     * Meter type name
     * @return
     */
    public String getMeterTypeName() {
        return mMeterTypeName;
    }

    /**
     * Factory number
     * @return
     */
    public String getFactoryNumber() {
        return mFactoryNumber;
    }

    /**
     * Point name
     * @return
     */
    public String getPointName() {
        return mPointName;
    }

    /**
     * Raw value; getLeftDigitCount is the reader that applies the fallback.
     */
    public int getPrecision() {
        return mPrecision;
    }
    /**
     * A new precision affects getLeftDigitCount only while mLeftDigitCount is 0 or below.
     */
    public void setPrecision(int precision) { mPrecision = precision;}

    /**
     * Возвращает кол-во циферок слева от запятой. Если оно не задано,
     * то mPrecision
     */
    public int getLeftDigitCount()
    {
        // Any positive count wins, and 0 or a negative value falls through to mPrecision. For
        // example, left 5 with precision 6 gives 5, and left 0 with precision 6 gives 6.
        if (mLeftDigitCount > 0)
            return mLeftDigitCount;

        // When both are 0 the result is 0.
        return mPrecision;
    }

    /**
     * Возвращает кол-во циферок справа от запятой
     */
    public int getRightDigitCount()
    {
        // Unlike the left count, this has no fallback to mPrecision.
        return mRightDigitCount;
    }

    /**
     * Check value
     */
    public Double getCheckValue() {
        // May be null, and the no-arg constructor always leaves it null.
        return mCheckValue;
    }

    /**
     * Typical case ID
     * @return
     */
    public Integer getTypicalCaseId() {
        return mTypicalCaseId;
    }

    /**
     * Period check ID
     * @return
     */
    public int getPeriodId() {
        return mPeriodId;
    }

    /**
     * Sort number
     * @return
     */
    public int getSortNum() {
        return mSortNumber;
    }

    /**
     * Set only by the constructors; there is no setter, so it stays fixed after construction.
     */
    public int getNeedPhoto() {
        return mNeedPhoto;
    }

    /**
     * Holds 0 unless set by the needGPS constructor or by setNeed_GPS.
     */
    public int getNeedGPS() {
        return mNeedGPS;
    }

    /**
     * Agreement number
     * @return
     */
    public String getAgreementNum() {
        return mAgreementNumber;
    }

    public long getConsumerId() {
        return mConsumerId;
    }

    public int getServiceId() {
        return mServiceId;
    }

    public String getServiceName() {
        return mServiceName;
    }

    public long getMeterId() {
        return mMeterId;
    }

    public String getMeterSeatName() {
        return mMeterSeatName;
    }

    public Double getVoltageTransCoefValue() {
        return mVoltageTransCoefValue;
    }

    public Double getCurrentTransCoefValue() {
        return mCurrentTransCoefValue;
    }

    /**
     * Reflects the values at construction. Since neither mCheckValue nor mPreviousValue has a
     * setter, the flag and those two values stay consistent.
     */
    public boolean getIsSendable() {
        return isSendable;
    }

    /**
     * Null until set through the matching setter; no constructor fills it.
     */
    public String getHouse_Num4Sort() {
        return mHouse_Num4Sort;
    }

    public String getFlat_Num4Sort() {
        return mFlat_Num4Sort;
    }

    /**
     * Plain assignment with no normalisation, so callers supply the sort key already prepared.
     */
    public void setHouse_Num4Sort(String h) {
        mHouse_Num4Sort=h;
    }

    public void setFlat_Num4Sort(String f) {
        mFlat_Num4Sort=f;
    }

}
