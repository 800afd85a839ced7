package home

import android.widget.NumberPicker

/**
 * Go-to-date dialog, day picker: the day is read from the picker when the dialog is confirmed, so
 * a change needs no action here.
 */
class DayValueListener : NumberPicker.OnValueChangeListener {
    /**
     * Empty; the day is read at confirmation, so nothing is kept here.
     */
    override fun onValueChange(picker: NumberPicker?, oldVal: Int, newVal: Int) {
    }
}
