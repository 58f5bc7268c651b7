/*
 * Column names for photo check rows: task link, photo GUID and data, coordinates, status and a
 * folder-load flag. Task_ID has the same spelling as TaskColumnNames.TASK_ID.
 */
package kz.norvelor.NewApp.db.helpers;

public class PhotoChecksColumnNames {
    public static final String TASK_ID = "Task_ID";
    public static final String Photo_GUID = "Photo_GUID";
    public static final String PHOTO = "Photo";
    public static final String LAT = "Lat";
    public static final String LNG = "Lng";
    public static final String STATUS = "Status";
    public static final String IsFolderLoad = "IsFolderLoad";
}
