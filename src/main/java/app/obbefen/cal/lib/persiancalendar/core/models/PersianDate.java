package app.obbefen.cal.lib.persiancalendar.core.models;

/** A Persian (Solar Hijri) year, month (1-12) and day of month. */
public class PersianDate {
    public int year;
    public int month;
    public int day;

    public PersianDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getDayOfMonth() {
        return day;
    }

    public boolean matches(PersianDate other) {
        return other != null && year == other.year && month == other.month && day == other.day;
    }
}
