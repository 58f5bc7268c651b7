/*
 * Column-name strings for message rows; unlike the other column classes, these fields are not
 * final.
 */
package kz.norvelor.NewApp.db.helpers;

public class MessagesColumnNames {
    public static String Message_ID = "Message_ID";
    public static String Message = "Message";
    public static String Date_Create = "Date_Create";
    public static String Status_ID = "Status_ID";
}
