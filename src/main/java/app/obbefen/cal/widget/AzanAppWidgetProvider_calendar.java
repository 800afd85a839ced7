/*
 * Fills the calendar home-screen widget with today's Persian day number and month name, plus the
 * title of any event listed for today in the bundled events JSON. onUpdate repeats the same work
 * for each widget id it receives, and tapping the widget opens ZiroActivity.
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
import app.obbefen.cal.lib.CalendarTool;
import app.obbefen.cal.lib.persiancalendar.core.PersianCalendarHandler;
import app.obbefen.cal.lib.persiancalendar.core.models.PersianDate;

import java.io.InputStream;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/*
 * Implementation of App Widget functionality.
 */
public class AzanAppWidgetProvider_calendar extends AppWidgetProvider {

    /**
     * Today's Persian date. It is overwritten on every loop pass and compared against each event's
     * year, month and day.
     */
    public int year;
    public int month;
    public int day;

    public CalendarTool calendarTool;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // The date is read again for each id, so every instance gets the same content. An empty id
        // array updates nothing.
        for (int appWidgetId : appWidgetIds) {
            final PersianCalendarHandler pcalendar = new PersianCalendarHandler(context);
            final PersianDate today = PersianCalendarHandler.getToday();
            year  = today.year;
            month = today.month;
            day  = today.day;
            calendarTool = new CalendarTool();
            calendarTool.setDate(year, month, day);

            String packagemame = context.getPackageName();
            RemoteViews views = new RemoteViews(packagemame, R.layout.widget_calendar);

            Intent clckIntent = new Intent(context, ZiroActivity.class);
            // Request code 0 and no extras, so all instances share one PendingIntent.
            PendingIntent Pintent = PendingIntent.getActivity(context, 0, clckIntent, PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.refresh, Pintent);

            views.setTextViewText(R.id.text_day, String.valueOf(day));


            String month_list= calendarTool.getMonthName(month);

            views.setTextViewText(R.id.text_month, month_list);

            String eventString = "";
            try {
                InputStream is = context.getResources().openRawResource(R.raw.events);
                // The \\A delimiter matches only at the start of input, so next() returns the
                // whole file as one token. An empty file yields "".
                Scanner scanner = new Scanner(is).useDelimiter("\\A");
                String json = scanner.hasNext() ? scanner.next() : "";
                scanner.close();

                // An empty or malformed file throws JSONException here. It is caught below, and
                // the event line stays blank.
                JSONObject jsonObject = new JSONObject(json);
                JSONArray eventsArray = jsonObject.getJSONArray("events");
                for (int i = 0; i < eventsArray.length(); i++) {
                    JSONObject event_date = eventsArray.getJSONObject(i);
                    int y = event_date.getInt("year");
                    int m = event_date.getInt("month");
                    int d = event_date.getInt("day");
                    String title = event_date.getString("title");
                    // getBoolean throws if an entry has no holiday flag. That stops the scan at
                    // that entry through the caught exception, and any match found before it is
                    // kept.
                    boolean isAlas = event_date.getBoolean("holiday");
                    // There is no break, so when several events share today's date, the last one
                    // in the file is shown.
                    if (y == year && m == month && d == day) {
                        eventString = title;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            views.setTextViewText(R.id.text_week, eventString);

            // Pushes the finished views to this instance; nothing is shown until this call.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }



}
