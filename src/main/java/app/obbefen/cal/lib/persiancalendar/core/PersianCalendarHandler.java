/*
 * Holds the calendar's shared state: styling, listeners, the digit and month-name localisation,
 * and holiday data, all in one weakly held instance per process. getInstance hands the same
 * handler to every caller until the garbage collector clears it, and then a fresh one with default
 * values is built. today converts the current Gregorian date into a Persian date through a Julian
 * day number, using DateConverter for month starts. Holidays are parsed from a raw JSON resource
 * on the first getHolidayEvents call, cached, and then filtered per date.
 */
package app.obbefen.cal.lib.persiancalendar.core;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;

import app.obbefen.cal.R;
import app.obbefen.cal.lib.persiancalendar.core.interfaces.OnDayClickedListener;
import app.obbefen.cal.lib.persiancalendar.core.interfaces.OnMonthChangedListener;
import app.obbefen.cal.lib.persiancalendar.core.models.CalendarEvent;
import app.obbefen.cal.lib.persiancalendar.core.models.CivilDate;
import app.obbefen.cal.lib.persiancalendar.core.models.PersianDate;
import app.obbefen.cal.lib.persiancalendar.helpers.DateConverter;
import app.obbefen.cal.lib.simplePrefs;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles jalali calendar specific data.
 */
public class PersianCalendarHandler {

    /**
     * Weak, so once no caller holds the handler it can be collected, and the next getInstance
     * builds a new one with default styling and no listeners.
     */
    public static WeakReference instance;
    public final String tag = PersianCalendarHandler.class.getName();
    public OnDayClickedListener dayClickedListener;
    public OnMonthChangedListener monthChangedListener;
    public Typeface dayTypeface;
    public Typeface titleTypeface;
    /**
     * Defaults that PersianCalendarView replaces with any colour attributes it finds.
     */
    public int dayTextColor = Color.BLACK;
    public int weekendTextColor = Color.RED;
    public int headerTextColor = Color.RED;
    public int todayTextColor = Color.WHITE;
    public int selectedDayColor = Color.BLUE;
    public int dividerColor = Color.LTGRAY;
    public int eventColor = Color.RED;

    public int selectedDayBackgroundRes = R.drawable.shape_current_day_select;
    public int currentDayBackgroundRes = R.drawable.shape_current_day;
    /**
     * Pixel sizes, as produced by getDimensionPixelSize in the view.
     */
    public float titleTextSize = 25, dayTextSize = 20;

    /**
     * Context of Activity or Fragment
     */
    public final Context context;
    /**
     * Twelve entries indexed by date.month - 1 in getMonthName. Some carry padding spaces, which
     * are part of the displayed text.
     */
    public final String[] monthNames = {"\u0641\u0631\u0648\u0631\u062f\u06cc\u0640\u0646",
            "\u0627\u0631\u062f\u06cc\u0628\u0647\u0634\u062a", "\u062e\u0640\u0640\u0640\u0631\u062f\u0627\u062f",
            " \u062a\u0640\u06cc\u0640\u0640\u0631 ", "\u0645\u0640\u0640\u0640\u0631\u062f\u0627\u062f",
            "\u0634\u0647\u0631\u06cc\u0640\u0640\u0648\u0631", " \u0645\u0640\u0647\u0640\u0640\u0631 ",
            " \u0622\u0628\u0640\u0640\u0627\u0646 ", "   \u0622\u0630\u0631  ", "   \u062f\u06cc   ",
            " \u0628\u0647\u0645\u0640\u0640\u0646 ", "\u0627\u0633\u0641\u0646\u0640\u0640\u0640\u062f"};
    /**
     * Also twelve entries, used instead of monthNames when the switch_dari preference is on.
     */
    public final String[] dariMonthNames = {"\u0645\u0640\u0640\u0640\u0627\u0647 \u062d\u064e\u0645\u0640\u0640\u0640\u0640\u064e\u0644",
            "\u0645\u0640\u0640\u0640\u0627\u0647 \u062b\u0640\u0640\u0640\u0640\u064e\u0648\u0631",
            "\u0645\u0640\u0640\u0640\u0627\u0647 \u062c\u0640\u0640\u0640\u064e\u0648\u0632\u0627",
            "\u0645\u0640\u0640\u0640\u0627\u0647 \u0633\u064e\u0631\u064e\u0637\u0640\u0640\u0627\u0646",
            "\u0645\u0640\u0640\u0640\u0627\u0647 \u0627\u064e\u0633\u0640\u0640\u0640\u0640\u064e\u062f",
            "\u0645\u0640\u0640\u0640\u0627\u0647 \u0633\u064f\u0646\u0628\u064f\u0644\u0640\u0640\u0647",
            "\u0645\u0640\u0640\u0640\u0627\u0647 \u0645\u06cc\u0640\u0640\u0632\u0627\u0646",
            "\u0645\u0640\u0640\u0640\u0627\u0647 \u0639\u064e\u0642\u0640\u0640\u0640\u0631\u064e\u0628",
            "\u0645\u0640\u0640\u0640\u0627\u0647 \u0642\u0640\u0640\u0640\u0640\u064e\u0648\u0633",
            "\u0645\u0640\u0640\u0640\u0627\u0647 \u062c\u064e\u0640\u0640\u0640\u0640\u062f\u0652\u06cc",
            "\u0645\u0640\u0640\u0640\u0627\u0647 \u062f\u064e\u0644\u0640\u0640\u0640\u0640\u0648",
            "\u0645\u0640\u0640\u0640\u0627\u0647 \u062d\u0640\u0640\u0640\u0640\u0648\u062a"};
    /**
     * Stays null until the first getHolidayEvents call, then holds the parsed list for this
     * handler's lifetime.
     */
    public ArrayList holidays;
    public final ArrayList eventList;

    /**
     * Constructor to initials a necessary parameters like context.
     *
     * @param context to access to the resources
     */
    public PersianCalendarHandler(Context context) {
        this.context = context;
        // events
        eventList = new ArrayList<>();
    }

    /**
     * Writes the number with the currently selected digit set.
     */
    public static String localizeNumber(int value) {
        // currentDigits is compared by reference, so only the latinDigits array itself skips the
        // mapping. Otherwise, for -12, the minus sign is copied and each ASCII digit indexes
        // currentDigits.
        String strValue = Integer.toString(value);
        if (Constants.currentDigits != Constants.latinDigits) {
            StringBuilder outString = new StringBuilder();
            for (char ch : strValue.toCharArray()) {
                if (Character.isDigit(ch)) {
                    outString.append(Constants.currentDigits[Integer.parseInt("" + ch)]);
                } else {
                    outString.append(ch);
                }
            }
            strValue = outString.toString();
        }

        return strValue;
    }

    /**
     * filter events from event list for specific PersianDate
     */
    public static ArrayList filterEventsForDate(PersianDate date, List list){
        // The list is cast element by element, so a non-CalendarEvent element throws
        // ClassCastException. Input order is kept, and an empty list gives an empty result.
        ArrayList<CalendarEvent> events = new ArrayList<>();
        for (CalendarEvent event : (List<CalendarEvent>) list)
            if (event.date.matches(date))
                events.add(event);
        return events;
    }

    /**
     * The singleton Calendar instance
     *
     * @param context to access to the resources
     * @return singleton instance of the Calendar
     */
    public static PersianCalendarHandler getInstance(Context context) {

        // Rebuilds when no instance exists yet or the previous one was collected. Using the
        // application context keeps no Activity reachable.
        if (instance == null || instance.get() == null) {
            instance = new WeakReference<PersianCalendarHandler>(new PersianCalendarHandler(context.getApplicationContext()));
        }

        return (PersianCalendarHandler) instance.get();
    }

    /**
     * @return Returns the Date for today.
     */
    public static PersianDate today() {
        Date now = new Date();
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        CivilDate civil = new CivilDate(cal);
        long civilYear = civil.year;
        long civilMonth = civil.month;
        long civilDay = civil.day;
        // The Julian day number is found by integer formulas whose truncating long division is
        // part of the arithmetic. The formulas expect civil.month in the range 1 to 12.
        long jdn;
        // Julian calendar up to 14 October 1582, Gregorian afterwards
        if (civilYear <= 1582L && (civilYear != 1582L || civilMonth <= 10L) && (civilYear != 1582L || civilMonth != 10L || civilDay <= 14L)) {
            long shiftedYear = civilYear + 5001L;
            long yearDays = 367L * civilYear - ((civilMonth - 9L) / 7L + shiftedYear) * 7L / 4L;
            jdn = civilMonth * 275L / 9L + yearDays + civilDay + 1729777L;
        } else {
            long shiftedYear = 4800L + civilYear;
            // (1-14)/12 truncates to -1 and (3-14)/12 to 0, so January and February are counted as
            // months 11 and 12 of the previous year.
            long monthShift = (civilMonth - 14L) / 12L;
            long yearDays = (shiftedYear + monthShift) * 1461L / 4L;
            jdn = (civilMonth - 2L - monthShift * 12L) * 367L / 12L + yearDays - (civilYear + 4900L + monthShift) / 100L * 3L / 4L + civilDay - 32075L;
        }
        // Persian date from the Julian day number, in 2820-year cycles counted from year 475
        long daysSinceEpoch = jdn - DateConverter.persianMonthStartToJdn(475, 1);
        // 1029983 is the length of the 2820-year cycle in days, and dayOfCycle is the 0-based day
        // within it.
        long cycle = daysSinceEpoch / 1029983L;
        long dayOfCycle = daysSinceEpoch % 1029983L;
        long yearOfCycle;
        // The final day of a cycle is pinned to year 2820, because the general formula would roll
        // over into the next cycle.
        if (dayOfCycle == 1029982L) {
            yearOfCycle = 2820L;
        } else {
            long aux = dayOfCycle / 366L;
            // For dayOfCycle=0: aux=0, floor(2815/1028522)=0, so yearOfCycle=1 and, in cycle 0,
            // year = 1+474 = 475, the epoch year.
            yearOfCycle = (long) Math.floor((dayOfCycle % 366L * 2816L + 2134L * aux + 2815L) / 1.028522E06) + aux + 1L;
        }
        int year = (int) (cycle * 2820L + yearOfCycle + 474L);
        // There is no year zero, so results at or below zero move down by one.
        if (year <= 0) {
            year--;
        }
        // The cycle is arithmetic; where the calendar's leap years differ from it, the year found
        // can be one off around Nowruz.
        if (jdn < DateConverter.persianMonthStartToJdn(year, 1)) year--;
        else if (jdn >= DateConverter.persianMonthStartToJdn(year + 1, 1)) year++;
        // The first six months have 31 days (186 in total) and the rest have 30. dayNumber 32
        // gives ceil(32/31)=2, and dayOfYear 186 gives ceil(181/30)=7.
        long dayOfYear = jdn - DateConverter.persianMonthStartToJdn(year, 1);
        long dayNumber = 1L + dayOfYear;
        int month = (int) (dayNumber <= 186L ? Math.ceil(dayNumber / 31.0) : Math.ceil((dayOfYear + -5L) / 30.0));
        // The day is counted from the start of the computed month, so it comes out 1-based.
        int day = (int) (jdn - DateConverter.persianMonthStartToJdn(year, month)) + 1;
        return new PersianDate(year, month, day);
    }

    public static PersianDate getToday() {
        return today();
    }

    /**
     * @return Returns the name of month
     */
    public final String getMonthName(PersianDate date) {
        // The preference defaults to false, which selects monthNames. A month outside 1 to 12
        // throws ArrayIndexOutOfBoundsException.
        String[] names;
        if (!simplePrefs.getBoolean("switch_dari", false))
            names = monthNames.clone();
        else
            names = dariMonthNames.clone();
        return names[date.month - 1];
    }

    public final ArrayList getHolidayEvents(PersianDate date) {
        // The resource is parsed only once per handler, and later calls just filter the cached
        // list.
        if (holidays == null) {
            ArrayList<CalendarEvent> mholidays = new ArrayList<CalendarEvent>();

            try {
                String holidayJson;

                InputStream raw = context.getResources().openRawResource(R.raw.holyday);
                // The \A delimiter makes the whole stream a single token. An empty resource yields
                // an empty string instead of a Scanner exception.
                java.util.Scanner s = new java.util.Scanner(raw).useDelimiter("\\A");
                holidayJson = s.hasNext() ? s.next() : "";


                // Expects an object whose events array holds items with integer year, month and
                // day. A missing key or a non-integer value throws JSONException.
                JSONObject jsonObject = new JSONObject(holidayJson);

                JSONArray jsonArray = jsonObject.getJSONArray("events");

                for (int i = 0, l = jsonArray.length(); i < l; i++) {

                    JSONObject jelm = jsonArray.getJSONObject(i);
                    int year = jelm.getInt("year");
                    int month = jelm.getInt("month");
                    int day = jelm.getInt("day");

                    PersianDate holiday = new PersianDate(year, month, day);

                    CalendarEvent ce = new CalendarEvent();
                    ce.date = holiday;
                    // Each entry from this resource is flagged as a holiday, and no other fields
                    // are filled in.
                    ce.holiday = true;
                    mholidays.add(ce);

                }

            } catch (JSONException e) {
                // Entries parsed before the failure stay in mholidays and are cached below.
                Log.e(tag, e.getMessage());
            }

            // Assigned even after an error, so a broken resource is not read again and the partial
            // list is kept.
            holidays = mholidays;
        }

        // Returns only the holidays whose date matches the requested day.
        return filterEventsForDate(date, holidays);
    }
}
