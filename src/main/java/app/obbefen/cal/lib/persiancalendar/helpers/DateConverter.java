package app.obbefen.cal.lib.persiancalendar.helpers;

import app.obbefen.cal.lib.calendar.IslamicDate;
import app.obbefen.cal.lib.calendar.PersianDate;
import app.obbefen.cal.lib.persiancalendar.core.models.CivilDate;

/**
 * Conversions between Persian dates, Julian day numbers and the Gregorian and Hijri calendars
 * (Persian y, m, d arguments unless told otherwise), and the times of new moons.
 */
public class DateConverter {
    private static final double SYNODIC_MONTH = 29.530588868;

    public static long persianToJdn(int year, int month, int day) {
        return new PersianDate(year, month, day).toDayNumber();
    }

    public static long persianMonthStartToJdn(int year, int month) {
        return persianToJdn(year, month, 1);
    }

    public static CivilDate jdnToCivil(long jdn) {
        app.obbefen.cal.lib.calendar.CivilDate civil = new app.obbefen.cal.lib.calendar.CivilDate(jdn);
        return new CivilDate(civil.getYear(), civil.getMonth(), civil.getDay());
    }

    public static long floor(double value) {
        return (long) Math.floor(value);
    }

    /**
     * Julian date (universal time) of new moon number n, counted from the new moon of January
     * 1900 (Meeus, Astronomical Formulae for Calculators).
     */
    public static double newMoon(long n) {
        double k = n;
        double t = k / 1236.85;
        double t2 = t * t;
        double t3 = t2 * t;
        double jd = 2415020.75933 + SYNODIC_MONTH * k + 0.0001178 * t2 - 0.000000155 * t3
                + 0.00033 * Math.sin(Math.toRadians(166.56 + 132.87 * t - 0.009173 * t2));
        double sa = Math.toRadians(359.2242 + 29.10535608 * k - 0.0000333 * t2 - 0.00000347 * t3);
        double ma = Math.toRadians(306.0253 + 385.81691806 * k + 0.0107306 * t2 + 0.00001236 * t3);
        double tf = Math.toRadians(2d * (21.2964 + 390.67050646 * k - 0.0016528 * t2 - 0.00000239 * t3));
        double correction = (0.1734 - 0.000393 * t) * Math.sin(sa) + 0.0021 * Math.sin(sa * 2)
                - 0.4068 * Math.sin(ma) + 0.0161 * Math.sin(2 * ma) - 0.0004 * Math.sin(3 * ma)
                + 0.0104 * Math.sin(tf) - 0.0051 * Math.sin(sa + ma) - 0.0074 * Math.sin(sa - ma)
                + 0.0004 * Math.sin(tf + sa) - 0.0004 * Math.sin(tf - sa) - 0.0006 * Math.sin(tf + ma)
                + 0.0010 * Math.sin(tf - ma) + 0.0005 * Math.sin(sa + 2 * ma);
        // ephemeris time to (about) universal time
        return jd + correction - (0.41 + 1.2053 * t + 0.4992 * t2) / 1440;
    }

    public static double newMoonJdn(long n) {
        return newMoon(n);
    }

    private static app.obbefen.cal.lib.calendar.CivilDate toCivil(int year, int month, int day) {
        return new app.obbefen.cal.lib.calendar.CivilDate(new PersianDate(year, month, day));
    }

    public static int toGregorianYear(int year, int month, int day) {
        return toCivil(year, month, day).getYear();
    }

    public static int toGregorianMonth(int year, int month, int day) {
        return toCivil(year, month, day).getMonth();
    }

    public static int toGregorianDay(int year, int month, int day) {
        return toCivil(year, month, day).getDay();
    }

    /** The Hijri date of the Persian date, as IslamicDate reckons it (the user's settings). */
    public static IslamicDate persianToHijri(int year, int month, int day) {
        return new IslamicDate(new PersianDate(year, month, day));
    }

    public static int persianToIslamicYear(int year, int month, int day) {
        return persianToHijri(year, month, day).getYear();
    }

    public static int persianToIslamicMonth(int year, int month, int day) {
        return persianToHijri(year, month, day).getMonth();
    }

    public static int persianToIslamicDay(int year, int month, int day) {
        return persianToHijri(year, month, day).getDay();
    }

    public static int persianToHijriMonth(int year, int month, int day) {
        return persianToIslamicMonth(year, month, day);
    }

    public static int persianToHijriDay(int year, int month, int day) {
        return persianToIslamicDay(year, month, day);
    }

    public static int toIslamicYear(int year, int month, int day) {
        return persianToIslamicYear(year, month, day);
    }

    public static int toIslamicMonth(int year, int month, int day) {
        return persianToIslamicMonth(year, month, day);
    }

    public static int toIslamicDay(int year, int month, int day) {
        return persianToIslamicDay(year, month, day);
    }
}
