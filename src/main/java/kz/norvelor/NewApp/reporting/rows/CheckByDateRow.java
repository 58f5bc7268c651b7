/*
 * Plain data holder for one by-date report line: a date plus account, check and typical-case
 * counts; the empty constructor leaves the date null and all counts zero.
 */
package kz.norvelor.NewApp.reporting.rows;

import java.util.Date;

public class CheckByDateRow {

    public Date mDate;
    public int mAccountCount;
    public int mCheckCount;
    public int mTypicalCaseCount;

    public CheckByDateRow(){}

    public CheckByDateRow(Date date, int accountCount, int checkCount, int typicalCaseCount){
        mDate = date;
        mAccountCount = accountCount;
        mCheckCount = checkCount;
        mTypicalCaseCount = typicalCaseCount;
    }
}
