package app.obbefen.cal.lib;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The prayer times of one day, as "dd/MM/yyyy HH:mm" texts (local wall clock) that ConvertTime
 * reads. Index: 0 fajr, 1 sunrise, 2 dhuhr, 3 asr, 4 maghrib, 5 isha, 6 imsak, 7 fajr of the next
 * day. dayOffset counts days from today.
 *
 * Settings, from the preferences: latitude / longitude (strings, written by FindLocation),
 * azan_method (1..13, default 2; names method_1..13), mazhab_method (false Shafei: asr at shadow
 * 1, true Hanafi: shadow 2), azan_daylight (0 the device zone as it is, 1 its standard time, 2
 * standard + 1 h, 3 standard - 1 h), azan_extreme_latitude (0..5, names extreme_latitude_0..5),
 * azan_offset (bool) with azan_offset_0..5 (minutes, double) for indices 0..5.
 *
 * Astronomy: sun position after the Astronomical Almanac's low-precision formulas (about one
 * minute of time), as the common prayer-time calculators use.
 */
public class Azan_Time {

    /**
     * Per method: fajr angle, isha angle (or minutes after maghrib when ishaMinutes), maghrib angle
     * (0 = sunset).
     */
    static final double[][] METHODS = {
            {16, 14, 4},      // 1 Shia Ithna Ashari, Leva Institute, Qum
            {17.7, 14, 4.5},  // 2 Institute of Geophysics, University of Tehran
            {18, 18, 0},      // 3 University of Islamic Sciences, Karachi
            {15, 15, 0},      // 4 Islamic Society of North America
            {18, 17, 0},      // 5 Muslim World League
            {18.5, 90, 0},    // 6 Umm al-Qura University, Makkah (isha 90 min)
            {19.5, 17.5, 0},  // 7 Egyptian General Authority of Survey
            {19.5, 90, 0},    // 8 Gulf region (isha 90 min)
            {18, 17.5, 0},    // 9 Kuwait
            {18, 90, 0},      // 10 Qatar (isha 90 min)
            {20, 18, 0},      // 11 Majlis Ugama Islam Singapura
            {12, 12, 0},      // 12 Union des Organisations Islamiques de France
            {18, 17, 0},      // 13 Diyanet, Turkey
    };
    /**
     * There is one entry per METHODS row, in the same order. true makes the row's isha value
     * minutes after maghrib, as in rows 6, 8 and 10.
     */
    static final boolean[] ISHA_MINUTES = {false, false, false, false, false, true, false, true,
            false, true, false, false, false};

    public String getPrayerTime(int index, int dayOffset) {
        if (index == 7) {
            // Fajr of the day after dayOffset, with its offsets applied.
            return getPrayerTime(0, dayOffset + 1);
        }
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_YEAR, dayOffset);
        // Stored text that is not a number throws NumberFormatException; with nothing stored the
        // place is 0, 0.
        double lat = Double.parseDouble(Prefs.getString2("latitude", "0"));
        double lng = Double.parseDouble(Prefs.getString2("longitude", "0"));
        TimeZone zone = TimeZone.getDefault();
        double tz;
        switch (Prefs.getInt2("azan_daylight", 0)) {
            case 1: tz = zone.getRawOffset() / 3600000.0; break;
            case 2: tz = zone.getRawOffset() / 3600000.0 + 1; break;
            case 3: tz = zone.getRawOffset() / 3600000.0 - 1; break;
            // The zone's offset on that day, daylight saving included. For example, UTC+3:30 gives
            // 3.5.
            default: tz = zone.getOffset(day.getTimeInMillis()) / 3600000.0;
        }
        int method = Prefs.getInt2("azan_method", 2);
        // Keeps METHODS[method - 1] in bounds.
        if (method < 1 || method > METHODS.length) method = 2;
        double[] times = compute(day.get(Calendar.YEAR), day.get(Calendar.MONTH) + 1,
                day.get(Calendar.DAY_OF_MONTH), lat, lng, tz, method,
                Prefs.getBoolean2("mazhab_method", false) ? 2 : 1,
                Prefs.getInt2("azan_extreme_latitude", 0));
        double time = times[index];
        // Offsets are stored in minutes, so 6 adds 0.1 h.
        if (index < 6 && Prefs.getBoolean2("azan_offset", false)) {
            time += Prefs.getDouble("azan_offset_" + index, 0) / 60;
        } else if (index == 6 && Prefs.getBoolean2("azan_offset", false)) {
            // Imsak takes fajr's offset, so it stays 10 minutes before fajr.
            time += Prefs.getDouble("azan_offset_0", 0) / 60;
        }
        return format(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH), time);
    }

    public String getTime(int index, int dayOffset) {
        return getPrayerTime(index, dayOffset);
    }

    public String getAzanTime(int index, int dayOffset) {
        return getPrayerTime(index, dayOffset);
    }

    /** Hours after local midnight rounded to the minute; a time past 24 h lands on the next day. */
    static String format(int year, int month0, int day, double hours) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.US);
        // UTC on both sides means no zone or daylight shift touches the arithmetic; the hours are
        // already local.
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        c.clear();
        c.set(year, month0, day);
        // For example, 5.2575 h rounds to 315 minutes, 05:15, and 24.5 h gives 00:30 the next day.
        return sdf.format(c.getTimeInMillis() + Math.round(hours * 60) * 60000L);
    }

    /**
     * Times in hours after local midnight: fajr, sunrise, dhuhr, asr, maghrib, isha, imsak.
     * asrFactor is the shadow length (1 or 2); highLat the extreme-latitude rule 0..5.
     */
    static double[] compute(int year, int month, int day, double lat, double lng, double tz,
                            int method, int asrFactor, int highLat) {
        double[] angles = METHODS[method - 1];
        boolean ishaMinutes = ISHA_MINUTES[method - 1];
        // Shifted by lng / 360 days, since 15 degrees of longitude is one hour.
        double jd = julian(year, month, day) - lng / (15 * 24.0);
        // guesses, in hours: fajr, sunrise, dhuhr, asr, sunset, maghrib, isha
        double[] times = {5, 6, 12, 13, 18, 18, 18};
        // Each pass recomputes every time with the sun's position at the previous pass's estimate.
        for (int i = 0; i < 2; i++) {
            times = new double[]{
                    sunAngleTime(jd, angles[0], times[0], lat, true),
                    sunAngleTime(jd, 0.833, times[1], lat, true),
                    midDay(jd, times[2]),
                    asrTime(jd, asrFactor, times[3], lat),
                    sunAngleTime(jd, 0.833, times[4], lat, false),
                    angles[2] > 0 ? sunAngleTime(jd, angles[2], times[5], lat, false) : times[4],
                    ishaMinutes ? times[6] : sunAngleTime(jd, angles[1], times[6], lat, false)};
            // The ternary above used the last pass's sunset; this copies this pass's.
            if (angles[2] == 0) times[5] = times[4];
        }
        // Beyond 48 degrees north or south, the angle times are taken as at 48 degrees in the same
        // hemisphere.
        if (highLat == 3 && Math.abs(lat) > 48) {
            double near = Math.copySign(48, lat);
            times[0] = sunAngleTime(jd, angles[0], times[0], near, true);
            if (angles[2] > 0) times[5] = sunAngleTime(jd, angles[2], times[5], near, false);
            if (!ishaMinutes) times[6] = sunAngleTime(jd, angles[1], times[6], near, false);
        }
        // Turns local mean time into the zone's clock. For example, tz 3.5 and lng 51.4 give 3.5 -
        // 3.427 = 0.073 h, about 4 minutes.
        double adjust = tz - lng / 15;
        for (int i = 0; i < times.length; i++) times[i] += adjust;
        // Applied after the adjustment, from maghrib: 90 minutes adds 1.5 h.
        if (ishaMinutes) times[6] = times[5] + angles[1] / 60;
        // For example, sunrise 6 and sunset 18 give a 12 h night.
        double night = 24 - (times[4] - times[1]);
        // Fajr is bounded before sunrise and maghrib and isha after sunset; rule 5 only fills NaN
        // times.
        times[0] = limit(times[0], times[1], portion(angles[0], highLat, night), highLat == 5, true);
        if (angles[2] > 0) times[5] = limit(times[5], times[4], portion(angles[2], highLat, night), highLat == 5, false);
        if (!ishaMinutes) times[6] = limit(times[6], times[4], portion(angles[1], highLat, night), highLat == 5, false);
        // The sunset slot is dropped from the result, and imsak is fajr less 10 minutes.
        return new double[]{times[0], times[1], times[2], times[3], times[5], times[6], times[0] - 10 / 60.0};
    }

    /** Hours of the night the rule allows between the time and sunrise/sunset. */
    static double portion(double angle, int highLat, double night) {
        switch (highLat) {
            case 1: return night / 2;                    // middle of the night
            case 2: return night / 7;                    // one-seventh of the night
            case 4: return 1.5;                          // fixed 90 minutes
            case 5: return night / 2;                    // none: the middle, only for a missing time
            // For example, 18 degrees over a 12 h night allows 18 / 60 * 12 = 3.6 h.
            default: return angle / 60 * night;          // angle-based (0, and 3 after 48 degrees)
        }
    }

    /**
     * A time the sun never gives (NaN), or farther from base (sunrise or sunset) than portion, is
     * set to base -/+ portion; with onlyMissing just the NaN one.
     */
    static double limit(double time, double base, double portion, boolean onlyMissing, boolean before) {
        double diff = before ? base - time : time - base;
        // NaN compares false, so only the isNaN test catches a missing time.
        if (Double.isNaN(time) || (!onlyMissing && diff > portion)) {
            return before ? base - portion : base + portion;
        }
        return time;
    }

    static double julian(int year, int month, int day) {
        // January and February count as months 13 and 14 of the year before.
        if (month <= 2) {
            year -= 1;
            month += 12;
        }
        double a = Math.floor(year / 100.0);
        // The Gregorian correction. For example, 2024 gives a = 20 and b = 2 - 20 + 5 = -13.
        double b = 2 - a + Math.floor(a / 4);
        // The julian day at 0h UT, ending in .5. For example, 1 January 2000 gives 2451544.5.
        return Math.floor(365.25 * (year + 4716)) + Math.floor(30.6001 * (month + 1)) + day + b - 1524.5;
    }

    /** {declination in degrees, equation of time in hours} at julian day jd. */
    static double[] sunPosition(double jd) {
        // Days since J2000.0, the epoch the coefficients below refer to.
        double d = jd - 2451545.0;
        double g = fix(357.529 + 0.98560028 * d, 360);
        double q = fix(280.459 + 0.98564736 * d, 360);
        double l = fix(q + 1.915 * dsin(g) + 0.020 * dsin(2 * g), 360);
        double e = 23.439 - 0.00000036 * d;
        double ra = Math.toDegrees(Math.atan2(dcos(e) * dsin(l), dcos(l))) / 15;
        double eqt = q / 15 - fix(ra, 24);
        double decl = Math.toDegrees(Math.asin(dsin(e) * dsin(l)));
        return new double[]{decl, eqt};
    }

    static double midDay(double jd, double hours) {
        double eqt = sunPosition(jd + hours / 24)[1];
        return fix(12 - eqt, 24);
    }

    /** The time the sun is angle degrees below the horizon, before (ccw) or after noon. */
    static double sunAngleTime(double jd, double angle, double hours, double lat, boolean ccw) {
        double decl = sunPosition(jd + hours / 24)[0];
        double noon = midDay(jd, hours);
        // Where the sun never reaches angle, the acos argument leaves -1..1 and t is NaN, which
        // limit later replaces.
        double t = Math.toDegrees(Math.acos((-dsin(angle) - dsin(decl) * dsin(lat))
                / (dcos(decl) * dcos(lat)))) / 15;
        return noon + (ccw ? -t : t);
    }

    static double asrTime(double jd, int factor, double hours, double lat) {
        double decl = sunPosition(jd + hours / 24)[0];
        // Negated because sunAngleTime takes degrees below the horizon, and asr's sun stands above
        // it.
        double angle = -Math.toDegrees(Math.atan(1 / (factor + Math.tan(Math.toRadians(Math.abs(lat - decl))))));
        return sunAngleTime(jd, angle, hours, lat, false);
    }

    static double dsin(double d) {
        return Math.sin(Math.toRadians(d));
    }

    static double dcos(double d) {
        return Math.cos(Math.toRadians(d));
    }

    static double fix(double value, double range) {
        // For example, fix(-30, 360) = 330 and fix(370, 360) = 10.
        value = value - range * Math.floor(value / range);
        return value < 0 ? value + range : value;
    }
}
