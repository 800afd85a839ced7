/*
 * Provides static helpers for the calendar screens. One creates the holidays bottom sheet,
 * unshown, for the caller to fill and show. The other picks a holiday label for a day offset by
 * comparing that day's Hijri date string against a fixed list of formatted Hijri dates.
 */
package app.obbefen.cal.ui.azan.fanction

import android.content.Context

import app.obbefen.cal.R
import app.obbefen.cal.lib.ConvertDate
import app.obbefen.cal.lib.hejri_cal.hejriCal

import com.google.android.material.bottomsheet.BottomSheetDialog

class func_calendar {

    companion object {

        /** The Islamic holidays sheet: the caller fills holiday_1..holiday_7 with their dates. */
        fun show_bottom_holiday(context: Context): BottomSheetDialog {
            // Creates a new dialog on each call and returns it without showing it.
            val bottom = BottomSheetDialog(context)
            bottom.setContentView(R.layout.bottom_holiday)
            return bottom
        }

        // Returns the holiday text for the given day, or the "no event" text if it matches none of the listed Hijri dates.
        fun getHolidayText(dayOffset:Int,context: Context): String {
            // Checks run top to bottom and the first match wins. Each branch asks a new
            // ConvertDate for the day's Hijri string and tests whether the formatted fixed date
            // contains it. The "●  " prefix is added to every result, including the no-event text.
            return "●  "+if (hejriCal.formatHijriDate(1446,0,1).contains(ConvertDate().getHijriDate(dayOffset))) context.getString(
                R.string.holiday_1)
            else if (hejriCal.formatHijriDate(1445,6,27).contains(ConvertDate().getHijriDate(dayOffset))) context.getString(
                R.string.holiday_2)
            else if (hejriCal.formatHijriDate(1445,7,15).contains(ConvertDate().getHijriDate(dayOffset))) context.getString(
                R.string.holiday_3)
            else if (hejriCal.formatHijriDate(1445,8,1).contains(ConvertDate().getHijriDate(dayOffset))) context.getString(
                R.string.holiday_4)
            else if (hejriCal.formatHijriDate(1445,9,1).contains(ConvertDate().getHijriDate(dayOffset))) context.getString(
                R.string.holiday_5)
            else if (hejriCal.formatHijriDate(1445,11,9).contains(ConvertDate().getHijriDate(dayOffset))) context.getString(
                R.string.holiday_6)
            else if (hejriCal.formatHijriDate(1445,11,10).contains(ConvertDate().getHijriDate(dayOffset))) context.getString(
                R.string.holiday_7)
            else context.getString(R.string.no_event)
        }
    }

}
