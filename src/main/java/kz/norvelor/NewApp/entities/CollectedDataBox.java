/*
 * Groups a list of CollectedData records with a device id and a version string.
 */
package kz.norvelor.NewApp.entities;

import java.util.List;

public class CollectedDataBox {
    public String Device_ID;
    public String version;
    public List<CollectedData> collectedData;
}
