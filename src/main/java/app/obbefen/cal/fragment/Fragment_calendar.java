/*
 * Renders the page for a single day. onCreateView reads a Persian date from the fragment
 * arguments, derives Islamic and Gregorian dates from it, and fills the inflated layout with the
 * three dates, weekday names and several event lists. Holidays for the exact Persian date come
 * from a JSON raw resource. The per-calendar event lists come from DBAdapter_Event through
 * repeated open, query and close cycles, and a card whose lists are all empty is hidden. The date
 * fields filled in onCreateView are shared state read by updateHolidayCard and loadEvents, so
 * those must run after the fields are set and rootView is inflated. The battery card is refreshed
 * again in onResume, and the ad card appears only once an ad loads.
 */
package app.obbefen.cal.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.obbefen.cal.R;
import app.obbefen.cal.adapter.DBAdapter_Event;
import app.obbefen.cal.adapter.ListAdapterHolydays;
import app.obbefen.cal.adapter.ListModelHolydays;
import app.obbefen.cal.adapter.RecyclerViewAdapterEvent;
import app.obbefen.cal.adapter.Sh_Flower;
import app.obbefen.cal.lib.CalendarTool;
import app.obbefen.cal.lib.Persian_Number;
import app.obbefen.cal.lib.Prefs;
import app.obbefen.cal.lib.Ui_Design;
import app.obbefen.cal.lib.hejri_cal.Hejri_Cal;
import app.obbefen.cal.lib.hejri_cal.UmmalquraCalendar;
import app.obbefen.cal.lib.persiancalendar.core.models.CivilDate;
import app.obbefen.cal.lib.persiancalendar.helpers.DateConverter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import battery.BatteryCardClickListener;
import calendar.CalendarButtonListener;

import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Fragment_calendar extends Fragment {
	public static final int NONE = 0;
    /**
     * Created in onCreateView. Each query site opens it and closes its database right after, so no
     * connection stays open between queries.
     */
    public DBAdapter_Event dbAdapter;
    /**
     * The inflated fragment layout. Every findViewById in the helper methods goes through it, so
     * they only work after onCreateView has assigned it.
     */
    public View rootView;
    /**
     * Islamic date of the shown day as computed by DateConverter from the Persian date. It feeds
     * the Islamic text fields and the Islamic event queries, but not the holiday card, which
     * computes its own Hijri date.
     */
    public int islamicDay;
    public int islamicMonth;
    public int islamicYear;
    /**
     * Gregorian date copied from calendarTool after setPersianDate. The month runs 1 to 12, which
     * is why the Calendar code below subtracts one.
     */
    public int gregorianDay;
    public int gregorianMonth;
    public int gregorianYear;
    /**
     * The Persian date taken from the fragment arguments; every other date here is derived from
     * it.
     */
    public int persianDay;
    public int persianMonth;
    public int persianYear;
    /**
     * Holds the converted dates and the weekday for the shown day once setPersianDate has run, and
     * also supplies the month and weekday names.
     */
    public CalendarTool calendarTool;

    /**
     * Shows the Islamic holiday card only for Persian years 1351 to 1449. The Hijri date is found
     * by shifting the Gregorian date by Hejri_Cal's day offset and reading it through an
     * UmmalquraCalendar. The same conversion is repeated four times, for the day, the month, the
     * year and the formatted string, so the four results agree as long as the offset returned is
     * the same each time. It needs rootView and calendarTool set, which is why it runs near the
     * end of onCreateView.
     */
    @SuppressLint("SetTextI18n")
    public final void updateHolidayCard() {
        // Both bounds are exclusive: the years 1350 and 1450 themselves take the else branch and
        // hide the card.
        if (persianYear > 1350 && persianYear < 1450) {
            rootView.findViewById(R.id.cal_card).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.cal_btn).setOnClickListener(new CalendarButtonListener(this));
            Hejri_Cal islamicDay = new Hejri_Cal();
            int islamicDate = islamicDay.getDayOffset();
            // getInstance keeps the current time of day; only the year, month and day are
            // replaced. MONTH is zero based, so gregorianMonth 3 becomes 2, which is March. The
            // add below then moves the date by the offset and rolls over month and year ends, so
            // 31 March plus 1 gives 1 April.
            Calendar sMiladi = Calendar.getInstance();
            sMiladi.set(Calendar.YEAR, gregorianYear);
            sMiladi.set(Calendar.MONTH, gregorianMonth - 1);
            sMiladi.set(Calendar.DAY_OF_MONTH, gregorianDay);
            sMiladi.add(Calendar.DAY_OF_MONTH, islamicDate);
            // Because the date is converted through the Umm al-Qura calendar rather than taken
            // from the islamicDay field, this card can show a different Hijri date from the
            // Islamic text fields.
            Calendar hijri = new UmmalquraCalendar(requireContext());
            hijri.setTime(sMiladi.getTime());
            int currentYears = hijri.get(Calendar.YEAR);
            int currentMonths = hijri.get(Calendar.MONTH);
            int currentDays = hijri.get(Calendar.DAY_OF_MONTH);
            String gregorianMonths = hijri.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.ENGLISH);
            new SimpleDateFormat("dd", Locale.ENGLISH).setCalendar(hijri);
            int Days = hijri.get(Calendar.DATE);
            Hejri_Cal islamicMonthDay = new Hejri_Cal();
            int islamicMonthDate = islamicMonthDay.getDayOffset();
            Calendar sMiladiMonth = Calendar.getInstance();
            sMiladiMonth.set(Calendar.YEAR, gregorianYear);
            sMiladiMonth.set(Calendar.MONTH, gregorianMonth - 1);
            sMiladiMonth.set(Calendar.DAY_OF_MONTH, gregorianDay);
            sMiladiMonth.add(Calendar.DAY_OF_MONTH, islamicMonthDate);
            Calendar hijriMonth = new UmmalquraCalendar(requireContext());
            hijriMonth.setTime(sMiladiMonth.getTime());
            int currentYearsMonth = hijriMonth.get(Calendar.YEAR);
            int currentMonthsMonth = hijriMonth.get(Calendar.MONTH);
            int currentDaysMonth = hijriMonth.get(Calendar.DAY_OF_MONTH);
            String gregorianMonthsMonth = hijriMonth.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.ENGLISH);
            new SimpleDateFormat("MM", Locale.ENGLISH).setCalendar(hijriMonth);
            // Calendar.MONTH is zero based, so one is added to get the 1 to 12 month used by the
            // holiday checks and by getIslamicMonthName.
            int Months = hijriMonth.get(Calendar.MONTH) + 1;
            Hejri_Cal islamicYear = new Hejri_Cal();
            int islamicYearDate = islamicYear.getDayOffset();
            Calendar sMiladiYear = Calendar.getInstance();
            sMiladiYear.set(Calendar.YEAR, gregorianYear);
            sMiladiYear.set(Calendar.MONTH, gregorianMonth - 1);
            sMiladiYear.set(Calendar.DAY_OF_MONTH, gregorianDay);
            sMiladiYear.add(Calendar.DAY_OF_MONTH, islamicYearDate);
            Calendar hijriYear = new UmmalquraCalendar(requireContext());
            hijriYear.setTime(sMiladiYear.getTime());
            int currentYearsYear = hijriYear.get(Calendar.YEAR);
            int currentMonthsYear = hijriYear.get(Calendar.MONTH);
            int currentDaysYear = hijriYear.get(Calendar.DAY_OF_MONTH);
            String gregorianMonthsYear = hijriYear.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.ENGLISH);
            SimpleDateFormat sdf = new SimpleDateFormat("MM", Locale.ENGLISH);
            sdf.setCalendar(hijriYear);
            int Year = hijriYear.get(Calendar.YEAR);
            TextView text_date = rootView.findViewById(R.id.text_date);
            TextView text_date_holyday = rootView.findViewById(R.id.text_date_holyday);
            String Months1 = calendarTool.getIslamicMonthName(Months);
            Hejri_Cal islamicYearDate1 = new Hejri_Cal();
            int islamicYearDate2 = islamicYearDate1.getDayOffset();
            Calendar sMiladiYear1 = Calendar.getInstance();
            sMiladiYear1.set(Calendar.YEAR, gregorianYear);
            sMiladiYear1.set(Calendar.MONTH, gregorianMonth - 1);
            sMiladiYear1.set(Calendar.DAY_OF_MONTH, gregorianDay);
            sMiladiYear1.add(Calendar.DAY_OF_MONTH, islamicYearDate2);
            Calendar hijriYear1 = new UmmalquraCalendar(requireContext());
            hijriYear1.setTime(sMiladiYear1.getTime());
            int currentYearsYear1 = hijriYear1.get(Calendar.YEAR);
            int currentMonthsYear1 = hijriYear1.get(Calendar.MONTH);
            int currentDaysYear1 = hijriYear1.get(Calendar.DAY_OF_MONTH);
            String gregorianMonthsYear1 = hijriYear1.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.ENGLISH);
            // Setting the Hijri calendar on the format makes yyyy/MM/dd print Hijri fields, zero
            // padded, rather than Gregorian ones. For example, day 1 of month 9 in year 1445
            // prints as 1445/09/01.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd", Locale.ENGLISH);
            sdf1.setCalendar(hijriYear1);
            String hijriDate = sdf1.format(hijriYear1.getTime());
            // Builds one line from the Hijri day number, calendarTool's name for the Hijri month
            // and the full padded date. For day 1 of month 9, that is 1, then month 9's name, then
            // a date ending in /09/01.
            text_date.setText("●  " + Days + "  " + Months1 + "        " + hijriDate);
            // This condition is true for every date except month 1 day 1, which takes the else
            // branch and shows holiday_1. All other dates are checked in turn against the fixed
            // month and day pairs below.
            if (Months != 1 || Days != 1) {
                if (Months == 6 && Days == 27) {
                    text_date_holyday.setText("●  " + getString(R.string.holiday_2));
                } else if (Months == 7 && Days == 15) {
                    text_date_holyday.setText("●  " + getString(R.string.holiday_3));
                } else if (Months == 9 && Days == 1) {
                    text_date_holyday.setText("●  " + getString(R.string.holiday_4));
                } else if (Months == 10 && Days == 1) {
                    text_date_holyday.setText("●  " + getString(R.string.holiday_5));
                } else if (Months == 11 && Days == 9) {
                    text_date_holyday.setText("●  " + getString(R.string.holiday_6));
                } else if (Months == 11 && Days == 10) {
                    text_date_holyday.setText("●  " + getString(R.string.holiday_7));
                } else {
                    // A date with no match hides the holiday line. The matching branches only set
                    // the text and leave the visibility as it is.
                    text_date_holyday.setVisibility(View.GONE);
                }
            } else {
                text_date_holyday.setText("●  " + getString(R.string.holiday_1));
            }
        } else {
            // Outside the year range the whole card is hidden and none of the Hijri conversion
            // above runs.
            rootView.findViewById(R.id.cal_card).setVisibility(View.GONE);
        }
    }
    /**
     * Offers the battery card only on API 23 and above, and only while the battery_optimization
     * preference is still false; in every other case the card is hidden. This method never sets
     * the card visible, so when the card is offered it keeps whatever visibility it already has.
     */
    public final void updateBatteryCard() {
        CardView cardView = rootView.findViewById(R.id.card_battery);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if(!Prefs.getBoolean("battery_optimization", false)) {
                cardView.setOnClickListener(new BatteryCardClickListener(this, cardView));
            } else {
                cardView.setVisibility(View.GONE);
            }
        } else {
            cardView.setVisibility(View.GONE);
        }
    }
    /**
     * Fills one event list for a country code, using a month and day given in whichever calendar
     * that code is queried by. Its card is shown only when the query returns at least one event.
     * Each call opens the adapter and closes its database before the list adapter is built.
     */
    public final void loadEvents(RecyclerView recyclerView, CardView cardView, String countryCode, int month, int day) {
        List<Sh_Flower> flowerList;
        dbAdapter.open();
        flowerList = dbAdapter.getEventsByDate(countryCode, month, day);
        // The database is closed before the list adapter is created, so the adapter works only
        // from the list already returned.
        dbAdapter.database.close();
        RecyclerViewAdapterEvent adapter = new RecyclerViewAdapterEvent(requireActivity(), flowerList);
        // A fresh layout manager is set on every call and replaces any earlier one.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(adapter);
        if(adapter.getItemCount() == 0) {
            cardView.setVisibility(View.GONE);
        } else {
            cardView.setVisibility(View.VISIBLE);
        }
    }
	/**
	 * Builds the whole page in one pass, in this order: the dates, the JSON holidays, the derived
	 * lunar date, the weekday and month labels, the database event cards, the holiday card, the ad
	 * and the battery card. The order matters because updateHolidayCard and loadEvents read the
	 * date fields filled at the top.
	 */
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The night mode is applied before inflating, so the layout is inflated under the mode
        // taken from Ui_Design.
        AppCompatDelegate.setDefaultNightMode(new Ui_Design().getNightMode());
		rootView = inflater.inflate(R.layout.fragment_calendar, container, false);
		// Missing keys fall back to 1400/1/1, so a bundle holding only FRG_YEAR 1402 shows
		// 1402/1/1. getArguments is read without a null check, so the fragment expects its
		// arguments to be set.
		persianYear = getArguments().getInt("FRG_YEAR", 1400);
		persianMonth = getArguments().getInt("FRG_MONTH", 1);
		persianDay = getArguments().getInt("FRG_DAY", 1);
		int PERSIAN_YEAR = persianYear;
		int PERSIAN_MONTH = persianMonth;
		int PERSIAN_DAY = persianDay;
		persianYear = PERSIAN_YEAR;
		persianMonth = PERSIAN_MONTH;
		persianDay = PERSIAN_DAY;
		FragmentActivity activity = requireActivity();
        dbAdapter = new DBAdapter_Event(activity);
        calendarTool = new CalendarTool();
		// The Gregorian fields and dayOfWeek are read from calendarTool only after this call, so
		// it must come before them.
		calendarTool.setPersianDate(PERSIAN_YEAR, PERSIAN_MONTH, PERSIAN_DAY);
        // This Islamic date comes from DateConverter and is used for the Islamic labels and for
        // the iiran and iafghanistan queries.
        islamicDay = DateConverter.persianToIslamicDay(persianYear, persianMonth, persianDay);
        islamicMonth = DateConverter.persianToIslamicMonth(persianYear, persianMonth, persianDay);
        islamicYear = DateConverter.persianToIslamicYear(persianYear, persianMonth, persianDay);
        gregorianDay = calendarTool.gregorianDay;
        gregorianMonth = calendarTool.gregorianMonth;
        gregorianYear = calendarTool.gregorianYear;
        // This list shows only the JSON holidays for the exact Persian date; the database event
        // lists use other RecyclerViews.
        RecyclerView recyclerView = rootView.findViewById(R.id.recycler_view);
        Context context = requireContext();
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        FragmentActivity androidActivity = requireActivity();
        int holyday_year = persianYear;
        int holyday_month = persianMonth;
        int holyday_day = persianDay;
        ArrayList<ListModelHolydays> holydayList = new ArrayList<>();
        try {
            InputStream inputStream = requireContext().getResources().openRawResource(R.raw.events);
            // The \A delimiter matches only at the start of the input, so next returns the whole
            // resource as one token. An empty resource gives "", which makes the JSONObject
            // constructor throw JSONException.
            Scanner scanner = new Scanner(inputStream).useDelimiter("\\A");
            String json = scanner.hasNext() ? scanner.next() : "";
            scanner.close();
            JSONObject jsonObj = new JSONObject(json);
            JSONArray jsonArray = jsonObj.getJSONArray("events");
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                int year = jsonObject.getInt("year");
                int month = jsonObject.getInt("month");
                int day = jsonObject.getInt("day");
                String title = jsonObject.getString("title");
                boolean holiday = jsonObject.getBoolean("holiday");
                // All three fields must match, so an event stored for a different year does not
                // show even on the same month and day: 1401/1/1 does not match a shown 1402/1/1.
                if (year == holyday_year && month == holyday_month && day == holyday_day) {
                    holydayList.add(new ListModelHolydays(year, month, day, title, holiday));
                }
            }
        } catch (JSONException e) {
            // Only JSONException is caught. After such an error the list keeps whatever events
            // were added before the failure, possibly none, and the page still builds.
            e.printStackTrace();
        }
        ListAdapterHolydays adapter2 = new ListAdapterHolydays(androidActivity, holydayList);
        recyclerView.setAdapter(adapter2);
        // Hiding the list when no holiday matched removes its space from the layout.
        if(adapter2.getItemCount() == 0) {
            recyclerView.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
        TextView date_ar = rootView.findViewById(R.id.date_ar);
        TextView date_fa = rootView.findViewById(R.id.date_fa);
        TextView date_en = rootView.findViewById(R.id.date_en);
        TextView date_af = rootView.findViewById(R.id.date_af);
        // date_fa and date_af show the same Persian year/month/day with no zero padding, for
        // example 1402/1/5.
        date_fa.setText(persianYear + "/" + persianMonth + "/" + persianDay);
        date_af.setText(persianYear + "/" + persianMonth + "/" + persianDay);
        date_en.setText(gregorianYear + "/" + gregorianMonth + "/" + gregorianDay);
        Persian_Number persian_number = new Persian_Number();
        // The lunar date for date_ar is computed separately from the islamicDay fields. The
        // Persian date is turned into a Julian day number and then into a civil date, which is
        // used only to estimate which new moon came last.
        long julianDate = DateConverter.persianToJdn(persianYear, persianMonth, persianDay);
        CivilDate civilDate = DateConverter.jdnToCivil(julianDate);
        // Odd months are lowered by one, so month 3 becomes 2 and month 2 stays 2. The month only
        // tunes the starting estimate, which the loop below then steps back from.
        int month = (civilDate.month % 2 != 0) ? (civilDate.month - 1) : civilDate.month;
        // Counts fractional years since 1900. For civil 2021, month 3 (taken as 2), day 15, this
        // is 2021 + 2/12 + 15/365 − 1900, about 121.21.
        double julianYearCount = (civilDate.year + ((double) month / 12) + (1.0f * civilDate.day / 365) - 1900);
        // Estimated lunation number, stepped back to the last new moon before this day
        long startOfNewMoon = DateConverter.floor((12.3685 * julianYearCount + 0.6));
        // Continuing that example, floor(12.3685 × 121.21 + 0.6) is 1499, the first lunation
        // number tried.
        double ijtima = DateConverter.newMoon(startOfNewMoon);
        // Steps back one lunation at a time until the new moon time is no later than julianDate −
        // 0.5, so afterwards ijtima is at most that bound. The loop only moves backwards, so an
        // estimate that is already too low is kept.
        while (ijtima > (julianDate - 0.5)) {
            startOfNewMoon--;
            ijtima = DateConverter.newMoon(startOfNewMoon);
        }
        // Lunation 1048 is counted as the first month of year 1405. With lunation 1499, 451 months
        // have passed, giving year 1405 + 37 = 1442 and month 451 % 12 + 1 = 8.
        long lunarMonths = startOfNewMoon - 1048;
        int lunarYear = (int) (lunarMonths / 12) + 1405;
        int lunarMonth = (int) (lunarMonths % 12) + 1;
        // Before lunation 1048 the count is negative, and Java's % keeps the sign, so the month
        // can come out as zero or below. For −1, the division gives year 1405 and the remainder
        // gives month 0, which this branch corrects to month 12 of 1404.
        if (lunarMonths != 0 && lunarMonth <= 0) {
            lunarMonth += 12;
            lunarYear--;
        }
        // Counts whole days since the new moon, rounded. Because the loop left ijtima no later
        // than julianDate − 0.5, the smallest possible result is 1.
        int day = (int) DateConverter.floor(julianDate - ijtima + 0.5);
        // Years at or below zero are shifted down by one more, so year zero never appears: 0 is
        // shown as −1.
        date_ar.setText((lunarYear <= 0 ? lunarYear - 1 : lunarYear) + "/" + lunarMonth + "/" + day);
        TextView week_en = rootView.findViewById(R.id.week_en);
        TextView week_fa = rootView.findViewById(R.id.week_fa);
        TextView week_ar = rootView.findViewById(R.id.week_ar);
        TextView week_af = rootView.findViewById(R.id.week_af);
        TextView text_date_day = rootView.findViewById(R.id.text_date_day);
        TextView text_date_month = rootView.findViewById(R.id.text_date_month);
        TextView text_date_year = rootView.findViewById(R.id.text_date_year);
        TextView text_date_day_m = rootView.findViewById(R.id.text_date_day_g);
        TextView text_date_month_m = rootView.findViewById(R.id.text_date_month_g);
        TextView text_date_year_m = rootView.findViewById(R.id.text_date_year_g);
        TextView text_date_day_i = rootView.findViewById(R.id.text_date_day_i);
        TextView text_date_month_i = rootView.findViewById(R.id.text_date_month_i);
        TextView text_date_year_i = rootView.findViewById(R.id.text_date_year_i);
        TextView text_date_day_af = rootView.findViewById(R.id.text_date_day_af);
        TextView text_date_month_af = rootView.findViewById(R.id.text_date_month_af);
        TextView text_date_year_af = rootView.findViewById(R.id.text_date_year_af);
        // Both weekday tables start at Saturday and are indexed the same way, so the English and
        // Arabic labels stay in step.
        String[] daysOfWeek = {"Saturday", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday"};
        String[] daysOfWeekAr = {"\u0627\u0644\u0633\u0628\u062a", "\u0627\u0644\u0623\u062d\u062f",
                "\u0627\u0644\u0627\u062b\u0646\u064a\u0646", "\u0627\u0644\u062b\u0644\u0627\u062b\u0627\u0621",
                "\u0627\u0644\u0623\u0631\u0628\u0639\u0627\u0621", "\u0627\u0644\u062e\u0645\u064a\u0633",
                "\u0627\u0644\u062c\u0645\u0639\u0629"};
        // dayOfWeek counts from Monday and these tables start at Saturday, hence the shift by 2.
        String dayOfWeekEn = daysOfWeek[(calendarTool.dayOfWeek + 2) % 7];
        // The Persian and Afghan labels both use calendarTool's Persian weekday name, so they
        // always show the same text.
        String dayOfWeekFa = calendarTool.getPersianWeekDayName();
        String dayOfWeekAf = calendarTool.getPersianWeekDayName();
        String dayOfWeekAr = daysOfWeekAr[(calendarTool.dayOfWeek + 2) % 7];
        week_en.setText(dayOfWeekEn);
        week_fa.setText(dayOfWeekFa);
        week_af.setText(dayOfWeekAf);
        week_ar.setText(dayOfWeekAr);
        // Only dayOfWeek 4, Friday, gets the accent colour on the Afghan weekday. Every other day
        // uses the dark colour.
        if (calendarTool.dayOfWeek % 7 == 4) {
            week_af.setTextColor(getResources().getColor(R.color.colorAccent));
        } else {
            week_af.setTextColor(getResources().getColor(R.color.dark));
        }
        text_date_day_af.setText(String.valueOf(persianDay));
        String[] afghanMonths = {"\u062d\u064e\u0645\u064e\u0644", "\u062b\u064e\u0648\u0631",
                "\u062c\u064e\u0648\u0632\u0627", "\u0633\u064e\u0631\u064e\u0637\u0627\u0646",
                "\u0627\u064e\u0633\u064e\u062f", "\u0633\u064f\u0646\u0628\u064f\u0644\u0647",
                "\u0645\u06cc\u0632\u0627\u0646", "\u0639\u064e\u0642\u0631\u064e\u0628", "\u0642\u064e\u0648\u0633",
                "\u062c\u064e\u062f\u0652\u06cc", "\u062f\u064e\u0644\u0648", "\u062d\u0648\u062a"};
        // The table has twelve entries indexed from zero, so persianMonth must be 1 to 12; month 1
        // reads the first entry.
        text_date_month_af.setText(afghanMonths[persianMonth - 1]);
        text_date_year_af.setText(String.valueOf(persianYear));
        Persian_Number persian_number2 = new Persian_Number();
        text_date_day.setText(String.valueOf(persianDay));
        text_date_month.setText(calendarTool.getPersianMonthName(persianMonth));
        Persian_Number persian_number3 = new Persian_Number();
        text_date_year.setText(String.valueOf(persianYear));
        text_date_day_m.setText(String.valueOf(gregorianDay));
        text_date_month_m.setText(calendarTool.getGregorianMonthName(gregorianMonth));
        text_date_year_m.setText(String.valueOf(gregorianYear));
        text_date_day_i.setText(String.valueOf(islamicDay));
        text_date_month_i.setText(calendarTool.getIslamicMonthName(islamicMonth));
        text_date_year_i.setText(String.valueOf(islamicYear));
        // The piran and pancient lists are queried by Persian month and day, and iiran by Islamic
        // month and day. Each one fills its own list and card through loadEvents.
        loadEvents(rootView.findViewById(R.id.recycler_view_p), rootView.findViewById(R.id.card_p), "piran", persianMonth, persianDay);
        loadEvents(rootView.findViewById(R.id.recycler_view_o), rootView.findViewById(R.id.card_o), "pancient", persianMonth, persianDay);
        loadEvents(rootView.findViewById(R.id.recycler_view_i), rootView.findViewById(R.id.card_i), "iiran", islamicMonth, islamicDay);
        RecyclerView gworldrecyclerView = rootView.findViewById(R.id.recycler_view_g);
        RecyclerView gzrecyclerView = rootView.findViewById(R.id.recycler_view_gz);
        FrameLayout gcard = rootView.findViewById(R.id.card_g);
        int gworldmonth = gregorianMonth;
        int gworldday = gregorianDay;
        List<Sh_Flower> gworldflowerList;
        List<Sh_Flower> gzflowerList;
        // Both Gregorian-dated lists are read in a single open and close, by Gregorian month and
        // day.
        dbAdapter.open();
        gworldflowerList = dbAdapter.getEventsByDate("giran", gworldmonth, gworldday);
        gzflowerList = dbAdapter.getEventsByDate("gworld", gworldmonth, gworldday);
        dbAdapter.database.close();
        FragmentActivity gworldactivity = requireActivity();
        RecyclerViewAdapterEvent gworldadapter = new RecyclerViewAdapterEvent(gworldactivity, gworldflowerList);
        FragmentActivity gzactivity = requireActivity();
        RecyclerViewAdapterEvent gzadapter = new RecyclerViewAdapterEvent(gzactivity, gzflowerList);
        Context gworldcontext = requireContext();
        gworldrecyclerView.setLayoutManager(new LinearLayoutManager(gworldcontext));
        Context gzcontext = requireContext();
        gzrecyclerView.setLayoutManager(new LinearLayoutManager(gzcontext));
        gworldrecyclerView.setAdapter(gworldadapter);
        gzrecyclerView.setAdapter(gzadapter);
        // The card starts hidden and is shown when the giran or the gworld list has events.
        gcard.setVisibility(View.GONE);
        // Each list is hidden on its own when empty, so a visible card shows only the lists that
        // have events.
        if(gworldadapter.getItemCount() == 0) {
            gworldrecyclerView.setVisibility(View.GONE);
        } else {
            gworldrecyclerView.setVisibility(View.VISIBLE);
        }
        if(gzadapter.getItemCount() == 0) {
            gzrecyclerView.setVisibility(View.GONE);
        } else {
            gzrecyclerView.setVisibility(View.VISIBLE);
        }
        if(gworldadapter.getItemCount() == 0) {
            if(gzadapter.getItemCount() == 0) {
                gcard.setVisibility(View.GONE);
            } else {
                gcard.setVisibility(View.VISIBLE);
            }
        } else {
            gcard.setVisibility(View.VISIBLE);
        }
        RecyclerView afrecyclerView = rootView.findViewById(R.id.recycler_view_a);
        RecyclerView azrecyclerView = rootView.findViewById(R.id.recycler_view_az);
        RecyclerView azzrecyclerView = rootView.findViewById(R.id.recycler_view_azz);
        FrameLayout acard = rootView.findViewById(R.id.card_a);
        // This card mixes calendars: pafghanistan is queried by Persian date, iafghanistan by
        // Islamic date and gafghanistan by Gregorian date.
        int afday = persianDay;
        int afmonth = persianMonth;
        int aiday = islamicDay;
        int aimonth = islamicMonth;
        int agday = gregorianDay;
        int agmonth = gregorianMonth;
        List<Sh_Flower> aflist;
        List<Sh_Flower> azlist;
        List<Sh_Flower> azzlist;
        dbAdapter.open();
        aflist = dbAdapter.getEventsByDate("pafghanistan", afmonth, afday);
        azlist = dbAdapter.getEventsByDate("iafghanistan", aimonth, aiday);
        azzlist = dbAdapter.getEventsByDate("gafghanistan", agmonth, agday);
        dbAdapter.database.close();
        FragmentActivity afactivity = requireActivity();
        RecyclerViewAdapterEvent afadapter = new RecyclerViewAdapterEvent(afactivity, aflist);
        FragmentActivity azactivity = requireActivity();
        RecyclerViewAdapterEvent azadapter = new RecyclerViewAdapterEvent(azactivity, azlist);
        FragmentActivity azzactivity = requireActivity();
        RecyclerViewAdapterEvent azzadapter = new RecyclerViewAdapterEvent(azzactivity, azzlist);
        Context afcontext = requireContext();
        afrecyclerView.setLayoutManager(new LinearLayoutManager(afcontext));
        Context azcontext = requireContext();
        azrecyclerView.setLayoutManager(new LinearLayoutManager(azcontext));
        Context azzcontext = requireContext();
        azzrecyclerView.setLayoutManager(new LinearLayoutManager(azzcontext));
        afrecyclerView.setAdapter(afadapter);
        azrecyclerView.setAdapter(azadapter);
        azzrecyclerView.setAdapter(azzadapter);
        // This follows the same rule as the Gregorian card: the card is made visible when any of
        // the three lists has events.
        acard.setVisibility(View.GONE);
        if(afadapter.getItemCount() == 0) {
            afrecyclerView.setVisibility(View.GONE);
        } else {
            afrecyclerView.setVisibility(View.VISIBLE);
        }
        if(azadapter.getItemCount() == 0) {
            azrecyclerView.setVisibility(View.GONE);
        } else {
            azrecyclerView.setVisibility(View.VISIBLE);
        }
        if(azzadapter.getItemCount() == 0) {
            azzrecyclerView.setVisibility(View.GONE);
        } else {
            azzrecyclerView.setVisibility(View.VISIBLE);
        }
        if(afadapter.getItemCount() == 0) {
            if(azadapter.getItemCount() == 0) {
                if(azzadapter.getItemCount() == 0) {
                    acard.setVisibility(View.GONE);
                } else {
                    acard.setVisibility(View.VISIBLE);
                }
            } else {
                acard.setVisibility(View.VISIBLE);
            }
        } else {
            acard.setVisibility(View.VISIBLE);
        }
        // Runs only after all the date fields are filled, because it reads the Gregorian fields
        // and calendarTool.
        updateHolidayCard();
        CardView adCard = rootView.findViewById(R.id.ad_card);
        AdView mAdView = rootView.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The ad request is sent before the card is hidden and before the listener is attached.
        // Only onAdLoaded reveals the card.
        mAdView.loadAd(adRequest);
        adCard.setVisibility(View.GONE); // Set the card view to gone initially
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                adCard.setVisibility(View.VISIBLE);
            }
            // The remaining callbacks do nothing, so a failed load leaves the ad card hidden.
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
            }
            @Override
            public void onAdOpened() {
            }
            @Override
            public void onAdClicked() {
            }
            @Override
            public void onAdClosed() {
            }
        });
        // The battery card is set up last, and onResume repeats this step.
        updateBatteryCard();
		return rootView;
	}
    /**
     * Runs updateBatteryCard again each time the fragment resumes. If the battery_optimization
     * preference became true while the fragment was paused, the card is hidden; while it stays
     * false, the click listener is simply replaced.
     */
    @Override
    public void onResume() {
        super.onResume();
        updateBatteryCard();
    }
}
