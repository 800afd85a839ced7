/*
 * Fills the large home-screen widget with today's Persian day and month name, five prayer times
 * and any event listed for today in the bundled events JSON. Prayer times come from
 * Azan_Time.getPrayerTime for indexes 1 to 5, each formatted by ConvertTime into its own text
 * view. Every widget id receives the same freshly computed content, and tapping a widget opens
 * ZiroActivity.
 */
package app.obbefen.cal.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import app.obbefen.cal.R;
import app.obbefen.cal.ZiroActivity;
import app.obbefen.cal.lib.Azan_Time;
import app.obbefen.cal.lib.CalendarTool;
import app.obbefen.cal.lib.ConvertTime;
import app.obbefen.cal.lib.persiancalendar.core.PersianCalendarHandler;
import app.obbefen.cal.lib.persiancalendar.core.models.PersianDate;
import app.obbefen.cal.lib.persiancalendar.helpers.DateConverter;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Implementation of App Widget functionality.
 */
public class AzanAppWidgetProvider_large extends AppWidgetProvider {

    /**
     * Today's Persian date, overwritten on each loop pass and compared against each event's date.
     */
    public int year;
    public int month;
    public int day;

    public CalendarTool calendarTool;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each id repeats the whole computation; an empty id array updates nothing.
        for (int appWidgetId : appWidgetIds) {
            final PersianCalendarHandler pcalendar = new PersianCalendarHandler(context);
            final PersianDate today = PersianCalendarHandler.getToday();
            year  = today.year;
            month = today.month;
            day  = today.day;
            calendarTool = new CalendarTool();
            calendarTool.setDate(year, month, day);

            DateConverter.toGregorianYear(year, month, day);
            DateConverter.toGregorianMonth(year, month, day);
            DateConverter.toGregorianDay(year, month, day);
            calendarTool.getMonthName(month);
            calendarTool.get_days_header();
            calendarTool.get_days_title(year);

            String packagemame = context.getPackageName();
            RemoteViews views = new RemoteViews(packagemame, R.layout.widget_large);

            Intent clckIntent = new Intent(context, ZiroActivity.class);
            PendingIntent Pintent = PendingIntent.getActivity(context, 0, clckIntent, PendingIntent.FLAG_IMMUTABLE);
            // Request code 0 and no extras, so all instances share one PendingIntent.
            views.setOnClickPendingIntent(R.id.refresh, Pintent);

            views.setTextViewText(R.id.text_day, String.valueOf(day));
            views.setTextViewText(R.id.text_month, calendarTool.getMonthName(month));
            // Each line creates new Azan_Time and ConvertTime objects and asks for one time. The
            // second argument is 0 in all five calls, and text_azan_1 to text_azan_5 match indexes
            // 1 to 5.
            views.setTextViewText(R.id.text_azan_1, new ConvertTime().formatTime(new Azan_Time().getPrayerTime(1, 0)));
            views.setTextViewText(R.id.text_azan_2, new ConvertTime().formatTime(new Azan_Time().getPrayerTime(2, 0)));
            views.setTextViewText(R.id.text_azan_3, new ConvertTime().formatTime(new Azan_Time().getPrayerTime(3, 0)));
            views.setTextViewText(R.id.text_azan_4, new ConvertTime().formatTime(new Azan_Time().getPrayerTime(4, 0)));
            views.setTextViewText(R.id.text_azan_5, new ConvertTime().formatTime(new Azan_Time().getPrayerTime(5, 0)));

            String eventString = "";
            try {
                InputStream is = context.getResources().openRawResource(R.raw.events);
                // The \\A delimiter returns the whole file as one token, or "" when the file is
                // empty.
                Scanner scanner = new Scanner(is).useDelimiter("\\A");
                String json = scanner.hasNext() ? scanner.next() : "";

                // An empty or malformed file throws JSONException here, which is caught below,
                // leaving the event line blank.
                JSONObject jsonObject = new JSONObject(json);
                JSONArray eventsArray = jsonObject.getJSONArray("events");
                for (int i = 0; i < eventsArray.length(); i++) {
                    JSONObject event_date = eventsArray.getJSONObject(i);
                    int y = event_date.getInt("year");
                    int m = event_date.getInt("month");
                    int d = event_date.getInt("day");
                    String title = event_date.getString("title");
                    // getBoolean throws if an entry has no holiday flag, which stops the scan at
                    // that entry.
                    boolean isAlas = event_date.getBoolean("holiday");
                    // There is no break, so the last event dated today is shown.
                    if (y == year && m == month && d == day) {
                        eventString = title;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            views.setTextViewText(R.id.text_week, eventString);

            // Pushes the finished views to this instance.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }



}
