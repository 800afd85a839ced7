/*
 * Fills the day's event widget: for each widget id it builds views from widget_event, makes a tap
 * on the refresh view open MainActivity, and writes a weekday and day-month header. It collects
 * holiday records from SimpleEvent for the stored date, its civil date and its Islamic date. It
 * also collects device calendar entries from ReadCalendar. Holiday records are split by their
 * important flag into two rows and device entries form a third, each joined with " | ". When all
 * sources are empty, only the no-event text shows. Each id's views are pushed with updateAppWidget
 * at the end of its loop pass.
 */
package app.obbefen.cal.service.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews

import app.obbefen.cal.MainActivity
import app.obbefen.cal.R
import app.obbefen.cal.lib.SimpleCalendar
import app.obbefen.cal.lib.SimpleCalendarString
import app.obbefen.cal.lib.simple_Code
import app.obbefen.cal.lib.calendar.CivilDate
import app.obbefen.cal.lib.calendar.IslamicDate
import app.obbefen.cal.lib.event.GoogleCalendar
import app.obbefen.cal.lib.event.ReadCalendar
import app.obbefen.cal.lib.holiday.CalendarRecord
import app.obbefen.cal.lib.holiday.SimpleEvent

import org.json.JSONException

class WidgetEvent : AppWidgetProvider() {



    override fun onUpdate(
        context: Context,
        appWidgetManager: AppWidgetManager,
        appWidgetIds: IntArray
    ) {

        // Each id gets freshly built views, and the date and event lookups run again for every id
        // rather than once for the batch.
        for (appWidgetId in appWidgetIds) {
            val views = RemoteViews(context.packageName, R.layout.widget_event)
            val intent = Intent(context, MainActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP
            intent.addCategory(Intent.CATEGORY_LAUNCHER)
            intent.action = Intent.ACTION_MAIN
            // Request code 0 with FLAG_UPDATE_CURRENT makes every widget share one PendingIntent
            // that is updated on each pass; FLAG_IMMUTABLE is needed for PendingIntents on Android
            // 12 and later unless mutability is declared.
            val refreshPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
            views.setOnClickPendingIntent(R.id.refresh, refreshPendingIntent)

            val storedCalendar = SimpleCalendar.getCurrentDate()
            val civilDate = CivilDate(storedCalendar)
            val islamicDate = IslamicDate(storedCalendar)
            val weekDay = SimpleCalendar.getWeekDay()
            val calendarList: MutableList<CalendarRecord> = ArrayList()
            // Each holiday source is matched by month and day in its own calendar: local events by
            // the stored date, civil events by its CivilDate conversion, and Islamic events by its
            // IslamicDate conversion.
            val eventList = SimpleEvent.getEvents(storedCalendar.month,storedCalendar.day,SimpleEvent.localEvents)
            val civilEventList = SimpleEvent.getEvents(civilDate.month,civilDate.day,SimpleEvent.civilEvents)
            val islamicEventList = SimpleEvent.getEvents(islamicDate.month,islamicDate.day,SimpleEvent.islamicEvents)
            val calendarEventList: MutableList<GoogleCalendar> = ArrayList()
            // A second CivilDate from the same stored date, used only for the device calendar
            // query.
            val headerDate = CivilDate(storedCalendar)
            try {
                headerDate.let {
                    // Device calendar entries are read only when simple_Code.canReadCalendar allows
                    // it; otherwise that list stays empty.
                    if (simple_Code.canReadCalendar(context)){
                        // readEvents receives the month one lower than CivilDate holds, and its
                        // results are ordered by their note field before being copied into
                        // calendarEventList.
                        val sortedEvents = ReadCalendar.readEvents(context, it.day, it.month - 1, it.year).sortedBy { event -> event.note }
                        for (event in sortedEvents) {
                            calendarEventList.add(event)
                        }
                    }
                }
            } catch (e: JSONException) {
                // Entries are copied only after readEvents and sorting succeed, so a JSONException
                // is logged and leaves the device-calendar row empty while the rest of the widget
                // still draws.
                e.printStackTrace()
            }
            // The merged order is local, then Islamic, then civil records, and the important/other
            // split below keeps that order within each row.
            calendarList.addAll(eventList)
            calendarList.addAll(islamicEventList)
            calendarList.addAll(civilEventList)

            views.setTextViewText(R.id.text_title_1, SimpleCalendarString.getWeekDayName(weekDay, context))
            views.setTextViewText(R.id.text_title_2, SimpleCalendarString.formatText(storedCalendar.day.toString() + " " + SimpleCalendarString.getMonthName(storedCalendar.month, context)))


            // The widget shows the no_event string without its "● " prefix.
            val emptyString = context.getString(R.string.no_event).replace("● ", "")
            views.setTextViewText(R.id.text_cal_empty, emptyString)

            // The empty state is chosen only when holiday records and device entries are both
            // absent; a single device entry is enough to show the event layout.
            if (calendarList.isEmpty() && calendarEventList.isEmpty()) {
                views.setViewVisibility(R.id.text_cal_empty, View.VISIBLE)
                views.setViewVisibility(R.id.layout_events, View.GONE)
            } else {
                views.setViewVisibility(R.id.text_cal_empty, View.GONE)
                views.setViewVisibility(R.id.layout_events, View.VISIBLE)
                // Two passes split the records by their important flag: important ones go to the
                // first text row and the rest to the second.
                val important = ArrayList<CalendarRecord>()
                for (i in calendarList) {
                    if (i.important) important.add(i)
                }
                val other = ArrayList<CalendarRecord>()
                for (i in calendarList) {
                    if (!i.important) other.add(i)
                }

                if (important.isNotEmpty()){
                    var importantString = ""
                    for (i in important){
                        val value = i.text
                        importantString = importantString + value + " | "
                    }
                    importantString = SimpleCalendarString.formatText(importantString)
                    // The separator is appended after every entry, so three characters are cut
                    // from the end. For texts A and B the joined string is "A | B | ", which
                    // becomes "A | B" when formatText keeps that ending.
                    importantString = importantString.substring(0, importantString.length - 3)
                    views.setTextViewText(R.id.text_cal_1, importantString)
                    views.setViewVisibility(R.id.text_cal_1, View.VISIBLE)
                }else{
                    // A row with no entries is set to GONE, so it takes no space and the remaining
                    // rows close up.
                    views.setViewVisibility(R.id.text_cal_1, View.GONE)
                }


                if (other.isNotEmpty()){
                    var otherString = ""
                    for (i in other){
                        val value = i.text
                        otherString = otherString + value + " | "
                    }
                    otherString = SimpleCalendarString.formatText(otherString)
                    otherString = otherString.substring(0, otherString.length - 3)
                    views.setTextViewText(R.id.text_cal_2, otherString)
                    views.setViewVisibility(R.id.text_cal_2, View.VISIBLE)
                }else{
                    views.setViewVisibility(R.id.text_cal_2, View.GONE)
                }

                if (calendarEventList.isNotEmpty()){
                    var calendarString = ""
                    for (i in calendarEventList){
                        // Device entries contribute their title, while holiday records contribute
                        // their text.
                        val value = i.title
                        calendarString = calendarString + value + " | "
                    }
                    calendarString = SimpleCalendarString.formatText(calendarString)
                    calendarString = calendarString.substring(0, calendarString.length - 3)
                    views.setTextViewText(R.id.text_cal_3, calendarString)
                    views.setViewVisibility(R.id.text_cal_3, View.VISIBLE)
                }else{
                    views.setViewVisibility(R.id.text_cal_3, View.GONE)
                }
            }



            // Until this call, none of the settings above reach the widget on screen.
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }

    }
}
