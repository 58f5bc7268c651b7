/*
 * Integer status codes; MODIFIED and HAS_PHOTO share the value 1.
 */
package kz.norvelor.NewApp.entities;

public class StatusFlags {
    public static final int MODIFIED = 1;
    public static final int HAS_PHOTO = 1;
    public static final int SENDED = 2;
    public static final int BG_SENDED = 3;
}
