/*
 * On a dialog click, kind 0 sets the home fragment's calendar to today's date through
 * setupCalendar, and any other kind opens the fragment's search dialog.
 */
package home

import android.content.DialogInterface

import app.obbefen.cal.lib.SimpleCalendar
import app.obbefen.cal.ui.home.HomeFragment

class TodayDateDialogListener(
    val fragment: HomeFragment,
    val kind: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            0 -> {
                val date = SimpleCalendar.today()
                fragment.setupCalendar(date.year, date.month, date.day)
            }

            else -> fragment.showSearchDialog()
        }
    }
}
