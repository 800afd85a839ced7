/*
 * Builds one month's day grid for the Persian-calendar month picked by the "position" argument,
 * and fills it with holiday records and device calendar events. onViewCreated gets the year and
 * month from the position and asks SimpleCalendar for the day cells and labels. It then gathers
 * two lists keyed by day: record marks (Persian month records, plus Islamic and civil records
 * converted onto each day) and device-event marks. Both lists, with the today and selection flags,
 * go to RecyclerViewAdapterCalendarView in a seven-column grid, and a tapped day goes to the
 * parent HomeFragment.
 */
package app.obbefen.cal.ui.home.calendar_view

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import app.obbefen.cal.databinding.FragmentCalendarViewBinding
import app.obbefen.cal.lib.SimpleCalendar
import app.obbefen.cal.lib.simple_Code
import app.obbefen.cal.lib.calendar.CivilDate
import app.obbefen.cal.lib.calendar.IslamicDate
import app.obbefen.cal.lib.calendar.PersianDate
import app.obbefen.cal.lib.event.ReadCalendar
import app.obbefen.cal.lib.holiday.CalendarRecordZ
import app.obbefen.cal.lib.holiday.EventType
import app.obbefen.cal.lib.holiday.SimpleEvent
import app.obbefen.cal.lib.holiday.SimpleEventZ
import app.obbefen.cal.ui.home.HomeFragment
import org.json.JSONException

class CalendarViewFragment : Fragment() {

    /**
     * Set to null in onDestroyView so no views are held after they are gone; the !! uses in
     * onCreateView and onViewCreated rely on running between creation and destruction.
     */
    var binding: FragmentCalendarViewBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentCalendarViewBinding.inflate(inflater, container, false)

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    @SuppressLint("WrongConstant")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val position = requireArguments().getInt("position", 0)
        val myDay = requireArguments().getInt("my_day", 0)
        val myMonth = requireArguments().getInt("my_month", 0)
        val myYear = requireArguments().getInt("my_year", 0)

        val currentDate = SimpleCalendar.today()
        // Months are counted from year 1300 month 1 as 1: for 1402/5, 102 * 12 + 5 = 1229, and
        // since position is zero-based, page 1228 is the current month.
        val currentMonth = (currentDate.year - 1300) * 12 + currentDate.month
        val selectedMonth: Int = (myYear - 1300) * 12 + myMonth
        val isCurrentMonth = position == currentMonth - 1
        val isSelectedMonth = position == selectedMonth - 1

        // position / 12 is integer division, so rounding does not change it: position 1228 gives
        // 102, year 1402.
        val year = (Math.round((position / 12).toDouble()) + 1300).toInt()
        val month = SimpleCalendar.monthOfPosition(position)
        val firstOfMonth = PersianDate(year, month, 1)
        val days = SimpleCalendar.monthDays(position, year, SimpleCalendar.dayOfWeek(CivilDate(firstOfMonth)))
        val labels = SimpleCalendar.dayLabels(days, year, month)

        val events = ArrayList<SimpleEventZ.itemHoliday>()
        // Records of the other region are left out; this region's and both regions' are kept.
        val eventType = if (simple_Code.isIran()) EventType.Afghanistan else EventType.Iran

        try {
            // Persian records are matched by month only, so every day of this month with a record
            // gets a mark; the adapter later matches marks to cells by day number alone.
            val listPersian: List<CalendarRecordZ> = SimpleEventZ.persian
            val listPersian1 = listPersian.filter { e ->
                e.month == month && e.type != eventType
            }
            listPersian1.forEach { e -> events.add(
                SimpleEventZ.itemHoliday(
                    e.month,
                    e.day,
                    e.isHoliday
                )
            )
            }
        } catch (e: JSONException) {
            // A JSONException while reading the records is printed, and the grid is still shown
            // without Persian records.
            e.printStackTrace()
        }

        val calendarEvents = ArrayList<SimpleEvent.itemHoliday>()
        // Runs once, right after it is defined. For each real day it converts the Persian date to
        // Islamic and civil dates, so records kept in those calendars can be placed on it.
        val triggerEvent = {
            for (d in days) {
                // Cells of 0 or less are skipped; the adapter hides 0 cells.
                if (d>0) {
                    val od = PersianDate(year, month, d)

                    val events3 = ArrayList<SimpleEventZ.itemHoliday>()
                    val eventType2 = if (simple_Code.isIran()) EventType.Afghanistan else EventType.Iran
                    val odToCivil = CivilDate(od)
                    val odToIslamic = IslamicDate(od)

                    try {
                        run {
                            val listIslamic: List<CalendarRecordZ> = SimpleEventZ.islamic
                            val listIslamic1 = listIslamic.filter { e ->
                                e.month == odToIslamic.month && e.day == odToIslamic.day && e.type != eventType2
                            } as ArrayList<CalendarRecordZ>
                            // The entry is stored with the Persian month and day d, not with the
                            // record's own date, so it matches the day number the cell shows.
                            listIslamic1.forEach { e -> events3.add(
                                SimpleEventZ.itemHoliday(
                                    month,
                                    d,
                                    e.isHoliday
                                )
                            )
                            }
                        }
                        run {
                            val list: List<CalendarRecordZ> = SimpleEventZ.civil
                            val listCivil = list.filter { e ->
                                e.month == odToCivil.month && e.day == odToCivil.day && e.type != eventType2
                            } as ArrayList<CalendarRecordZ>
                            listCivil.forEach { e -> events3.add(
                                SimpleEventZ.itemHoliday(
                                    month,
                                    d,
                                    e.isHoliday
                                )
                            )
                            }
                        }
                    } catch (e: JSONException) {
                        e.printStackTrace()
                    }
                    events.addAll(events3)

                    val events2 = ArrayList<SimpleEvent.itemHoliday>()
                    val context = requireContext()
                    run {
                        val civilCalendar = CivilDate(od)
                        try {
                            if (simple_Code.canReadCalendar(context)) {
                                // getEventsOnDate gets the civil month minus one, so a day in
                                // CivilDate month 3 is queried as 2.
                                val res = ReadCalendar.getEventsOnDate(
                                    context,
                                    civilCalendar.day,
                                    civilCalendar.month - 1,
                                    civilCalendar.year
                                )
                                // Each device event adds one mark with isHoliday true. The adapter
                                // only checks whether any mark exists for a day, so their number
                                // and order do not change the display.
                                res.sortedBy { e -> e.note }
                                    .forEach { _ ->
                                        events2.add(SimpleEvent.itemHoliday(month, d, true))
                                    }
                            }
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                    calendarEvents.addAll(events2)
                }
            }
        }
        triggerEvent()

        val adapter =
            RecyclerViewAdapterCalendarView(requireContext(), days, labels, events, calendarEvents, isCurrentMonth, isSelectedMonth, myDay)
        // The host must be a HomeFragment, or the cast throws; the tapped day is passed with this
        // page's year and month.
        adapter.onItemClick = {
            (parentFragment as HomeFragment).setupCalendar(year, month, it)
        }
        // Seven columns, one per weekday; the adapter's first seven items form the header row.
        val layoutManager = GridLayoutManager(requireContext(), 7)
        binding!!.dayList.setLayoutManager(layoutManager)
        binding!!.dayList.setAdapter(adapter)
    }
}
