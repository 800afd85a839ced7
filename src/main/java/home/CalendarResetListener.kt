/*
 * On a dialog click, writes fixed calendar defaults to simplePrefs (both region flags false,
 * secondary calendar 1, Islamic offset 0), then calls setupCalendar with the held date.
 */
package home

import android.content.DialogInterface

import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.ui.home.HomeFragment

class CalendarResetListener(
    val fragment: HomeFragment,
    val year: Int,
    val month: Int,
    val day: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        simplePrefs.putBoolean("is_afghanistan", false)
        simplePrefs.putBoolean("is_omulqura", false)
        simplePrefs.putInt("calendar_secondary", 1)
        simplePrefs.putInt("calendar_islamic_offset", 0)
        // Runs after the writes, so setupCalendar sees the reset values.
        fragment.setupCalendar(year, month, day)
    }
}
