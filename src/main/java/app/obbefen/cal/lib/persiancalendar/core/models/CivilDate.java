package app.obbefen.cal.lib.persiancalendar.core.models;

import java.util.Calendar;

/** A Gregorian year, month (1-12) and day of month. */
public class CivilDate {
    public int year;
    public int month;
    public int day;

    public CivilDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public CivilDate(Calendar calendar) {
        this(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
    }

    public int getDayOfMonth() {
        return day;
    }
}
