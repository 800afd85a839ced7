/*
 * Draws the month-view widget for today's Persian month. For each instance it fills a header with
 * the month name and year and lays the month's days onto a 49-cell grid whose first row holds
 * weekday names. It then colors each day cell. The colors come from two lists built before the
 * grid is drawn: events holds Persian, Islamic and civil calendar events keyed by Persian day, and
 * googleEvents holds entries read from the device calendar. Tapping the refresh view opens
 * MainActivity, and updateAppWidget replaces the whole widget view.
 */
package app.obbefen.cal.service.widget

import android.app.PendingIntent
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProvider
import android.content.Context
import android.content.Intent
import android.util.TypedValue
import android.view.View
import android.widget.RemoteViews
import androidx.core.text.HtmlCompat
import app.obbefen.cal.MainActivity
import app.obbefen.cal.R
import app.obbefen.cal.lib.SimpleCalendar
import app.obbefen.cal.lib.SimpleCalendarString
import app.obbefen.cal.lib.simple_Code
import app.obbefen.cal.lib.calendar.CivilDate
import app.obbefen.cal.lib.calendar.IslamicDate
import app.obbefen.cal.lib.calendar.PersianDate
import app.obbefen.cal.lib.event.ReadCalendar
import app.obbefen.cal.lib.holiday.EventType
import app.obbefen.cal.lib.holiday.SimpleEvent
import org.json.JSONException

class WidgetCalendar : AppWidgetProvider() {
    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        for (appWidgetId in appWidgetIds) {
            val views = RemoteViews(context.packageName, R.layout.widget_calendar)

            // Every instance, and the clock widget too, builds this same intent with request code
            // 0, so they share one PendingIntent that FLAG_UPDATE_CURRENT refreshes rather than
            // duplicates.
            val defaultInt = Intent(context, MainActivity::class.java)
            defaultInt.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)
            defaultInt.addCategory(Intent.CATEGORY_LAUNCHER)
            defaultInt.action = Intent.ACTION_MAIN
            views.setOnClickPendingIntent(
                R.id.refresh, PendingIntent.getActivity(
                    context, 0, defaultInt, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )

            val simpleCalendar = SimpleCalendar.today()
            val month = simpleCalendar.month
            val year = simpleCalendar.year
            views.setTextViewText(
                R.id.text_cal_1,
                SimpleCalendarString.toPersianDigits(SimpleCalendarString.monthName(month, context) + " " + year)
            )

            // These are 49 view ids for a 7-by-7 grid; ids[i] lines up with days[i] below, and
            // cells 0 to 6 form the weekday header.
            val ids = intArrayOf(
                R.id.txt_0,
                R.id.txt_1,
                R.id.txt_2,
                R.id.txt_3,
                R.id.txt_4,
                R.id.txt_5,
                R.id.txt_6,
                R.id.txt_7,
                R.id.txt_8,
                R.id.txt_9,
                R.id.txt_10,
                R.id.txt_11,
                R.id.txt_12,
                R.id.txt_13,
                R.id.txt_14,
                R.id.txt_15,
                R.id.txt_16,
                R.id.txt_17,
                R.id.txt_18,
                R.id.txt_19,
                R.id.txt_20,
                R.id.txt_21,
                R.id.txt_22,
                R.id.txt_23,
                R.id.txt_24,
                R.id.txt_25,
                R.id.txt_26,
                R.id.txt_27,
                R.id.txt_28,
                R.id.txt_29,
                R.id.txt_30,
                R.id.txt_31,
                R.id.txt_32,
                R.id.txt_33,
                R.id.txt_34,
                R.id.txt_35,
                R.id.txt_36,
                R.id.txt_37,
                R.id.txt_38,
                R.id.txt_39,
                R.id.txt_40,
                R.id.txt_41,
                R.id.txt_42,
                R.id.txt_43,
                R.id.txt_44,
                R.id.txt_45,
                R.id.txt_46,
                R.id.txt_47,
                R.id.txt_48
            )

            // Month index counted from the start of 1300, e.g. year 1403, month 7 gives
            // (103 * 12) + 7 - 1 = 1242.
            val pos = (year - 1300) * 12 + month - 1
            // The first weekday is found through the civil date of the month's first day. The loop
            // below treats a 0 in days as an empty cell and never reads the first seven entries as
            // days.
            val startDay = SimpleCalendar.firstWeekday(CivilDate(PersianDate(year, month, 1)))
            val days = SimpleCalendar.monthGrid(pos, year, startDay)
            SimpleCalendar.markHolidays(days, year = year, month = month)

            val events = mutableListOf<SimpleEvent.itemHoliday>()
            // Events whose type equals cc are skipped in all three event loops, so cc selects
            // which country-specific set is left out.
            val cc = if (simple_Code.isIran()) EventType.Iran else EventType.Afghanistan
            try {
                // Persian events already carry a Persian month and day, so they are matched on
                // month alone and keep their own day; if reading throws JSONException, entries
                // added before the throw remain.
                SimpleEvent.persianEvents.forEach {
                    if (it.month == month && it.type != cc) {
                        events.add(SimpleEvent.itemHoliday(it.month, it.day, it.isHoliday))
                    }
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }

            val googleEvents = mutableListOf<SimpleEvent.itemHoliday>()

            // Islamic and civil events need each real day converted first, so zero padding entries
            // are skipped. Matches are stored under the Persian day, so the cell loop can find
            // them by day number alone. For example, if Persian day 12 converts to a civil date
            // that has an event, an entry for day 12 is added.
            for (day in days) {
                if (day > 0) {
                    val pd = PersianDate(year, month, day)
                    val newEvent = mutableListOf<SimpleEvent.itemHoliday>()
                    val c = CivilDate(pd)
                    val ce = IslamicDate(pd)
                    try {
                        SimpleEvent.islamicEvents.forEach {
                            if (it.month == ce.month && it.day == ce.day && it.type != cc) newEvent.add(
                                SimpleEvent.itemHoliday(month, day, it.isHoliday)
                            )
                        }
                        SimpleEvent.civilEvents.forEach {
                            if (it.month == c.month && it.day == c.day && it.type != cc) newEvent.add(
                                SimpleEvent.itemHoliday(month, day, it.isHoliday)
                            )
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    events.addAll(newEvent)

                    val eventGoogle = mutableListOf<SimpleEvent.itemHoliday>()
                    val calendar = CivilDate(pd)
                    // Device events are read only when isCalendarAllowed returns true, and each
                    // one adds an entry for this day. Only JSONException is caught, so any other
                    // exception from reading the calendar leaves onUpdate.
                    try {
                        if (simple_Code.isCalendarAllowed(context)) {
                            // ReadCalendar expects a zero-based month
                            val readCalendar = ReadCalendar.getEventsOnDate(
                                context, calendar.day, calendar.month - 1, calendar.year
                            )
                            readCalendar.sortedBy { it.note }.forEach {
                                eventGoogle.add(SimpleEvent.itemHoliday(month, day, true))
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    googleEvents.addAll(eventGoogle)

                }
            }

            // Any index past the end of days is hidden, so a shorter grid leaves its trailing
            // cells blank.
            for (i in 0..48) {
                val txt = ids[i]
                if (i >= days.size) {
                    views.setViewVisibility(txt, View.INVISIBLE)
                } else {
                    // The first row of the grid holds the weekday names
                    if (i < 7) {
                        // Header cells take names from day_name_short_fa by column 0 to 6, so that
                        // array needs at least seven entries.
                        val dayName = context.resources.getStringArray(R.array.day_name_short_fa)[i]
                        views.setTextViewText(txt, dayName)
                        views.setTextViewTextSize(txt, TypedValue.COMPLEX_UNIT_DIP, 12f)
                    } else {
                        val day = days[i]
                        if (day == 0) {
                            views.setViewVisibility(txt, View.INVISIBLE)
                        } else {
                            views.setViewVisibility(txt, View.VISIBLE)
                            views.setTextViewText(txt, SimpleCalendarString.toPersianDigits(day.toString()))
                            views.setTextColor(txt, context.getColor(R.color.onSurfaceVariant))

                            // Matching by day number alone works because every entry in events
                            // belongs to this month.
                            val isHoliday = events.any { it.day == day && it.isHoliday }
                            val isGoogleEvent = googleEvents.any { it.day == day }

                            // Comparing day numbers is enough here because the grid always shows
                            // today's month.
                            if (SimpleCalendar.today().day == day) {
                                val text = "<u>" + SimpleCalendarString.toPersianDigits(day.toString()) + "</u>"
                                views.setTextViewText(txt, HtmlCompat.fromHtml(text, HtmlCompat.FROM_HTML_MODE_LEGACY))
                            }

                            // Colors apply in rising priority: default, then tertiary for a device
                            // event, then error for a weekend or holiday. So a holiday that also
                            // has a device event shows the error color. weekendDays is checked
                            // against the 1-based cell index i + 1, not the day number.
                            if (isGoogleEvent) views.setTextColor(txt, context.getColor(R.color.tertiary))
                            if (SimpleCalendar.weekendDays.contains(i + 1) or isHoliday)
                                views.setTextColor(txt, context.getColor(R.color.error))

                            views.setTextViewTextSize(txt, TypedValue.COMPLEX_UNIT_DIP, 16f)
                        }
                    }
                }
            }
            appWidgetManager.updateAppWidget(appWidgetId, views)
        }
    }
}
