/*
 * Column names for typical-case rows. TypicalCase_ID, Need_Photo and Sort_Num carry the same
 * strings as the matching TaskColumnNames constants.
 */
package kz.norvelor.NewApp.db.helpers;

public class TypicalCaseColumnNames {
    public static final String TypicalCase_ID = "TypicalCase_ID";
    public static final String TypicalCase_Name = "TypicalCase_Name";
    public static final String Need_Photo = "Need_Photo";
    public static final String Checkable_Flag = "Checkable_Flag";
    public static final String Is_Grouped = "Is_Grouped";
    public static final String Sort_Num = "Sort_Num";
    public static final String Comments = "Comments";
}
