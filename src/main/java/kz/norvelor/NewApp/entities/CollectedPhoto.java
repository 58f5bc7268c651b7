/*
 * Photo record for a task and account, holding coordinates, the image as Base64 text or as an int
 * array, and its GUID.
 */
package kz.norvelor.NewApp.entities;

public class CollectedPhoto {
    public int Task_ID;
    public int Account_ID;
    public Double Lat;
    public Double Lng;
    public String PhotoBase64;
    public int[] Photo;
    public int Controller_ID;
    public String Photo_GUID;
    public String Device_ID;
    public int IsFolderLoad;
}
