/*
 * Saves the calendar settings a dialog collected into simplePrefs when its button is clicked, then
 * calls setupCalendar for the held date. The values come through Ref objects, so the listener
 * reads whatever the controls wrote into them up to the click, not their values at construction.
 */
package home

import android.content.DialogInterface

import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.ui.home.HomeFragment

import kotlin.jvm.internal.Ref

class CalendarSettingsSaveListener(
    val afghanistanFlag: Ref.BooleanRef,
    val omulQuraFlag: Ref.BooleanRef,
    val notifyFlag: Ref.BooleanRef,
    val secondaryCalendarRef: Ref.IntRef,
    val islamicOffsetRef: Ref.IntRef,
    val fragment: HomeFragment,
    val year: Int,
    val month: Int,
    val day: Int,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        simplePrefs.putBoolean("is_afghanistan", afghanistanFlag.element)
        simplePrefs.putBoolean("is_omulqura", omulQuraFlag.element)
        simplePrefs.putBoolean("is_notify", notifyFlag.element)

        simplePrefs.putInt("calendar_secondary", secondaryCalendarRef.element)
        // The picker index is stored shifted by two
        simplePrefs.putInt("calendar_islamic_offset", islamicOffsetRef.element - 2)
        fragment.setupCalendar(year, month, day)
    }
}
