/*
 * Fills the clock home-screen widget with today's Persian day number, a short month label and the
 * weekday name from CalendarTool. Every widget id gets the same content, and tapping a widget
 * opens ZiroActivity.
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

/*
 * Implementation of App Widget functionality.
 */
public class AzanAppWidgetProvider_clock extends AppWidgetProvider {

    public int year;
    public int month;
    public int day;

    public CalendarTool calendarTool;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // Each widget id gets the same freshly read date; an empty id array updates nothing.
        for (int appWidgetId : appWidgetIds) {
            final PersianCalendarHandler pcalendar = new PersianCalendarHandler(context);
            final PersianDate today = PersianCalendarHandler.getToday();
            year  = today.year;
            month = today.month;
            day  = today.day;
            calendarTool = new CalendarTool();
            calendarTool.setDate(year, month, day);

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_clock);

            Intent clckIntent = new Intent(context, ZiroActivity.class);
            PendingIntent Pintent = PendingIntent.getActivity(context, 0, clckIntent, PendingIntent.FLAG_IMMUTABLE);
            views.setOnClickPendingIntent(R.id.refresh, Pintent);

            views.setTextViewText(R.id.text_day, String.valueOf(day));


           // Labels are indexed from 0, while Persian months run from 1 to 12.
           String[] month_list={
             "Farv",
             "Ordi",
             "Khor",
             "Tir",
             "Mor",
             "Shah",
             "Mehr",
             "Aban",
             "Azar",
             "Day",
             "Bahm",
             "Esf",
            };

            // month - 1 turns month 1 into index 0 and month 12 into index 11. A month outside 1
            // to 12 throws ArrayIndexOutOfBoundsException.
            views.setTextViewText(R.id.text_month, month_list[month-1]);
            // The weekday comes from the CalendarTool set to today just above.
            views.setTextViewText(R.id.text_week, calendarTool.getWeekDayName());

            // Pushes the finished views to this instance.
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }



}
