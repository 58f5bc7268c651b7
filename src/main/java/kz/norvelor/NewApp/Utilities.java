/*
 * Maps the integer utility codes to short labels, to the reverse code, and to drawable ids, and
 * holds shared colour and date-format constants. Unknown inputs never fail: each lookup falls back
 * to the electricity value.
 */
package kz.norvelor.NewApp;

import android.graphics.Color;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Locale;

public class Utilities {
    public static final int ORANGE = Color.rgb(255, 165, 0); //Color code is RGB
    public static final int BOLD_GREEN_COLOR = Color.rgb(39, 184, 39);
    public static final int BOLD_BLUE_COLOR = Color.rgb(0, 0,225);
    public static final int BOLD_PURPLE_COLOR = Color.rgb(169, 130, 202);
    /**
     * Locale.US keeps the digits and separators of formatted dates the same whatever the device
     * language is.
     */
    public static final DateFormat YYYY_MM_DD_DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    public static final DateFormat YYYY_MM_DD_DATE_HH_MM_SS_FORMATTER = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    public static final int COLD_WATER = 1;

    public static final int HOT_WATER = 2;
    public static final int ELECTRICITY = 3;
    public static final int WASTE = 4;
    public static final int GAS = 5;
    public static final int HEAT = 7;
    public static String getUtilityName (int code) {

        // The default is the ELECTRICITY label, so WASTE (4) or any unmatched code such as 6 comes
        // back as "ЭЭ".
        String uName = "ЭЭ";
        if(code == COLD_WATER) uName = "ХВ";
        else if(code == HOT_WATER) uName = "ГВ";
        else if(code == ELECTRICITY) uName = "ЭЭ";
        else if(code == GAS) uName = "ГС";
        else if(code == HEAT) uName = "ТЭ";

        return uName;
    }

    /**
     * code must be non-null, because equals is called on it. Both "ГАЗ" and "ГС" give GAS, so the
     * label from getUtilityName(GAS) maps back to GAS. Any unmatched string gives ELECTRICITY.
     */
    public static int getUtilityCode(String code) {
        if(code.equals("ГВ"))
            return HOT_WATER;

        else if(code.equals("ХВ"))
            return COLD_WATER;

        else if(code.equals("ЭЭ"))
            return ELECTRICITY;

        else  if(code.equals("ГАЗ") || code.equals("ГС"))
            return GAS;

        else if(code.equals("ТЭ"))
            return HEAT;

        return ELECTRICITY;
    }

    public static int getUtilityImageId (int code) {

        // ELECTRICITY, WASTE and any unmatched code all keep this default drawable.
        int uImage = R.drawable.energy;
        if(code == COLD_WATER) uImage = R.drawable.blue_drop;
        else if(code == HOT_WATER) uImage = R.drawable.red_drop;
        else if(code == GAS) uImage = R.drawable.gas_flame;
        else if(code == HEAT) uImage = R.drawable.heat;

        return uImage;
    }
}
