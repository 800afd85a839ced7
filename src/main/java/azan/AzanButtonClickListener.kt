/*
 * Click handler for AzanFragment buttons: any nonzero mode opens the notification sound dialog
 * with 5, mode 0 opens the offset picker at 0.
 */
package azan

import android.view.View

import app.obbefen.cal.ui.azan.AzanFragment

class AzanButtonClickListener(val fragment: AzanFragment, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View) {
        when {
            mode != 0 -> {
                fragment.showNotifSoundDialog(5, fragment.requireContext())
            }
            else -> fragment.showOffsetPicker(0)
        }
    }
}
