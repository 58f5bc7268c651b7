/*
 * Defines the one-letter codes for the day, evening and night zones, and a shared list holding
 * them in the order day, night, evening.
 */
package kz.norvelor.NewApp.core;

import java.util.LinkedList;

public class ZoneOfDay {

    public final static String DAY = "D";
    public final static String EVENING = "E";
    public final static String NIGHT = "N";

    public static final LinkedList<String> sZones = new LinkedList<>();

    static {
        sZones.add(DAY);
        sZones.add(NIGHT);
        sZones.add(EVENING);
    }

}
