/*
 * Keeps a date-distance screen's start and end day pickers within the length of the chosen month,
 * then recalculates the distance in the calendar system the selector names. The eighteen cases, 0
 * to 16 plus the fallback, split into Persian, Gregorian and Islamic handling. Some resize the
 * start day picker, some resize the end day picker, and some only recalculate. In every branch
 * that resizes, the resize comes before the calculation call. The listener keeps no state beyond
 * the fragment and the selector.
 */
package datedistance

import android.widget.NumberPicker

import app.obbefen.cal.ui.home.tools.date_distance.DateDistanceFragment

class DateDistancePickerListener(
    val fragment: DateDistanceFragment,
    val selector: Int
) : NumberPicker.OnValueChangeListener {
    override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
        // The selector numbers are not grouped by calendar. Persian handling sits at 0 and 9 to
        // 13, Gregorian at 1, 2 and 14 onward, and Islamic at 3 to 8. Any change to this mapping
        // must match the values passed when the listeners are built.
        when (selector) {
            0 -> {
                // Month pickers are zero-based, so +1 turns them into 1-based month numbers.
                // For example, index 11 gives month 12. Shrinking maxValue clamps the current
                // start day to the new maximum before the distance is calculated.
                fragment.binding!!.startDayPicker.maxValue =
                    DateDistanceFragment.persianDaysInMonth(
                        fragment.binding!!.startYearPicker.value,
                        fragment.binding!!.startMonthPicker.value + 1
                    )
                fragment.calculatePersianDistance()
            }
            1 -> {
                // Sets the end day picker's upper bound from the end year and end month. Each
                // branch's calculation below reads the pickers only after this limit is applied.
                fragment.binding!!.endDayPicker.maxValue =
                    DateDistanceFragment.gregorianDaysInMonth(
                        fragment.binding!!.endYearPicker.value,
                        fragment.binding!!.endMonthPicker.value + 1
                    )
                fragment.calculateGregorianDistance()
            }
            2 -> {
                // This branch recalculates without touching either day limit, so any bound set by
                // an earlier resize stays in force.
                fragment.calculateGregorianDistance()
            }
            3 -> {
                // The Islamic start-date resize takes its bound from the start year and the
                // zero-based start month. For example, month picker value 8 asks
                // islamicDaysInMonth for month 9.
                fragment.binding!!.startDayPicker.maxValue =
                    DateDistanceFragment.islamicDaysInMonth(
                        fragment.binding!!.startYearPicker.value,
                        fragment.binding!!.startMonthPicker.value + 1
                    )
                fragment.calculateIslamicDistance()
            }
            4 -> {
                fragment.binding!!.startDayPicker.maxValue =
                    DateDistanceFragment.islamicDaysInMonth(
                        fragment.binding!!.startYearPicker.value,
                        fragment.binding!!.startMonthPicker.value + 1
                    )

                fragment.calculateIslamicDistance()
            }
            5 -> {
                fragment.calculateIslamicDistance()
            }
            6 -> {
                // The end-date cases read only the end year and end month pickers. A start-date
                // selector therefore never changes the end day limit, and an end-date selector
                // never changes the start day limit.
                fragment.binding!!.endDayPicker.maxValue =
                    DateDistanceFragment.islamicDaysInMonth(
                        fragment.binding!!.endYearPicker.value,
                        fragment.binding!!.endMonthPicker.value + 1
                    )
                fragment.calculateIslamicDistance()
            }
            7 -> {
                fragment.binding!!.endDayPicker.maxValue =
                    DateDistanceFragment.islamicDaysInMonth(
                        fragment.binding!!.endYearPicker.value,
                        fragment.binding!!.endMonthPicker.value + 1
                    )
                fragment.calculateIslamicDistance()
            }
            8 -> {
                fragment.calculateIslamicDistance()
            }
            9 -> {
                // This is the same Persian start-day resize as selector 0, reached under a second
                // selector number.
                fragment.binding!!.startDayPicker.maxValue =
                    DateDistanceFragment.persianDaysInMonth(
                        fragment.binding!!.startYearPicker.value,
                        fragment.binding!!.startMonthPicker.value + 1
                    )
                fragment.calculatePersianDistance()
            }
            10 -> {
                fragment.calculatePersianDistance()
            }
            11 -> {
                // The Persian end-date resize uses the end pickers, and selectors 11 and 12 are
                // identical.
                fragment.binding!!.endDayPicker.maxValue =
                    DateDistanceFragment.persianDaysInMonth(
                        fragment.binding!!.endYearPicker.value,
                        fragment.binding!!.endMonthPicker.value + 1
                    )
                fragment.calculatePersianDistance()
            }
            12 -> {
                fragment.binding!!.endDayPicker.maxValue =
                    DateDistanceFragment.persianDaysInMonth(
                        fragment.binding!!.endYearPicker.value,
                        fragment.binding!!.endMonthPicker.value + 1
                    )
                fragment.calculatePersianDistance()
            }
            13 -> {
                fragment.calculatePersianDistance()
            }
            14 -> {
                // The Gregorian start-date resize uses the start pickers, unlike selector 1, which
                // bounds the end day.
                fragment.binding!!.startDayPicker.maxValue =
                    DateDistanceFragment.gregorianDaysInMonth(
                        fragment.binding!!.startYearPicker.value,
                        fragment.binding!!.startMonthPicker.value + 1
                    )
                fragment.calculateGregorianDistance()
            }
            15 -> {
                fragment.binding!!.startDayPicker.maxValue =
                    DateDistanceFragment.gregorianDaysInMonth(
                        fragment.binding!!.startYearPicker.value,
                        fragment.binding!!.startMonthPicker.value + 1
                    )
                fragment.calculateGregorianDistance()
            }
            16 -> {
                fragment.calculateGregorianDistance()
            }
            else -> {
                // The fallback catches 17 and above as well as negative selectors. It resizes the
                // end day picker to the Gregorian month length before recalculating.
                fragment.binding!!.endDayPicker.maxValue =
                    DateDistanceFragment.gregorianDaysInMonth(
                        fragment.binding!!.endYearPicker.value,
                        fragment.binding!!.endMonthPicker.value + 1
                    )
                fragment.calculateGregorianDistance()
            }
        }
    }
}
