/*
 * Fills a two-line date widget for each instance. The first line shows today's Persian weekday,
 * day and month name. The second shows the civil day and month, then the Islamic day and month.
 * All digits are converted to Persian, and a tap on the refresh view opens MainActivity.
 */
package app.obbefen.cal.service.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.widget.RemoteViews
import app.obbefen.cal.MainActivity
import app.obbefen.cal.R
import app.obbefen.cal.lib.SimpleCalendar
import app.obbefen.cal.lib.SimpleCalendarString
import app.obbefen.cal.lib.calendar.IslamicDate

class WidgetClock : AppWidgetProvider() {

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            val views = RemoteViews(context.packageName, R.layout.widget_clock)

            // This is built exactly as in the calendar widget, so both widgets share one launch
            // PendingIntent with request code 0.
            val defaultInt = Intent(context, MainActivity::class.java)
            defaultInt.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            defaultInt.addCategory(Intent.CATEGORY_LAUNCHER)
            defaultInt.action = Intent.ACTION_MAIN
            views.setOnClickPendingIntent(
                R.id.refresh, PendingIntent.getActivity(
                    context, 0, defaultInt, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )

            val persianToday = SimpleCalendar.today()
            val civilToday = SimpleCalendar.civilToday()
            val islamicToday = IslamicDate(SimpleCalendar.civilToday())
            val weekday = SimpleCalendar.dayOfWeek()
            // Years are left out of all three texts, which show only day numbers and month names.
            val persianText = SimpleCalendarString.weekdayName(weekday,context) + " " + persianToday.day + " " + SimpleCalendarString.monthName(persianToday.month,context)
            val civilText = civilToday.day.toString() + " " + SimpleCalendarString.civilMonthName(civilToday.month,context)
            val islamicText = islamicToday.day.toString() + " " + SimpleCalendarString.islamicMonthName(islamicToday.month,context)
            views.setTextViewText(R.id.text_cal_1, SimpleCalendarString.toPersianDigits(persianText))
            // The civil and Islamic parts are joined as "civil, islamic" before their digits are
            // converted.
            views.setTextViewText(R.id.text_cal_2, SimpleCalendarString.toPersianDigits("$civilText, $islamicText"))

            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
