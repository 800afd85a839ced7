package app.obbefen.cal.lib;

public class Azan_next {
    /**
     * Converts the value from getTime(index, 0) to text.
     */
    public static String getPrayerTime(int index) {
        return ConvertTime.toText(new Azan_Time().getTime(index, 0));
    }
}
