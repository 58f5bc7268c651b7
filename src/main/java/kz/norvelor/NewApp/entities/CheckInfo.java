/*
 * Per-task check record whose id is the int taskId, with reading values, photo and GPS
 * requirements, typical case, status and plan date.
 */
package kz.norvelor.NewApp.entities;

import java.util.Date;

public class CheckInfo extends BaseEntity {
    public int taskId;

    public Double checkValue;
    public Double prevValue;
    public Double middleMonthValue;
    public int needPhoto;
    public int needGPS;
    public boolean hasPhoto;
    public Integer typicalCaseId;
    public String meterTypeDesc;
    public int statusFlag;
    public int houseTypeId;
    public String photo_GUID;
    public Date planCheckDate;
    public int Is_BillingChecked;
    public Byte DataSource_ID;

    @Override
    public Object getId() {
        return this.taskId;
    }

    /**
     * Parses value.toString(), so both 42 and "42" set taskId to 42. A non-numeric value throws
     * NumberFormatException, and null throws NullPointerException.
     */
    @Override
    public void setId(Object value) {
        this.taskId = Integer.parseInt(value.toString());
    }

    public Double getcheckValue() {
        return  this.checkValue;
    }
}
