package kz.norvelor.NewApp.core.utils;

public class StringUtil {

    /**
     * True for null, an empty string or only whitespace.
     */
    public static boolean isNullOrWhiteSpace(String value) {
        // trim() strips only characters up to U+0020, so a non-breaking space counts as content.
        return value == null || value.trim().isEmpty();
    }

    /**
     * True when the column is among the cursor's column names (exact, case-sensitive match).
     */
    public static boolean checkCol(String[] columnNames, String column) {
        // Every name must be non-null, or equals() throws.
        for (String name : columnNames) {
            if (name.equals(column)) {
                return true;
            }
        }
        return false;
    }
}
