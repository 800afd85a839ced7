/*
 * On click, sets the picker to 3 for any nonzero mode and to 60 for mode 0.
 */
package azan

import android.view.View
import android.widget.NumberPicker

class NumberPickerClickListener(val picker: NumberPicker, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when {
            mode != 0 -> picker.value = 3
            else -> picker.value = 60
        }
    }
}
