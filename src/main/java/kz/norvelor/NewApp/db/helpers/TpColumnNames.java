/*
 * Column names for TP rows: name, image and period. Period_ID matches TaskColumnNames.PERIOD_ID.
 */
package kz.norvelor.NewApp.db.helpers;

public class TpColumnNames {
    public static final String TP_Name = "Tp_Name";
    public static final String Image = "Image";
    public static final String Period_ID = "Period_ID";
}
