/*
 * Fills the calendar home-screen widget with today's Persian day number, month name and the title
 * of any holydayha JSON entry dated today. For each widget id it recomputes today into the
 * instance fields and builds RemoteViews for widget_calendar. It then attaches the MainActivity
 * tap target to the refresh view, fills the texts and pushes them with updateAppWidget. The fields
 * are overwritten on every pass, so after the loop they hold the last processed date.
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
import app.obbefen.cal.lib.CalendarTool
import app.obbefen.cal.lib.persiancalendar.core.PersianCalendarHandler
import app.obbefen.cal.lib.persiancalendar.core.models.PersianDate

import java.util.Scanner

import org.json.JSONException
import org.json.JSONObject

/**
 * Implementation of App Widget functionality.
 */
class AzanAppWidgetProvider_calendar : AppWidgetProvider() {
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
            // getToday runs only after a PersianCalendarHandler has been constructed from this
            // context.
            currentDate = PersianCalendarHandler.getToday()

            year = currentDate.year
            month = currentDate.month
            day = currentDate.day
            calendarTool = CalendarTool()
            calendarTool.setDate(year, month, day)
            val packageName = context.getPackageName()
            // Create an Intent to launch MainActivity when the widget area is clicked
            val views = RemoteViews(packageName, R.layout.widget_calendar)
            val intent = Intent(context, MainActivity::class.java)
            // Android 12 (S) and later reject a PendingIntent without a mutability flag, so
            // FLAG_IMMUTABLE is set only there.
            val pendingIntent: PendingIntent = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                // Every widget id uses request code 0 and an equal intent, so they all share one
                // PendingIntent, which FLAG_UPDATE_CURRENT updates in place.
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
            // text_day shows the unpadded day number, and text_month shows the name CalendarTool
            // gives for the Persian month.
            views.setTextViewText(R.id.text_month, CalendarTool.getMonthName(month))

            // These copies keep today's values reachable inside the loop, where the locals year,
            // month and day shadow the fields.
            val currentMonth: Int = month
            val currentDay: Int = day
            val currentYear: Int = year

            var eventTitle = ""

            try {
                val inputStream = context.resources.openRawResource(R.raw.holydayha)
                // The \\A delimiter returns the whole resource as a single token. An empty
                // resource yields "", which makes JSONObject throw JSONException.
                Scanner(inputStream).useDelimiter("\\A").let {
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

                        // Every entry is checked, so when several match today the last one in the
                        // array sets the title.
                        if (year == currentYear && month == currentMonth && day == currentDay) {
                            eventTitle = title
                        }
                    }
                }
            } catch (e: JSONException) {
                // A missing or wrongly typed key throws JSONException and ends the scan early,
                // keeping whatever title was matched before it.
                e.printStackTrace()
            }
            views.setTextViewText(R.id.text_week, eventTitle)

            // Update the widget
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
