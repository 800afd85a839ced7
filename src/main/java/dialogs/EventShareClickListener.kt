package dialogs

import android.view.View
import app.obbefen.cal.R
import app.obbefen.cal.lib.SimpleCalendar
import app.obbefen.cal.lib.SimpleCalendarString
import app.obbefen.cal.lib.simple_Code
import app.obbefen.cal.lib.calendar.CivilDate
import app.obbefen.cal.lib.calendar.IslamicDate
import app.obbefen.cal.lib.calendar.PersianDate
import app.obbefen.cal.lib.holiday.CalendarRecord
import app.obbefen.cal.ui.home.event.EventFragment

/**
 * Kind 2: the events tab's share button; shares the day in the three calendars followed by the
 * titles of its holidays.
 */
class EventShareClickListener(
    val civilDate: CivilDate,
    val records: ArrayList<CalendarRecord>,
    val fragment: EventFragment,
    val persianDate: PersianDate,
    val islamicDate: IslamicDate,
    val kind: Int,
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            2 -> {
                val context = fragment.requireContext()
                val weekDayName = SimpleCalendarString.weekDayName(SimpleCalendar.dayOfWeek(civilDate), context)
                val persianLine = weekDayName + ", " + persianDate.day + " " +
                        SimpleCalendarString.persianMonthName(persianDate.month, context) + " " + persianDate.year
                val civilLine = civilDate.day.toString() + " " +
                        SimpleCalendarString.civilMonthName(civilDate.month, context) + " " + civilDate.year
                val islamicLine = islamicDate.day.toString() + " " +
                        SimpleCalendarString.islamicMonthName(islamicDate.month, context) + " " + islamicDate.year
                val events = records.joinToString(separator = "") { it.title + '\n' }
                val text = persianLine + "\n" + civilLine + "\n" + islamicLine + "\n\n" + events
                simple_Code.shareText(context, context.getString(R.string.share), SimpleCalendarString.formatText(text))
            }
        }
    }
}
