/*
 * Shows the calendar events for one date taken from the fragment arguments. onCreateView converts
 * the date with CalendarTool, builds a display string for the new-event button and wires the
 * refresh button. It then calls loadEvents only when calendar permission is held, and onResume
 * repeats that check, so with permission both load on first display. loadEvents swaps the cardCal
 * card for cardEvents and fills two RecyclerViews, one from readEvents and one from
 * readOtherEvents, for the same Gregorian date. All view access goes through binding, which exists
 * only between onCreateView and onDestroyView.
 */
package app.obbefen.cal.ui.home

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager

import app.obbefen.cal.MainActivity
import app.obbefen.cal.databinding.FragmentEventBinding
import app.obbefen.cal.lib.CalendarTool
import app.obbefen.cal.lib.events.ReadCalendar
import app.obbefen.cal.lib.simple_Code
import app.obbefen.cal.ui.home.db.ListAdapterRoidad

class EventFragment : Fragment() {

    /**
     * Non-null only while the view exists; any binding!! access outside that window throws.
     */
    private var binding: FragmentEventBinding? = null

    /**
     * year, month and day hold the date from the arguments and are reused by loadEvents to rebuild
     * calendarTool.
     */
    private var year = 0

    private var month = 0

    private var day = 0

    private var calendarTool : CalendarTool? = null

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentEventBinding.inflate(inflater, container, false)
        // requireArguments throws when the fragment has no arguments bundle; a missing key falls
        // back to the default, here year 1400, month 1, day 1.
        year = requireArguments().getInt("FRG_YEAR", 1400)
        month = requireArguments().getInt("FRG_MONTH", 1)
        day = requireArguments().getInt("FRG_DAY", 1)
        calendarTool = CalendarTool()
        calendarTool!!.setPersianDate(year, month, day)
        // cardCal stays showing until loadEvents swaps it for cardEvents, so without calendar
        // permission only cardCal is visible.
        binding!!.cardCal.visibility = View.VISIBLE
        binding!!.cardEvents.visibility = View.GONE
        val weekNames = arrayOf(
            "\u062f\u0648\u200c\u0634\u0646\u0628\u0647",
            "\u0633\u0647\u200c\u200c\u0634\u0646\u0628\u0640\u0647",
            "\u0686\u0647\u0627\u0631\u0634\u0646\u0628\u0647",
            "\u067e\u0646\u062c\u200c\u0634\u0646\u0628\u0640\u0647",
            "\u062c\u0645\u0639\u0640\u0640\u0647",
            "\u0634\u0646\u0628\u0640\u0647",
            "\u06cc\u06a9\u200c\u0634\u0646\u0628\u0640\u0647"
        )
        // Modulo 7 keeps a non-negative dayOfWeek inside the seven-entry array, e.g. a value of 7
        // selects index 0.
        val weekDayName = weekNames[calendarTool!!.dayOfWeek % 7]
        val monthName = calendarTool!!.getMonthName(month)
        val update = calendarTool!!.getDateText()
        // Combines the weekday entry, the day number, the month name and the getDateText() output;
        // this is the text handed to ShareText below.
        val formattedDate = "$weekDayName\u060c $day $monthName   $update"
        // The cast requires the host activity to be MainActivity: another host makes the cast
        // fail, and a detached fragment makes the !! throw.
        binding!!.buttonLoc.setOnClickListener { view ->
            (activity as MainActivity?)!!.ShowCalendar(1)
        }
        // Refresh re-reads both lists for the current calendarTool date and replaces both
        // adapters; each list's text view and RecyclerView are shown together when it has items
        // and hidden together when it is empty.
        binding!!.refreshEvent.setOnClickListener { v ->
            val eventsAdapter = ListAdapterRoidad(requireActivity(), ReadCalendar().readEvents(requireContext(), calendarTool!!.gregorianDay, calendarTool!!.gregorianMonth - 1, calendarTool!!.gregorianYear))
            val events = ReadCalendar().readEvents(requireContext(), calendarTool!!.gregorianDay, calendarTool!!.gregorianMonth - 1, calendarTool!!.gregorianYear)
            val otherEventsAdapter = ListAdapterRoidad(requireActivity(), ReadCalendar().readOtherEvents(requireContext(), calendarTool!!.gregorianDay, calendarTool!!.gregorianMonth - 1, calendarTool!!.gregorianYear))
            if (events.isEmpty()) {
                binding!!.text1.visibility=View.GONE
                binding!!.recyclerView.visibility=View.GONE
            }else{
                binding!!.text1.visibility=View.VISIBLE
                binding!!.recyclerView.visibility=View.VISIBLE
            }
            binding!!.recyclerView.adapter=eventsAdapter
            if (ReadCalendar().readOtherEvents(requireContext(), calendarTool!!.gregorianDay, calendarTool!!.gregorianMonth - 1, calendarTool!!.gregorianYear)
                    .isEmpty()){
                binding!!.text2.visibility=View.GONE
                binding!!.recyclerViewz.visibility=View.GONE
            }else{
                binding!!.text2.visibility=View.VISIBLE
                binding!!.recyclerViewz.visibility=View.VISIBLE

            }
            binding!!.recyclerViewz.adapter=otherEventsAdapter
        }
        binding!!.newEvent.setOnClickListener{ShareText(formattedDate).onListenerClick(requireActivity())}
        //---------------------------------------Permissions----------------------------------------- Check permissions
        if (simple_Code.hasCalendarPermission(requireActivity())) {
            //--------------------Calendar---------------
            loadEvents()
        }
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding lets the destroyed view hierarchy be released while the fragment
        // instance itself lives on, for example on the back stack.
        binding = null
    }

    override fun onResume() {
        super.onResume()
        // Reload events when returning to this fragment
        if (simple_Code.hasCalendarPermission(requireActivity())) {
            loadEvents()
        }
    }

    /**
     * Declared as a property initializer because registerForActivityResult must be called before
     * the fragment reaches the created state; the callback loads events only when the permission
     * was granted.
     */
    private val permissionLauncher: ActivityResultLauncher<String> = registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted: Boolean ->
            if (isGranted) {
                loadEvents()
            }
        }

    /**
     * Rebuilds calendarTool from the stored year, month and day before reading, so it does not
     * depend on the instance set up in onCreateView.
     */
    private fun loadEvents() {
        calendarTool = CalendarTool()
        calendarTool!!.setPersianDate(year, month, day)
        // The swap happens before the try block, so if a read below throws, cardEvents is still
        // shown with whatever adapters it held before.
        binding!!.cardCal.visibility = View.GONE
        binding!!.cardEvents.visibility = View.VISIBLE
                    try {
                            binding!!.recyclerView.layoutManager = LinearLayoutManager(requireContext())
                            val eventList =
                                ReadCalendar().readEvents(requireContext(), calendarTool!!.gregorianDay,
                                    calendarTool!!.gregorianMonth - 1, calendarTool!!.gregorianYear
                                )
                            val eventsAdapter = ListAdapterRoidad(requireActivity(), eventList)
                            binding!!.recyclerView.adapter = eventsAdapter

                            binding!!.recyclerViewz.layoutManager = LinearLayoutManager(requireContext())
                            val otherEventList =
                                ReadCalendar().readOtherEvents(requireContext(), calendarTool!!.gregorianDay,
                                    calendarTool!!.gregorianMonth - 1, calendarTool!!.gregorianYear
                                )
                            val otherEventsAdapter = ListAdapterRoidad(requireActivity(), otherEventList)
                            binding!!.recyclerViewz.adapter = otherEventsAdapter
                            // All four views start visible; then a non-empty list hides its text
                            // view and an empty list hides its RecyclerView, e.g. no events and
                            // two other events leave text1 and recyclerViewz showing.
                            binding!!.text1.visibility=View.VISIBLE
                            binding!!.text2.visibility=View.VISIBLE
                            binding!!.recyclerView.visibility=View.VISIBLE
                            binding!!.recyclerViewz.visibility=View.VISIBLE
                            if (eventsAdapter.itemCount>0){
                                binding!!.text1.visibility=View.GONE
                            }else{
                                binding!!.recyclerView.visibility=View.GONE
                            }

                            if (otherEventsAdapter.itemCount>0){
                                binding!!.text2.visibility=View.GONE
                            }else{
                                binding!!.recyclerViewz.visibility=View.GONE
                            }
                    }catch (e:Exception){
                        // Any exception from reading or binding is only printed, and the fragment
                        // keeps running.
                        e.printStackTrace()
                    }

    }

    companion object {
        private const val DEFAULT_ZERO=0
    }
}
