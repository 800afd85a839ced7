package app.obbefen.cal.ui.home.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Build
import android.widget.RemoteViews

import app.obbefen.cal.MainActivity
import app.obbefen.cal.R
import app.obbefen.cal.lib.CalendarTool
import app.obbefen.cal.lib.persiancalendar.core.PersianCalendarHandler
import app.obbefen.cal.lib.persiancalendar.core.models.PersianDate

/**
 * Implementation of App Widget functionality.
 */
class AzanAppWidgetProvider_clock : AppWidgetProvider() {
    lateinit var currentDate: PersianDate
    var year: Int = 0
    var month: Int = 0
    var day: Int = 0
    lateinit var calendarTool: CalendarTool

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            // Get today's date
            PersianCalendarHandler(context)
            // The date is fetched per widget id, so every instance displays the same day.
            currentDate = PersianCalendarHandler.getToday()

            year = currentDate.year
            month = currentDate.month
            day = currentDate.day
            calendarTool = CalendarTool()
            calendarTool.setDate(year, month, day)
            // Create an Intent to launch MainActivity when the widget area is clicked
            val views = RemoteViews(context.packageName, R.layout.widget_clock)
            val intent = Intent(context, MainActivity::class.java)
            // FLAG_IMMUTABLE is only needed from Android 12 (S), where a mutability flag is
            // mandatory.
            val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                PendingIntent.getActivity(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            } else {
                PendingIntent.getActivity(
                    context,
                    0,
                    intent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

            // Attach an on-click listener to the widget
            views.setOnClickPendingIntent(R.id.refresh, pendingIntent)

            // Update widget text

            val monthsPersian = arrayOf("Farv","Ordi","Khor",
                "Tir","Mor","Shah","Mehr","Aban","Azar",
                "Day","Bahm","Esf")
            // For day 9 in month 7 the text is "9 Mehr".
            views.setTextViewText(R.id.text_day, "${day} ${monthsPersian[month-1]}")


            // Update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
