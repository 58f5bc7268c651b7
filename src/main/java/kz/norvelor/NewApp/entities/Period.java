/*
 * Time span entity holding a begin and an end Date, with no check that begin comes before end or
 * that either is set.
 */
package kz.norvelor.NewApp.entities;

import java.util.Date;

public class Period extends BaseEntity{
    private Date mDateBegin;
    private Date mDateEnd;

    public Date getDateBegin() {
        return mDateBegin;
    }

    public void setDateBegin(Date mDateBegin) {
        this.mDateBegin = mDateBegin;
    }

    public Date getDateEnd() {
        return mDateEnd;
    }

    public void setDateEnd(Date mDateEnd) {
        this.mDateEnd = mDateEnd;
    }
}
