package kz.norvelor.NewApp.activities.factories;

import androidx.appcompat.app.AppCompatActivity;

import java.util.Dictionary;
import java.util.Hashtable;

// Определяем фабрику, т.к. мы хотим создавать семейство связанных или зависимых объектов без указания их конкретных классов.
// Эта задача решатся классом ZoneControlFactory
public class ZoneControlFactories
{
    /**
     * A Hashtable is used, so a null key makes get throw instead of returning null.
     */
    private final Dictionary<String, ZoneControlFactory> Factories = new Hashtable<>();
    public ZoneControlFactories(AppCompatActivity activity){
        Factories.put("D", new DayZoneControlFactory(activity));
        Factories.put("E", new EveningZoneControlFactory(activity));
        Factories.put("N", new NightZoneControlFactory(activity));
    }
    /**
     * Only "D", "E" and "N" are registered. Any other key returns null, and callers must handle
     * that.
     */
    public ZoneControlFactory GetFactory(String zone){ return Factories.get(zone); }
}
