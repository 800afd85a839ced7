package app.obbefen.cal.lib;

public class Azan_next {
    /**
     * Converts the value from getTime(i, 0) to text; the ConvertTime instance is unused since
     * toText is static.
     */
    public static String getPrayerTime(int i) {
        new ConvertTime();
        return ConvertTime.toText(new Azan_Time().getTime(i, 0));
    }
}
