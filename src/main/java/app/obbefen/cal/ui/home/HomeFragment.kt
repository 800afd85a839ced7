/*
 * Builds a calendar home screen with a month pager, a tab pager, a toolbar title and backdrop
 * image, and a search dialog over event records. onCreateView inflates the binding, and
 * onViewCreated passes today's date to setupCalendar, which wires both pagers and the toolbar
 * buttons. setupCalendar runs again whenever a search result is picked, rebuilding the pagers
 * around that date. _binding is only set between onCreateView and onDestroyView, so every method
 * that dereferences it must run inside that window. selectedTab is written by the tab pager's
 * callback and read on the next setupCalendar call.
 */
package app.obbefen.cal.ui.home

import home.HomeAppBarOffsetListener
import home.HomeNavigationClickListener
import home.MenuActionListener
import home.SearchClickListener
import home.SearchEditorActionListener
import home.TabTitleConfigurator
import home.TodayDateDialogListener
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.obbefen.cal.R
import app.obbefen.cal.databinding.FragmentHomeBinding
import app.obbefen.cal.lib.SimpleCalendar
import app.obbefen.cal.lib.SimpleCalendarString
import app.obbefen.cal.lib.calendar.PersianDate
import app.obbefen.cal.lib.holiday.CalendarRecord
import app.obbefen.cal.lib.holiday.SimpleEvent
import app.obbefen.cal.service.UpdateService
import app.obbefen.cal.ui.home.calendar_view.ViewPagerAdapterCalendarView
import app.obbefen.cal.ui.home.event.RecyclerViewAdapterHolidaySearch
import com.bumptech.glide.Glide
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.tabs.TabLayoutMediator
import com.google.android.material.textfield.TextInputEditText
import listeners3.CancelClickListener
import kotlin.math.roundToInt

class HomeFragment : Fragment() {

    var _binding: FragmentHomeBinding? = null
    /**
     * Throws NullPointerException if read before onCreateView or after onDestroyView, because it
     * force-unwraps _binding.
     */
    val binding get() = _binding!!

    /**
     * Sets the toolbar backdrop from a per-month asset, so month 5 loads pic/mah5.jpg from the
     * app's assets; an exception thrown while starting the Glide request is printed rather than
     * propagated.
     */
    fun loadBackdrop(currentMonth: Int) {
        val context = requireContext()
        val binding = _binding!!

        val imageView = binding.backdrop
        val imagePath = "file:///android_asset/pic/mah$currentMonth.jpg"
        try {
            val glide = Glide.with(context)
            glide
                .load(imagePath)
                .into(imageView)
        } catch (e: Exception){
            e.printStackTrace()
        }
    }

    /**
     * Rebuilds the whole home screen around the given date, so it serves both the first display
     * and a jump to a searched date; the same pager views get fresh adapters each time.
     */
    fun setupCalendar(year: Int, month: Int, day: Int) {
        // start update service
        UpdateService().refreshNotifications(requireContext())

        val binding = _binding!!

        // fade in the layout
        val animator = AnimationUtils.loadAnimation(requireContext(), R.anim.fade_in)
        binding.main.startAnimation(animator)

        // sets up the pager adapter for the calendar view
        val pagerAdapterCalendarView = ViewPagerAdapterCalendarView(childFragmentManager,
            lifecycle, day, month, year)
        val pagerCalendar = binding.viewPagerCal
        pagerCalendar.adapter = pagerAdapterCalendarView

        // calculates the index for the current month in the calendar pager
        val currentIndexPagerCalendarView = (year - 1300) * 12 + (month - 1) + 0
        pagerCalendar.setCurrentItem(currentIndexPagerCalendarView, false)
        pagerCalendar.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // each page is one month, counted from the year 1300
                val currentYear = (1300 + ((position / 12).toDouble()).roundToInt())
                val currentMonth = SimpleCalendar.monthOfPage(position)
                val monthName = SimpleCalendarString.monthName(currentMonth, requireContext())
                val recentTitle = SimpleCalendarString.formatText("$monthName $currentYear")
                _binding!!.textTitle.setText(recentTitle)
                // Keeps the backdrop in step with the month shown while swiping, not just the
                // month passed to setupCalendar.
                loadBackdrop(currentMonth)
            }
        })

        // tabs
        val tabs = resources.getStringArray(R.array.home_tabs)
        // The tab count comes from the string array, so adding a title there also adds a page to
        // ViewPagerAdapterHome.
        val itemCount = tabs.size

        // pager view
        val pagerAdapterHome = ViewPagerAdapterHome(childFragmentManager,
            lifecycle, itemCount, year, month, day)
        val pager = binding.viewPager
        pager.adapter = pagerAdapterHome
        // Restores the last chosen tab without animation, so a rebuild after a search does not
        // reset the user to the first tab.
        pager.setCurrentItem(selectedTab, false)
        pager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                selectedTab = position
            }
        })

        // tabs view
        val tabStrategy = TabTitleConfigurator(tabs, 0)
        TabLayoutMediator(binding.tabs,  pager, tabStrategy).attach()

        // toolbar text
        loadBackdrop(month)
        val monthName = SimpleCalendarString.monthName(month, requireContext())
        val recentTitle = SimpleCalendarString.formatText("$monthName $year")
        binding.textTitle.text = recentTitle
        val currentDate = SimpleCalendarString.formatDate(requireContext(), PersianDate(year, month, day))
        binding.textTitleZ.text = currentDate

        // toolbar click
        binding.btnPrevious.setOnClickListener(HomeNavigationClickListener(this, 1))
        binding.btnNext.setOnClickListener(HomeNavigationClickListener(this, 2))
        binding.btnMore.setOnClickListener(MenuActionListener(this, year, month, day, 0))
        binding.btnDate.setOnClickListener(MenuActionListener(this, year, month, day, 1))
        binding.btnSearch.setOnClickListener(HomeNavigationClickListener(this, 3))
    }

    /**
     * Survives repeated setupCalendar calls because it lives on the fragment instance rather than
     * in the binding; starts at the first tab.
     */
    var selectedTab: Int = 0

    /**
     * Merges Persian, Hijri and Gregorian event records into one list and opens a non-cancelable
     * dialog that filters them live by title.
     */
    fun showSearchDialog() {
        val holidays = ArrayList<CalendarRecord>()
        holidays.addAll(SimpleEvent.getEvents(requireContext(), SimpleEvent.persianEvents))
        holidays.addAll(SimpleEvent.getEvents(requireContext(), SimpleEvent.hijriEvents))
        holidays.addAll(SimpleEvent.getEvents(requireContext(), SimpleEvent.gregorianEvents))
        val builder = MaterialAlertDialogBuilder(requireContext())
        builder.setCancelable(false)
        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.dialog_search, null)
        val textSearch = dialogLayout.findViewById<TextInputEditText>(R.id.text_search)
        val iconSearch = dialogLayout.findViewById<ImageView>(R.id.icon_search)
        val recyclerView = dialogLayout.findViewById<RecyclerView>(R.id.recycler_view)
        val error = dialogLayout.findViewById<NestedScrollView>(R.id.view_error)
        builder.setNegativeButton("بازگشت", CancelClickListener(1))
        builder.setNeutralButton("پاک کردن", TodayDateDialogListener(this, 1))
        builder.setView(dialogLayout)
        // The dialog is created before the listeners are attached so that they and filterEvents
        // can dismiss it once a date is chosen.
        val alertDialog = builder.create()
        textSearch.setText("")
        // An empty query matches every title, so the dialog opens showing all records, or the
        // error view if the merged list is empty.
        filterEvents(alertDialog, recyclerView, error, "",
            holidays)
        iconSearch.setOnClickListener(
            SearchClickListener(
                this,
                alertDialog,
                recyclerView,
                error,
                textSearch,
                holidays
            )
        )
        textSearch.setOnEditorActionListener(
            SearchEditorActionListener(
                this,
                alertDialog,
                recyclerView,
                error,
                textSearch,
                holidays
            )
        )
        textSearch.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(
                s: CharSequence,
                start: Int,
                count: Int,
                after: Int
            ) {
            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            // Filtering runs on every edit, in addition to the search icon and the keyboard action
            // listeners.
            override fun afterTextChanged(s: Editable) {
                val searchText = textSearch.text.toString()
                filterEvents(alertDialog, recyclerView, error, searchText,
                    holidays)
            }
        })
        alertDialog.show()
    }

    /**
     * Keeps records whose title contains searchText case-sensitively, since ignoreCase is false;
     * an element that is not a CalendarRecord throws ClassCastException. An empty result hides the
     * list and shows the error view; otherwise a new adapter and layout manager replace the old
     * ones on each call.
     */
    fun filterEvents(alertDialog: AlertDialog, recyclerView: RecyclerView,
                             error: View, searchText: String, list: ArrayList<*>) {
        val filteredList: ArrayList<CalendarRecord> = ArrayList<CalendarRecord>()
        for (i in list) {
            if ((i as CalendarRecord).title.contains(searchText, false)) {
                filteredList.add(i)
            }
        }
        if (filteredList.isEmpty()) {
            recyclerView.visibility = View.GONE
            error.visibility = View.VISIBLE
        } else {
            recyclerView.visibility = View.VISIBLE
            error.visibility = View.GONE
            val adapter = RecyclerViewAdapterHolidaySearch(requireContext(), filteredList)
            // Picking a result rebuilds the calendar at that date through setupCalendar and then
            // closes the dialog.
            adapter.onDateSelected = { date ->
                setupCalendar(date.year, date.month, date.day)
                alertDialog.dismiss()
            }
            recyclerView.layoutManager = LinearLayoutManager(requireContext())
            recyclerView.adapter = adapter
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Binding is created here and cleared in onDestroyView, so fragment methods that use it
        // are only valid while the view exists.
        _binding = FragmentHomeBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the reference keeps the fragment from holding the destroyed view hierarchy.
        _binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val binding = _binding!!

        // appbar scroll listener
        val listener = HomeAppBarOffsetListener(this)
        // Offset changes of the app bar are forwarded to a listener that is given this fragment.
        binding.appBar.addOnOffsetChangedListener(listener)


        // add calendar
        val calendar = SimpleCalendar.currentDate()
        // Initial display uses the current date from SimpleCalendar, which also sets the first
        // backdrop and title.
        setupCalendar(calendar.year, calendar.month, calendar.day)
        binding.btnToday.setOnClickListener(HomeNavigationClickListener(this, 0))
    }
}
