/*
 * Builds a plain-text description of one day in the Persian, civil and Islamic calendars and
 * passes it to simple_Code.shareText after SimpleCalendarString.formatText. Which constructor is
 * used fixes kind: the calendar-screen one yields SHARE_INFO, which appends the titles of events
 * found for each date, while the date-converter one yields SHARE_RESULT, which shares only the
 * three date lines. All values are captured at construction, and onClick reads the fragment's
 * context each time, so the fragment must still be attached when clicked.
 */
package listeners2

import android.view.View
import androidx.fragment.app.Fragment

import app.obbefen.cal.R
import app.obbefen.cal.lib.SimpleCalendarString
import app.obbefen.cal.lib.simple_Code
import app.obbefen.cal.lib.calendar.CivilDate
import app.obbefen.cal.lib.calendar.IslamicDate
import app.obbefen.cal.lib.calendar.PersianDate
import app.obbefen.cal.lib.holiday.CalendarRecord
import app.obbefen.cal.lib.holiday.SimpleEvent
import app.obbefen.cal.ui.home.calendar.CalendarFragment
import app.obbefen.cal.ui.home.tools.date_converter.DateConverterFragment

// Shares the date together with its events
const val SHARE_INFO = 0

// Shares a date converter result
const val SHARE_RESULT = 1

class ShareListener : View.OnClickListener {

    /**
     * Set only by the constructors and never changed; it chooses the branch in onClick.
     */
    private val kind: Int
    private val fragment: Fragment
    private val persianDate: PersianDate
    private val civilDate: CivilDate
    private val islamicDate: IslamicDate
    private val weekDay: Int

    constructor(
        fragment: CalendarFragment, persianDate: PersianDate,
        civilDate: CivilDate, islamicDate: IslamicDate, weekDay: Int
    ) {
        this.kind = SHARE_INFO
        this.fragment = fragment
        this.persianDate = persianDate
        this.civilDate = civilDate
        this.islamicDate = islamicDate
        this.weekDay = weekDay
    }

    /**
     * Takes weekDay first, unlike the other constructor; overload resolution relies on the
     * fragment's type.
     */
    constructor(
        fragment: DateConverterFragment,
        weekDay: Int, persianDate: PersianDate, civilDate: CivilDate, islamicDate: IslamicDate
    ) {
        this.kind = SHARE_RESULT
        this.fragment = fragment
        this.persianDate = persianDate
        this.civilDate = civilDate
        this.islamicDate = islamicDate
        this.weekDay = weekDay
    }

    override fun onClick(v: View?) {

        // Joins the three date lines with newlines; used only by the SHARE_RESULT branch.
        fun sendData(persian: String, civil: String, islamic: String) {
            with(fragment.requireContext()) {
                simple_Code.shareText(
                    this, getString(R.string.share), SimpleCalendarString.formatText(persian + "\n" + civil + "\n" + islamic)
                )
            }
        }

        when (kind) {
            SHARE_INFO -> {

                val calendarRecords: MutableList<CalendarRecord> = mutableListOf()

                val persianEvents = SimpleEvent.persianEvents
                // No year is passed, so the lookup depends only on month and day.
                val persian = SimpleEvent.findEvents(
                    fragment.requireContext(),
                    persianDate.month, persianDate.day, persianEvents
                )

                val civilEvents = SimpleEvent.civilEvents
                val civil = SimpleEvent.findEvents(fragment.requireContext(), civilDate.month, civilDate.day, civilEvents)
                val islamicEvents = SimpleEvent.islamicEvents
                val islamic =
                    SimpleEvent.findEvents(fragment.requireContext(), islamicDate.month, islamicDate.day, islamicEvents)


                // Titles end up ordered Persian, Islamic, civil, which differs from the lookup
                // order above.
                calendarRecords.apply {
                    addAll(persian)
                    addAll(islamic)
                    addAll(civil)
                }

                // Each title is followed by its own newline with no extra separator, so titles A
                // and B give "A\nB\n".
                val eventString: String = if (calendarRecords.isNotEmpty()) {
                    calendarRecords.joinToString(separator = "") { it.title + '\n' }
                } else {
                    ""
                }

                val weekDayName = SimpleCalendarString.weekDayName(weekDay, fragment.requireContext())

                // Only the Persian line carries the weekday name; the other two lines are just
                // day, month name and year.
                val persianDateString = weekDayName + ", " +
                        persianDate.day.toString() + " " +
                        SimpleCalendarString.persianMonthName(persianDate.month, fragment.requireContext()) +
                        " " + persianDate.year.toString()

                val civilDateString = civilDate.day.toString() + " " +
                        SimpleCalendarString.civilMonthName(civilDate.month, fragment.requireContext()) +
                        " " + civilDate.year.toString()

                val islamicDateString = islamicDate.day.toString() + " " +
                        SimpleCalendarString.islamicMonthName(islamicDate.month, fragment.requireContext()) +
                        " " + islamicDate.year.toString()

                // A blank line separates the dates from the events; with no events the text ends
                // in that blank line.
                val info = persianDateString + "\n" +
                        civilDateString + "\n" +
                        islamicDateString + "\n\n" +
                        eventString

                simple_Code.shareText(
                    fragment.requireContext(),
                    fragment.requireContext().getString(R.string.share),
                    SimpleCalendarString.formatText(info)
                )
            }
            SHARE_RESULT -> {
                val weekDayName = SimpleCalendarString.weekDayName(weekDay, fragment.requireContext())

                // Same line layout as SHARE_INFO; the Int values join the string through string
                // conversion without an explicit toString.
                val persianDateString =
                    weekDayName + ", " + persianDate.day + " " + SimpleCalendarString.persianMonthName(persianDate.month, fragment.requireContext()) + " " + persianDate.year

                val civilDateString =
                    civilDate.day.toString() + " " + SimpleCalendarString.civilMonthName(civilDate.month, fragment.requireContext()) + " " + civilDate.year.toString()

                val islamicDateString =
                    islamicDate.day.toString() + " " + SimpleCalendarString.islamicMonthName(islamicDate.month, fragment.requireContext()) + " " + islamicDate.year.toString()
                // No event lookup here, so the shared text is exactly three lines.
                sendData(persianDateString, civilDateString, islamicDateString)
            }
        }
    }
}
