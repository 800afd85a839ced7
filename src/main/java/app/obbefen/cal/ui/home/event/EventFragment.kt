package app.obbefen.cal.ui.home.event

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import app.obbefen.cal.R
import app.obbefen.cal.databinding.FragmentEventBinding
import app.obbefen.cal.lib.SimpleCalendarString
import app.obbefen.cal.lib.calendar.CivilDate
import app.obbefen.cal.lib.calendar.IslamicDate
import app.obbefen.cal.lib.calendar.PersianDate
import app.obbefen.cal.lib.event.ReadCalendar
import app.obbefen.cal.lib.holiday.SimpleEvent
import home.MenuActionListener
import app.ui.web.ActionClickListener
import app.ui.web.PermissionResultListener
import app.ui.web.ViewClickListener
import dialogs.EventShareClickListener

/**
 *
 * Fragment: EventFragment
 * A Fragment that displays events for a specific date.
 * It handles two main states:
 * 1. A main card prompting the user to grant calendar permission.
 * 2. A list of events for the selected day.
 */
class EventFragment : Fragment() {

    /**
     * Nullable because the view may be destroyed while the fragment lives; cleared in
     * onDestroyView.
     */
    var binding: FragmentEventBinding? = null

    // Launcher to handle the result of the permission request.
    val requestPermissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions(),
            PermissionResultListener(this,0))


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentEventBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }


    /**
     * Reloading on resume picks up a permission granted in settings and events added in another
     * app.
     */
    override fun onResume() {
        super.onResume()
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_CALENDAR)
            == PackageManager.PERMISSION_GRANTED
        ) {
            loadEvents()
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // This button stays active in both states; it starts the calendar permission request.
        binding!!.btnCalendarPremission.setOnClickListener(ViewClickListener(this,0))

        // With permission already granted, the event list loads now and again in onResume.
        if (ContextCompat.checkSelfPermission(requireActivity(), Manifest.permission.READ_CALENDAR)
            == PackageManager.PERMISSION_GRANTED
        ) {
            loadEvents()
        } else {
            // If permission is not granted, show the prompt card and hide the event list.
            binding!!.cardCal.visibility = View.VISIBLE
            // The holiday section below still loads, since it needs no permission.
            binding!!.layoutEvents.visibility = View.GONE
        }

        // --- 1. Read date parameters from arguments ---
        val year = requireArguments().getInt("FRG_YEAR", 1402)
        val month = requireArguments().getInt("FRG_MONTH", 1)
        val day = requireArguments().getInt("FRG_DAY", 1)
        val perDate = PersianDate(year, month, day)
        val ciDate = CivilDate(perDate)
        val isDate = IslamicDate(perDate)

        // --- 2. Find holiday events from SimpleEvent ---

        // Get events by month and day.
        val listIr = SimpleEvent.getEventsOn(requireContext(), month, day, SimpleEvent.persianEvents)
        // Each calendar is matched by its own month and day, so one date can yield Persian,
        // Islamic and civil holidays.
        val listEn = SimpleEvent.getEventsOn(requireContext(), ciDate.month, ciDate.day, SimpleEvent.civilEvents)
        val listAr = SimpleEvent.getEventsOn(requireContext(), isDate.month, isDate.day, SimpleEvent.islamicEvents)

        // Combine all holiday events into a single list.
        val calItems = ArrayList(listIr)
        calItems.addAll(listAr)
        // Holidays are ordered Persian, then Islamic, then civil.
        calItems.addAll(listEn)

        // --- 3. Display holiday events ---

        if (calItems.isNotEmpty()) {
            // If there are holiday events, show them in the RecyclerView.
            val mLayoutManager = LinearLayoutManager(requireContext())
            val bindTodayList = binding!!.eventRecyclerViewToday
            bindTodayList.layoutManager = mLayoutManager

            // The holiday adapter receives the Persian date, not the civil one.
            val adapter = RecyclerViewAdapterHoliday(requireActivity(), calItems, perDate)
            bindTodayList.adapter = adapter
            bindTodayList.visibility = View.VISIBLE

            // Hide the "no events" message.
            binding!!.eventEmptyToday.visibility = View.GONE
        } else {
            // If no holiday events, hide the list and show the "no events" message.
            binding!!.eventRecyclerViewToday.visibility = View.GONE
            // The share listener below is still set, with an empty holiday list in this case.
            binding!!.eventEmptyToday.visibility = View.VISIBLE
        }

        // Set up the share button click listener.
        binding!!.btnShare.setOnClickListener(
            EventShareClickListener(
                ciDate, calItems, this, perDate, isDate, 2
            )
        )
    }




    /**
     * Called only when calendar permission is held; it reads the device calendar and switches from
     * the prompt card to the event list.
     */
    fun loadEvents() {
        // Update UI visibility as permission is now granted.
        binding!!.cardCal.visibility = View.GONE
        binding!!.layoutEvents.visibility = View.VISIBLE

        // --- 1. Read date parameters from arguments ---
        val year = requireArguments().getInt("FRG_YEAR", 1402)
        // Arguments are read again here, with the same defaults as onViewCreated, so both paths
        // agree on the date.
        val month = requireArguments().getInt("FRG_MONTH", 1)
        val day = requireArguments().getInt("FRG_DAY", 1)
        val perDate = PersianDate(year, month, day)
        val ciDate = CivilDate(perDate)
        val isDate = IslamicDate(perDate)

        // The refresh button redraws the home calendar on this date.
        val refreshListener = MenuActionListener(this,year,month,day,2)
        // The last argument selects this screen's behaviour in the menu listener; the countdown
        // share uses a different code.
        binding!!.btnRefreshEvent.setOnClickListener(refreshListener)

        // Display the day of the week using localized strings.
        val strDate = SimpleCalendarString.getDateTitle(requireContext(),perDate)
        // The weekday text is taken from the full date title string rather than computed again.
        val weekDayString = SimpleCalendarString.getDayOfWeekText(strDate)

        binding!!.textDayOfWeek.text =weekDayString
        // The new-event button opens the calendar app's editor on this date.
        val newEventListener = ActionClickListener(this,0,strDate,ciDate)
        // The editor gets the date title as description and the civil date as the event day.
        binding!!.btnNewEvent.setOnClickListener(newEventListener)

        // --- 4. Find user-defined events from device calendar ---
        try {
            // Get a list of events for the current day from the device's calendar.
            val list = ReadCalendar.getEventsOnDate(
                requireContext(), ciDate.day, ciDate.month - 1, ciDate.year
            )

            // If there are any events on this day, display them.
            if (list.isNotEmpty()) {
                // Zero-based month again, as the calendar reader expects.
                val bindEvent = binding!!.eventRecyclerView
                bindEvent.layoutManager = LinearLayoutManager(requireContext())

                // Hide the "no events" message.
                binding!!.eventEmpty.visibility = View.GONE

                // Sort events and create an adapter to display them.
                val sortedList = list.sortedBy { it.note }
                // Sorted by the note text, which holds the event time, so the order is by string
                // and not numeric.
                val detailAdapter = RecyclerViewAdapterEvent(requireActivity(), sortedList)
                bindEvent.adapter = detailAdapter
                bindEvent.visibility = View.VISIBLE
            } else {
                // If no events are found, hide the list and show the "no events" message.
                binding!!.eventRecyclerView.visibility = View.GONE
                // Empty list shows the message; an exception leaves both views as they were.
                binding!!.eventEmpty.visibility = View.VISIBLE
            }
        } catch (e: Exception) {
            // Log any errors that occur while reading the calendar.
            e.printStackTrace()
        }
    }
}
