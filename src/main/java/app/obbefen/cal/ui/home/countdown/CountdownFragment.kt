package app.obbefen.cal.ui.home.countdown

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.obbefen.cal.R
import app.obbefen.cal.databinding.FragmentCountdownBinding
import app.obbefen.cal.lib.simple_Code
import app.obbefen.cal.lib.SimpleItemModel.itemCountDown
import app.obbefen.cal.lib.calendar.CivilDate
import app.obbefen.cal.lib.calendar.IslamicDate
import app.obbefen.cal.lib.calendar.PersianDate
import app.obbefen.cal.lib.event.ReadCalendar
import java.text.SimpleDateFormat
import java.util.Date

/**
 *
 * Fun CountdownFragment
 * This class is a fragment that displays a countdown to important dates.
 * It shows the time remaining until the start of the Persian, English, and Arabic new years,
 * along with any user-defined events retrieved from the device's calendar.
 *
 */
class CountdownFragment : Fragment() {

    // The binding is cleared in onDestroyView, so it is nullable
    private var binding: FragmentCountdownBinding? = null

    /**
     * Fun onCreateView
     * Inflates the layout for the fragment's view.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is not attached here; attachToParent is false because the fragment manager adds
        // the returned root itself.
        binding = FragmentCountdownBinding.inflate(inflater, container, false)
        // Return the view
        return binding!!.root
    }

    /**
     * Fun onDestroyView
     * Cleans up the binding object to avoid memory leaks.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the binding after super lets the fragment outlive its view without holding the
        // old view tree; any binding!! after this point throws.
        binding = null
    }

    /**
     * Fun onViewCreated
     * Called immediately after onCreateView.
     * This is where the main logic of the fragment resides.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // --- 1. Read date parameters from arguments ---
        val year = requireArguments().getInt("FRG_YEAR", 1402)
        // Missing arguments fall back to 1 Farvardin 1402, so the countdown still renders with a
        // fixed reference date.
        val month = requireArguments().getInt("FRG_MONTH", 1)
        val day = requireArguments().getInt("FRG_DAY", 1)
        val frgDate = PersianDate(year, month, day)
        val frgCiDate = CivilDate(frgDate)
        val frgIsDate = IslamicDate(frgDate)

        // --- 2. Calculate dates for new year events ---

        // Persian New Year (Nowruz)
        val perDate = PersianDate(year + 1, 1, 1)
        // Nowruz is always the Persian year after the argument year, even when the argument date
        // is the last day of the year, so the count is never zero or negative.
        val ciPer = CivilDate(perDate)

        // Arabic New Year (first day of the first month of the Islamic calendar, Muharram)
        val isDate = IslamicDate(frgIsDate.year + 1, 1, 1)
        // Uses the Islamic year of the reference date plus one, so the Islamic new year is always
        // the next one, not the current one.
        val ciAr = CivilDate(isDate)

        // --- 3. Create a list of CountDown event items ---
        val countDownItem = ArrayList<itemCountDown>()

        // Add structured data for each holiday.
        countDownItem.add(itemCountDown(getString(R.string.new_year_persian), 0, ciPer.year, ciPer.month, false, ciPer.day))
        // Western New Year (January 1st)
        countDownItem.add(itemCountDown(getString(R.string.new_year_english), 0, frgCiDate.year + 1, 1, false, 1))
        // Order of adding fixes the list order: Persian, Western, Islamic, then calendar events.
        countDownItem.add(itemCountDown(getString(R.string.new_year_arabic), 0, ciAr.year, ciAr.month, false, ciAr.day))

        // --- 4. Add user events from device calendar ---
        val activity = requireActivity()
        // Without this check, reading the calendar provider would throw a security exception on
        // devices where permission was not granted.
        val isCalendarAllowed = simple_Code.isCalendarAllowed(activity)

        // Only attempt to read calendar if permission is granted.
        if (isCalendarAllowed) {
            try {
                // Calendar months are zero-based here, so the civil month is reduced by one, for
                // example month 3 is passed as 2.
                val calendarDates =
                    ReadCalendar.getEventsBefore(
                        requireContext(),
                        frgCiDate.day,
                        frgCiDate.month - 1,
                        frgCiDate.year
                    )
                // The note holds a millisecond timestamp as text; sorting is by string, so
                // timestamps of different digit counts would not sort numerically.
                calendarDates.sortedBy { it.note }.forEach {
                    // Parse the timestamp stored in the event note.
                    val year = SimpleDateFormat("yyyy").format(Date(it.note!!.toLong())).toInt()
                    val month = SimpleDateFormat("MM").format(Date(it.note!!.toLong())).toInt()
                    val day = SimpleDateFormat("dd").format(Date(it.note!!.toLong())).toInt()
                    // Only calendar events are marked clickable, so only they get a click handler
                    // in the adapter.
                    countDownItem.add(itemCountDown(it.title.toString(), it.eventId, year, month, true, day))
                }
            } catch (e: Exception) {
                // Log any errors during calendar processing.
                e.printStackTrace();
            }
        }

        // --- 5. Setup RecyclerView ---
        val mLayoutManager = LinearLayoutManager(requireContext())
        // Safe to use binding!! here because onViewCreated runs before onDestroyView.
        val bindList = binding!!.countdownList
        bindList.layoutManager = mLayoutManager

        // Create and set the adapter.
        val adapter = RecyclerViewAdapterCount(requireActivity(), frgCiDate, countDownItem)
        bindList.adapter = adapter
        bindList.visibility = View.VISIBLE
    }
}
