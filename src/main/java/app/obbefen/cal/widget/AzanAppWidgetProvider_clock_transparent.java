/*
 * Fills the transparent clock widget with today's weekday, the Persian day and month name, and any
 * event listed for today in the bundled events JSON. It then applies text size and color from
 * stored preferences. All of this is recomputed for each widget id. Any styling failure is
 * swallowed, so the text is still sent and keeps the layout's own sizes and colors.
 */
package app.obbefen.cal.widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.util.TypedValue;
import android.widget.RemoteViews;

import app.obbefen.cal.R;
import app.obbefen.cal.ZiroActivity;
import app.obbefen.cal.lib.CalendarTool;
import app.obbefen.cal.lib.Prefs;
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
public class AzanAppWidgetProvider_clock_transparent extends AppWidgetProvider {

    /**
     * Today's Persian date, overwritten on each loop pass and used both for the labels and for the
     * event match.
     */
    public int year;
    public int month;
    public int day;

    public CalendarTool calendarTool;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            final PersianCalendarHandler pcalendar = new PersianCalendarHandler(context);
            final PersianDate today = PersianCalendarHandler.getToday();
            year  = today.year;
            month = today.month;
            day  = today.day;

            calendarTool = new CalendarTool();
            calendarTool.setDate(year, month, day);

            String packagemame = context.getPackageName();
            RemoteViews views = new RemoteViews(packagemame, R.layout.widget_clock_transparent);

            Intent clckIntent = new Intent(context, ZiroActivity.class);
            PendingIntent Pintent = PendingIntent.getActivity(context, 0, clckIntent, PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.refresh, Pintent);

            // The weekday label shown is weekdays_list[dayOfWeek % 7], so 0 or 7 shows Monday and
            // 6 shows Sunday.
            String[] weekdays_list={
                    "Monday",
                    "Tuesday",
                    "Wednesday",
                    "Thursday",
                    "Friday",
                    "Saturday",
                    "Sunday"
            };
            // % 7 keeps a non-negative dayOfWeek within 0 to 6. The weekday name goes into the
            // text_month view.
            views.setTextViewText(R.id.text_month, weekdays_list[calendarTool.dayOfWeek%7]);

            String[] month_list={
                    "Farvardin",
                    "Ordibehesht",
                    "Khordad",
                    "Tir",
                    "Mordad",
                    "Shahriver",
                    "Mehr",
                    "Aban",
                    "Azar",
                    "Day",
                    "Bahman",
                    "Esfand"
            };
            // Shows the day and full month name in one view. For example, day 5 of month 7 shows
            // "5 Mehr". month must be 1 to 12 or the lookup throws.
            views.setTextViewText(R.id.text_day, String.valueOf(day)+" "+month_list[month-1]);

            //--- Change text color and size
            try{
                // Reads stored widget styling. The size defaults to 36 sp and the color defaults
                // to the white color resource.
                int text_gravity_widget = Prefs.getInt2("text_gravity_widget", 0);
                int text_size_widget  = Prefs.getInt2("text_size_widget" , 36);

                int text_color_widget = Prefs.getInt2("text_color_widget", context.getResources().getColor(R.color.white));
                // Secondary lines use a third of the main size, with integer division. For
                // example, 36 gives 12 sp and 40 gives 13 sp.
                int text_size_head_widget = text_size_widget/3;
                // The clock and the weekday line use the main size; the date and event lines use
                // the smaller size.
                views.setTextViewTextSize(R.id.textclock, TypedValue.COMPLEX_UNIT_SP,    text_size_widget);
                views.setTextViewTextSize(R.id.text_month, TypedValue.COMPLEX_UNIT_SP,    text_size_widget);
                views.setTextViewTextSize(R.id.text_day, TypedValue.COMPLEX_UNIT_SP,   text_size_head_widget);
                views.setTextViewTextSize(R.id.text_week, TypedValue.COMPLEX_UNIT_SP,   text_size_head_widget);

                // All four text views share one color.
                views.setTextColor(R.id.textclock, text_color_widget);
                views.setTextColor(R.id.text_month, text_color_widget);
                views.setTextColor(R.id.text_day, text_color_widget);
                views.setTextColor(R.id.text_week, text_color_widget);
            }
            catch (Exception err){}

            //--- Show Events
            String eventString = "";
            try {
                InputStream is = context.getResources().openRawResource(R.raw.events);
                // Reads the whole raw file as one token. An empty file gives "", which makes the
                // JSONObject constructor throw, and the event line then stays blank.
                Scanner scanner = new Scanner(is).useDelimiter("\\A");
                String json = scanner.hasNext() ? scanner.next() : "";
                scanner.close();

                JSONObject jsonObject = new JSONObject(json);
                JSONArray eventsArray = jsonObject.getJSONArray("events");
                for (int i = 0; i < eventsArray.length(); i++) {
                    JSONObject event_date = eventsArray.getJSONObject(i);
                    int y = event_date.getInt("year");
                    int m = event_date.getInt("month");
                    int d = event_date.getInt("day");
                    String title = event_date.getString("title");
                    // getBoolean throws if an entry has no holiday flag, which ends the scan at
                    // that entry; a match found earlier is kept.
                    boolean isAlas = event_date.getBoolean("holiday");
                    // There is no break, so the last event matching today is shown, prefixed with
                    // "Event: ".
                    if (y == year && m == month && d == day) {
                        eventString = "Event: " + title;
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
