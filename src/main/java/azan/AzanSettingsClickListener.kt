package azan

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.ui.azan.AzanFragment

/**
 * selection is a shared mutable holder, so the value saved is the selection at the moment the button is
 * pressed, not when the listener was made.
 */
class AzanSettingsClickListener(val selection: Ref.IntRef, val fragment: AzanFragment, val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, which: Int) {
        when (mode) {
            // Modes above 2 or below 0 save the extreme-latitude choice.
            !in 0..2 -> {
                simplePrefs.putInt("azan_extreme_latitude", selection.element)
                fragment.applyTimeSettings()
            }
            2 -> {
                // Only index 0 stores false; every other index stores true.
                if(selection.element == 0)
                {
                    simplePrefs.putBoolean("mazhab_method", false)
                }
                else
                {
                    simplePrefs.putBoolean("mazhab_method", true)
                }
                fragment.applyTimeSettings()
            }
            1 -> {
                simplePrefs.putInt("azan_method", selection.element + 1)
                fragment.applyTimeSettings()
            }

            else -> {
                // Mode 0 saves the daylight option; each branch refreshes the cards after saving.
                simplePrefs.putInt("azan_daylight", selection.element)
                fragment.applyTimeSettings()
            }
        }
    }
}
