/*
 * Lists what falls on one Persian date across several calendars. onCreateView reads the date from
 * the arguments, derives the matching Hijri day and month through DateConverter and the Gregorian
 * day and month through CalendarTool, and shows the list from listFunction.getHolidays. It then
 * calls loadHolidays once per calendar array in the raw event resource. Each call gets the date
 * pair that array is keyed on: the Persian pair for the Persian, Ancient, Zadroz and Afghan
 * arrays, and the Hijri or Gregorian pair for the other two. Each card is hidden when its array
 * has no entry for that date.
 */
package app.obbefen.cal.ui.home

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.cardview.widget.CardView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.obbefen.cal.R
import app.obbefen.cal.databinding.FragmentHolidayBinding
import app.obbefen.cal.lib.CalendarTool
import app.obbefen.cal.lib.persiancalendar.helpers.DateConverter
import app.obbefen.cal.ui.home.db.ListAdapterHolydays
import app.obbefen.cal.ui.home.db.ListModel
import app.obbefen.cal.ui.home.db.RecyclerViewAdapterEventHa
import app.obbefen.cal.ui.home.db.listFunction

import org.json.JSONException
import org.json.JSONObject

import java.io.InputStream
import java.util.Scanner

class HolydayFragment : Fragment() {
    private var binding: FragmentHolidayBinding? = null
    private var month = 0
    private var day = 0
    private var year = 0
    /**
     * hmonth/hday and gmonth/gday hold the date converted to Hijri and Gregorian for the matching
     * loadHolidays calls.
     */
    private var hmonth = 0
    private var hday = 0
    private var gmonth = 0
    private var gday = 0
    private var calendarTool : CalendarTool? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        binding = FragmentHolidayBinding.inflate(inflater, container, false)

        val root: View = binding!!.root
        // Without these keys the date falls back to 1402/1/1; requireArguments throws if no bundle
        // was set.
        year = requireArguments().getInt("FRG_YEAR", 1402)
        month = requireArguments().getInt("FRG_MONTH", 1)
        day = requireArguments().getInt("FRG_DAY", 1)
        setDate( year, month, day)
        calendarTool = CalendarTool()
        calendarTool!!.setPersianDate(year, month, day)
        hday = DateConverter.persianToHijriDay(year, month, day)
        hmonth = DateConverter.persianToHijriMonth(year, month, day)
        DateConverter.persianToHijri(year, month, day)
        // The Gregorian month is used as returned, without the minus one that EventFragment
        // applies before reading calendar events.
        gday = calendarTool!!.gregorianDay
        gmonth = calendarTool!!.gregorianMonth

        val listView = binding!!.recyclerView
        listView.layoutManager = LinearLayoutManager(requireContext())

        // Retrieve the event list
        val eventList = listFunction.getHolidays(requireContext(), year, month, day)

        // Create the adapter and set it to the RecyclerView
        val adapter = ListAdapterHolydays(requireActivity(), eventList)
        listView.adapter = adapter
        // Here the RecyclerView itself is hidden when empty, while loadHolidays hides the
        // surrounding card instead.
        if (adapter.itemCount==0) listView.visibility=View.GONE
        else listView.visibility=View.VISIBLE
        //----------------------------------------------PersianCalendar--------------------------------------------------------------------
        loadHolidays(binding!!.recyclerViewP,binding!!.cardP,"Persian Calendar",month,day)

        //----------------------------AncientCalendar---------------------------------------------------
        loadHolidays(binding!!.recyclerViewO,binding!!.cardO,"Ancient Calendar",month,day)

        //----------------------------ZadrozCalendar----------------------------------------------
        loadHolidays(binding!!.recyclerViewZ,binding!!.cardZ,"Zadroz Calendar",month,day)

        loadHolidays(binding!!.recyclerViewI,binding!!.cardI,"Hijri Calendar",hmonth,hday)

        loadHolidays(binding!!.recyclerViewG,binding!!.cardG,"Gregorian Calendar",gmonth,gday)

        // The Afghan list is solar, matched on the Persian month and day.
        loadHolidays(binding!!.recyclerViewA,binding!!.cardA,"Afghan Calendar",month,day)

        return root
    }

    private fun setDate(year: Int, month: Int, day: Int) {
        this.year = year
        this.month = month
        this.day = day
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    /**
     * calendarName names a top-level array in the raw event resource; each entry needs month, day, title
     * and holiday fields, and only entries equal to month1 and day1 are kept.
     */
    private fun loadHolidays(
        listView: RecyclerView,
        card: CardView,
        calendarName: String,
        month1: Int,
        day1: Int
    ) {
        val context: Context = requireContext()
        val holidayList: ArrayList<ListModel> = ArrayList<ListModel>()
        try {
            // The raw resource is opened and parsed again on each of the six calls.
            val `is`: InputStream = context.resources.openRawResource(R.raw.event)
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // stream as one token; an empty stream yields an empty string.
            val scanner = Scanner(`is`).useDelimiter("\\A")
            val json = if (scanner.hasNext()) scanner.next() else ""

            // An empty or malformed string throws JSONException here, and getJSONArray throws it
            // when calendarName is absent; both are caught below, leaving the list empty and the
            // card hidden.
            val jsonObject = JSONObject(json)
            val holidaysArray = jsonObject.getJSONArray(calendarName)

            for (i in 0..<holidaysArray.length()) {
                // A missing or mistyped field throws partway through the loop; matches collected
                // from earlier entries are still shown.
                val holidayObject = holidaysArray.getJSONObject(i)
                val month = holidayObject.getInt("month")
                val day = holidayObject.getInt("day")
                val title = holidayObject.getString("title")
                val isHoliday = holidayObject.getBoolean("holiday")
                // Both fields must match, e.g. month1 = 1 and day1 = 1 keep only entries with
                // month 1 and day 1.
                if (month == month1 && day == day1) holidayList.add(ListModel(isHoliday, title))
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        val adapter1 = RecyclerViewAdapterEventHa(requireActivity(), holidayList)
        // A new layout manager and adapter are set on each call, replacing any previous ones on
        // this RecyclerView.
        listView.setLayoutManager(LinearLayoutManager(requireContext()))
        listView.setAdapter(adapter1)
        if (adapter1.getItemCount() == 0) card.setVisibility(
            View.GONE
        )
        else card.setVisibility(View.VISIBLE)
    }
}
