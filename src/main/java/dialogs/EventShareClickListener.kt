/*
 * One listener type serves two unrelated buttons, switched on kind. The secondary constructor
 * builds the kind-0 listener around four views and leaves every other field null. The primary
 * constructor, called with the dates, the records and the fragment, builds the kind-2 listener.
 * Kind 0 hides the first view, makes the other three fully opaque and resumes the shared download
 * by its stored id. Kind 2 assembles a multi-line text from the three dates and the records and
 * hands it to the share helper.
 */
package dialogs

import android.content.Context
import android.view.View
import android.widget.TextView
import app.obbefen.cal.R
import app.obbefen.cal.lib.SimpleCalendar
import app.obbefen.cal.lib.SimpleCalendarString
import app.obbefen.cal.lib.simple_Code
import app.obbefen.cal.lib.calendar.CivilDate
import app.obbefen.cal.lib.calendar.IslamicDate
import app.obbefen.cal.lib.calendar.PersianDate
import app.obbefen.cal.lib.holiday.CalendarRecord
import app.obbefen.cal.ui.adab.simpleDownloader
import app.obbefen.cal.ui.home.event.EventFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.LinearProgressIndicator

/**
 * Kind 0: the download dialog's retry button; shows the progress again and resumes the download.
 * Kind 2: the events tab's share button; shares the day in the three calendars followed by the
 * titles of its holidays.
 */
class EventShareClickListener(
    val civilDate: CivilDate?,
    val records: ArrayList<CalendarRecord>?,
    val fragment: EventFragment?,
    val persianDate: PersianDate?,
    val islamicDate: IslamicDate?,
    val kind: Int,
) : View.OnClickListener {
    /**
     * Filled only by the secondary constructor, in the order button, progress, percent, bytes; the
     * kind-0 branch treats index 0 as the button and the rest as progress views.
     */
    private var retryViews: List<View> = emptyList()

    constructor(context: Context, button: MaterialButton, progress: LinearProgressIndicator, percent: TextView, bytes: TextView) :
        this(null, null, null, null, null, 0) {
        retryViews = listOf(button, progress, percent, bytes)
    }

    override fun onClick(v: View?) {
        // A kind other than 0 or 2 does nothing.
        when (kind) {
            0 -> {
                retryViews[0].visibility = View.GONE
                // drop(1) skips the button at index 0, so only the progress bar and its two labels
                // return to alpha 1.
                retryViews.drop(1).forEach { it.alpha = 1f }
                simpleDownloader.evtaDor.resume(simpleDownloader.downloadId)
            }
            2 -> {
                // These assertions require a kind-2 listener to have every nullable argument set;
                // a null one throws before anything is shared.
                val fragment = fragment!!
                val civilDate = civilDate!!
                val persianDate = persianDate!!
                val islamicDate = islamicDate!!
                val records = records!!
                val context = fragment.requireContext()
                val weekDayName = SimpleCalendarString.weekDayName(SimpleCalendar.dayOfWeek(civilDate), context)
                // Only the Persian line carries the weekday, e.g. "<weekday>, 5 <month> 1402"; the
                // other two lines start with the day number.
                val persianLine = weekDayName + ", " + persianDate.day + " " +
                        SimpleCalendarString.persianMonthName(persianDate.month, context) + " " + persianDate.year
                val civilLine = civilDate.day.toString() + " " +
                        SimpleCalendarString.civilMonthName(civilDate.month, context) + " " + civilDate.year
                val islamicLine = islamicDate.day.toString() + " " +
                        SimpleCalendarString.islamicMonthName(islamicDate.month, context) + " " + islamicDate.year
                // Each title carries its own trailing newline, so an empty list leaves the text
                // ending in the blank line after the Islamic date.
                val events = records.joinToString(separator = "") { it.title + '\n' }
                val text = persianLine + "\n" + civilLine + "\n" + islamicLine + "\n\n" + events
                simple_Code.shareText(context, context.getString(R.string.share), SimpleCalendarString.formatText(text))
            }
        }
    }
}
