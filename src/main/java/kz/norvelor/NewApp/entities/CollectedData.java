/*
 * Plain record of one collected reading for a task. Its fields are named exactly like column
 * strings such as Task_ID, Check_Date, Lat and Lng.
 */
package kz.norvelor.NewApp.entities;

import java.util.Date;

public class CollectedData{

    public int Task_ID;
    public Date Check_Date;
    public Double Lat;
    public Double Lng;
    public int Photo_Exists;
    public Double Check_Value;
    public Integer HouseType_ID;
    public int TypicalCase_ID;
    public Byte DataSource_ID;
    public int Controller_ID;
    public String Photo_GUID;
    public String TCErrorTP;
    public String Device_ID;

    public CollectedData() {
    }
}
