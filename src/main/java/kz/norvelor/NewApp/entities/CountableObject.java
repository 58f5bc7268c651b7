/*
 * Base for entities that carry record counts. It holds account, check and checked counts, their
 * planned counterparts, a start and finish date, and a billing-checked value, each in a private
 * field with a getter and setter; Flat and House extend it.
 */
package kz.norvelor.NewApp.entities;

import java.util.Date;

/**
 * Общий класс для подсчета записей
 */
public class CountableObject extends BaseEntity {
    /**
     * The setters store any values without cross-checks, so the checked count may exceed the check
     * count and the finish date may precede the start date.
     */
    private int mAccountCount;
    private int mCheckCount;
    private int mCheckedCount;

    private Date mStartDate;
    private Date mFinishDate;

    /**
     * Kept as an int, the same type CheckInfo.Is_BillingChecked uses.
     */
    private int mIsBillingChecked;
    private int mPlanCheckCount;
    private int mPlanAccountCount;

    public int getPlanAccountCount() {
        return mPlanAccountCount;
    }

    public void setPlanAccountCount(int planAccountCount) {
        mPlanAccountCount = planAccountCount;
    }

    public int getPlanCheckCount() {
        return mPlanCheckCount;
    }

    public void setPlanCheckCount(int planCheckCount) {
        mPlanCheckCount = planCheckCount;
    }

    public int getIsBillingChecked() {
        return mIsBillingChecked;
    }

    public void setIsBillingChecked(int isBillingChecked) {
        mIsBillingChecked = isBillingChecked;
    }

    public int getAccountCount() {
        return mAccountCount;
    }

    public void setAccountCount(int accountCount) {
        mAccountCount = accountCount;
    }

    public int getCheckCount() {
        return mCheckCount;
    }

    public void setCheckCount(int checkCount) {
        mCheckCount = checkCount;
    }

    public int getCheckedCount() {
        return mCheckedCount;
    }

    public void setCheckedCount(int checkedCount) {
        mCheckedCount = checkedCount;
    }

    public Date getStartDate() {
        return mStartDate;
    }

    public void setStartDate(Date startDate) {
        this.mStartDate = startDate;
    }

    public Date getFinishDate() {
        return mFinishDate;
    }

    public void setFinishDate(Date finishDate) {
        this.mFinishDate = finishDate;
    }

    /**
     * Shared label with the literal value "нет", available to subclasses and callers as
     * CountableObject.EMPTY_NAME.
     */
    public final static String EMPTY_NAME = "нет";
}
