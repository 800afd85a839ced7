/*
 * Fills the clock widget with today's date in three forms and, when enabled, a line of five prayer
 * times. For each widget id, onUpdate recomputes today and uses DateConverter to derive the
 * Gregorian year and month from the Persian date. It optionally fills text_azan, then builds a
 * two-line text_day. That text uses CalendarTool's weekday, day and month, plus the Persian day
 * and the Gregorian year in Persian digits. toPersianDigits is used only for that second line.
 */
package app.obbefen.cal.ui.home.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.os.Build
import android.view.View
import android.widget.RemoteViews

import app.obbefen.cal.MainActivity
import app.obbefen.cal.R
import app.obbefen.cal.lib.Azan_Time
import app.obbefen.cal.lib.CalendarTool
import app.obbefen.cal.lib.ConvertTime
import app.obbefen.cal.lib.persiancalendar.core.PersianCalendarHandler
import app.obbefen.cal.lib.persiancalendar.core.models.PersianDate
import app.obbefen.cal.lib.persiancalendar.helpers.DateConverter
import app.obbefen.cal.lib.simplePrefs

/**
 * Implementation of App Widget functionality.
 */
class AzanAppWidgetProvider_clock_new : AppWidgetProvider() {
    /**
     * Replaces each ASCII digit with its Persian counterpart and leaves other characters alone, so
     * "1403" becomes "۱۴۰۳". The order of the replace calls does not matter because no replacement
     * produces an ASCII digit.
     */
    private fun toPersianDigits(input: String): String {
        return input
            .replace("0", "۰")
            .replace("1", "۱")
            .replace("2", "۲")
            .replace("3", "۳")
            .replace("4", "۴")
            .replace("5", "۵")
            .replace("6", "۶")
            .replace("7", "۷")
            .replace("8", "۸")
            .replace("9", "۹")
    }

    lateinit var currentDate: PersianDate
    var year: Int = 0
    var month: Int = 0
    var day: Int = 0
    var gregorianYear = 0
    var gregorianMonth = 0
    lateinit var calendarTool: CalendarTool

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        // There may be multiple widgets active, so update all of them
        for (appWidgetId in appWidgetIds) {
            // Get today's date
            PersianCalendarHandler(context)
            currentDate = PersianCalendarHandler.getToday()

            year = currentDate.year
            month = currentDate.month
            day = currentDate.day
            calendarTool = CalendarTool()
            calendarTool.setDate(year, month, day)
            // Create an Intent to launch MainActivity when the widget area is clicked
            val views = RemoteViews(context.packageName, R.layout.widget_clock_new)
            val intent = Intent(context, MainActivity::class.java)
            // All widget ids share one PendingIntent, since request code 0 and the intent are the
            // same each time. FLAG_IMMUTABLE is added only from Android 12, where a mutability
            // flag is required.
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

            // Update widget texts
            gregorianYear = DateConverter.toGregorianYear(year, month, day)
            gregorianMonth = DateConverter.toGregorianMonth(year, month, day)
            val gregorianDayDate = DateConverter.toGregorianDay(year, month, day)

            // The line of times is filled only when the "location" preference is true. Otherwise
            // text_azan is neither written nor made visible here, so it keeps the settings from
            // the layout.
            val location_options = simplePrefs.getBoolean("location",false)
            if (location_options) {
                // Update widget text
                ConvertTime()
                val azan1 = ConvertTime.formatTime(Azan_Time().getAzanTime(0, 0))
                ConvertTime()
                val azan2 = ConvertTime.formatTime(Azan_Time().getAzanTime(2, 0))
                ConvertTime()
                val azan3 = ConvertTime.formatTime(Azan_Time().getAzanTime(3, 0))
                ConvertTime()
                val azan4 = ConvertTime.formatTime(Azan_Time().getAzanTime(4, 0))
                ConvertTime()
                val azan5 = ConvertTime.formatTime(Azan_Time().getAzanTime(5, 0))
                // The times are joined with " | " in the order of their first arguments 0, 2, 3, 4
                // and 5.
                views.setTextViewText(R.id.text_azan, "$azan1 | $azan2 | $azan3 | $azan4 | $azan5")
                views.setViewVisibility(R.id.text_azan, View.VISIBLE)
            }


            var dayText = day.toString()
            var fullYearText = gregorianYear.toString()
            try {
                dayText = toPersianDigits(dayText)
                fullYearText = toPersianDigits(fullYearText)
            } catch (e: Exception) {
            }

            val weekDaysEN = arrayOf("Monday","Tuesday","Wednesday","Thursday","Friday","Saturday","Sunday")
            // For any non-negative weekDay the modulo keeps the index within 0..6, and index 0
            // maps to Monday, so a weekDay of 7 also shows Monday.
            val weekDayIndex = (calendarTool.weekDay % 7)
            val weekDay = weekDaysEN[weekDayIndex]
            val currentDay: Int = calendarTool.day
            val currentMonth: String = CalendarTool.getMonthNameFull(calendarTool.month)
            val currentMonthShort: String? = CalendarTool.getMonthName(month)
            // The first line holds the weekday, CalendarTool's day and its full month name. The
            // second line holds the Persian day in Persian digits, the short Persian month name
            // and an Arabic comma, then the Gregorian year in Persian digits and the Gregorian
            // month name; Persian day 9 appears there as "۹".
            views.setTextViewText(R.id.text_day, "$weekDay, $currentDay $currentMonth\n$dayText $currentMonthShort، $fullYearText ${
                CalendarTool.getGregorianMonthName(gregorianMonth)}")
            // Update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
