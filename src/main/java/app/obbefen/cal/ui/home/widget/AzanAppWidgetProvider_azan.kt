/*
 * Fills the prayer-time home-screen widget for today's Persian date. It shows the day number, the
 * month name, five formatted prayer times and the title of any entry in the holydayha raw JSON
 * dated today. onUpdate repeats the whole computation for each widget id and writes into the
 * instance fields year, month, day, currentDate and calendarTool, so after the loop those fields
 * hold the last processed date. A tap on the refresh view opens MainActivity. Each pass ends with
 * updateAppWidget, which pushes the finished RemoteViews to that one widget.
 */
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
import app.obbefen.cal.lib.Azan_Time
import app.obbefen.cal.lib.CalendarTool
import app.obbefen.cal.lib.ConvertTime
import app.obbefen.cal.lib.persiancalendar.core.PersianCalendarHandler
import app.obbefen.cal.lib.persiancalendar.core.models.PersianDate
import app.obbefen.cal.lib.persiancalendar.helpers.DateConverter

import java.util.Scanner

import org.json.JSONException
import org.json.JSONObject

/**
 * Implementation of App Widget functionality.
 */
class AzanAppWidgetProvider_azan : AppWidgetProvider() {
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
            // getToday is called only after a PersianCalendarHandler has been built from this
            // context.
            currentDate = PersianCalendarHandler.getToday()

            year = currentDate.year
            month = currentDate.month
            day = currentDate.day
            calendarTool = CalendarTool()
            calendarTool.setDate(year, month, day)

            val gregorianYear = DateConverter.toGregorianYear(year, month, day)
            val gregorianMonth = DateConverter.toGregorianMonth(year, month, day)
            val gregorianDay = DateConverter.toGregorianDay(year, month, day)
            val packageName = context.getPackageName()
            // Create an Intent to launch MainActivity when the widget area is clicked
            val views = RemoteViews(packageName, R.layout.widget_azan)
            val intent = Intent(context, MainActivity::class.java)
            // From Android 12 (S) a PendingIntent must declare mutability, so FLAG_IMMUTABLE is
            // added only there.
            val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Request code 0 and the same intent are used for every widget id, so all
                // instances share one PendingIntent, and FLAG_UPDATE_CURRENT refreshes it rather
                // than creating another.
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
            views.setTextViewText(R.id.text_day, "${day}")
            views.setTextViewText(R.id.text_month, CalendarTool.getMonthName(month))
            ConvertTime()
            // The five times come from getAzanTime with first arguments 0, 2, 3, 4 and 5; each
            // uses a fresh Azan_Time and is formatted by ConvertTime.formatTime.
            views.setTextViewText(R.id.text_azan_1, ConvertTime.formatTime(Azan_Time().getAzanTime(0, 0)))
            ConvertTime()
            views.setTextViewText(R.id.text_azan_2, ConvertTime.formatTime(Azan_Time().getAzanTime(2, 0)))
            ConvertTime()
            views.setTextViewText(R.id.text_azan_3, ConvertTime.formatTime(Azan_Time().getAzanTime(3, 0)))
            ConvertTime()
            views.setTextViewText(R.id.text_azan_4, ConvertTime.formatTime(Azan_Time().getAzanTime(4, 0)))
            ConvertTime()
            views.setTextViewText(R.id.text_azan_5, ConvertTime.formatTime(Azan_Time().getAzanTime(5, 0)))

            // These copies are needed because the loop below declares locals named year, month and
            // day that shadow the fields.
            val currentMonth: Int = month
            val currentDay: Int = day
            val currentYear: Int = year

            var eventTitle = ""

            try {
                val inputStream = context.resources.openRawResource(R.raw.holydayha)
                // The \\A delimiter matches only at the start of input, so next returns the whole
                // file as one token, and use closes the scanner afterwards. An empty file gives
                // "", which JSONObject rejects with JSONException.
                Scanner(inputStream).useDelimiter("\\A").use {
                    val json = if (it.hasNext()) it.next() else ""

                    val rootObject = JSONObject(json)
                    val eventsArray = rootObject.getJSONArray("events")
                    val eventCount = eventsArray.length()

                    for (i in 0 until eventCount) {
                        val eventObject = eventsArray.getJSONObject(i)
                        val year = eventObject.getInt("year")
                        val month = eventObject.getInt("month")
                        val day = eventObject.getInt("day")
                        val title = eventObject.getString("title")
                        val holiday = eventObject.getBoolean("holiday")

                        // Matching runs to the end of the array, so if two entries share today's
                        // date the later one wins.
                        if (year == currentYear && month == currentMonth && day == currentDay) {
                            eventTitle = title
                        }
                    }
                }
            } catch (e: JSONException) {
                // A missing or mistyped key also throws JSONException and stops the scan. Any
                // title already found is kept; otherwise text_week is blank.
                e.printStackTrace()
            }
            views.setTextViewText(R.id.text_week, eventTitle)

            // Update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
