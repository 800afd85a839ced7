package home

import android.widget.NumberPicker

import app.obbefen.cal.lib.SimpleCalendar

/**
 * Go-to-date dialog: when the year (kind 0) or the month (kind 1) changes, the day picker's limit
 * becomes the length of the chosen month (the month picker is zero-based).
 */
class DayRangeListener(
    val dayPicker: NumberPicker,
    val yearPicker: NumberPicker,
    val monthPicker: NumberPicker,
    val kind: Int,
) : NumberPicker.OnValueChangeListener {
    override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
        // Both kinds do the same. For example, month picker value 0 asks for the length of month 1
        // of the picked year.
        dayPicker.maxValue = SimpleCalendar.getDaysInMonth(yearPicker.value, monthPicker.value + 1)
    }
}
