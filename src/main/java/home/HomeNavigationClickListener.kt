/*
 * Handles clicks on home controls by action code: 0 sets the calendar to today's date, 1 and 2
 * move the calendar pager one page back or forward, and any other value opens the search dialog.
 */
package home

import android.view.View

import app.obbefen.cal.lib.SimpleCalendar
import app.obbefen.cal.ui.home.HomeFragment

class HomeNavigationClickListener(
    val fragment: HomeFragment,
    val action: Int,
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                val date = SimpleCalendar.today()
                fragment.setupCalendar(date.year, date.month, date.day)
            }

            1 -> {
                // Needs a non-null binding; if the view is gone, the !! operator throws
                // NullPointerException.
                fragment.binding!!.viewPagerCal.currentItem =
                    fragment.binding!!.viewPagerCal.currentItem - 1
            }

            2 -> {
                fragment.binding!!.viewPagerCal.currentItem =
                    fragment.binding!!.viewPagerCal.currentItem + 1
            }

            else -> fragment.showSearchDialog()
        }
    }

}
