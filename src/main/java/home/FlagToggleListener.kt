/*
 * Every branch stores isChecked into the shared BooleanRef, so anything holding the same Ref sees
 * the button's latest checked state.
 */
package home

import android.widget.CompoundButton

import kotlin.jvm.internal.Ref

class FlagToggleListener(
    val flag: Ref.BooleanRef,
    val kind: Int,
) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
        when (kind) {
            0 -> flag.element = isChecked
            1 -> flag.element = isChecked
            else -> flag.element = isChecked
        }
    }

}
