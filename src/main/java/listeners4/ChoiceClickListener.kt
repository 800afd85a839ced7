/*
 * Records which item of a single-choice dialog was tapped by writing its index into a shared
 * Ref.IntRef, which another listener reads when the dialog is confirmed.
 */
package listeners4

import android.content.DialogInterface

import kotlin.jvm.internal.Ref

/**
 * mode is taken but every branch does the same thing, so each tap simply overwrites
 * selection.element with the tapped index, for example 2 after tapping the third item.
 */
class ChoiceClickListener(val selection: Ref.IntRef, val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (mode) {
            0 -> {
                selection.element = which
            }
            1 -> {
                selection.element = which
            }
            2 -> {
                selection.element = which
            }
            3 -> {
                selection.element = which
            }
            else -> {
                selection.element = which
            }
        }
    }
}
