package app.obbefen.cal.ui.home.calendar_view

import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.viewpager2.adapter.FragmentStateAdapter

/**
 * Month pager of the home screen: one CalendarViewFragment page per Persian month from Farvardin
 * 1300 to Esfand 1499, position = (year - 1300) * 12 + month - 1. Every page gets the selected day.
 */
class ViewPagerAdapterCalendarView(
    fragmentManager: FragmentManager,
    lifecycle: Lifecycle,
    private val myDay: Int,
    private val myMonth: Int,
    private val myYear: Int
) : FragmentStateAdapter(fragmentManager, lifecycle) {

    /**
     * 200 years times 12 months gives 2400 pages, so the last position, 2399, is Esfand 1499.
     */
    override fun getItemCount(): Int = (1499 - 1300 + 1) * 12

    /**
     * Each call builds a new page. The position and the selected day travel in the arguments
     * bundle, so a page rebuilt from saved state gets them back. For example, Farvardin 1403 is
     * (1403 - 1300) * 12 + 0 = 1236.
     */
    override fun createFragment(position: Int): Fragment {
        val fragment = CalendarViewFragment()
        val bundle = Bundle()
        bundle.putInt("position", position)
        bundle.putInt("my_day", myDay)
        bundle.putInt("my_month", myMonth)
        bundle.putInt("my_year", myYear)
        fragment.arguments = bundle
        return fragment
    }
}
