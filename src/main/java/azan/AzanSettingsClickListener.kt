package azan

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.ui.azan.AzanFragment

/**
 * num is a shared mutable holder, so the value saved is the selection at the moment the button is
 * pressed, not when the listener was made.
 */
class AzanSettingsClickListener(val num: Ref.IntRef, val fragment: AzanFragment, val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialogInterface: DialogInterface, i: Int) {
        when (mode) {
            // Modes above 2 or below 0 save the extreme-latitude choice.
            !in 0..2 -> {
                val selection = num
                val fragment = fragment
                simplePrefs.putInt("azan_extreme_latitude", selection.element)
                fragment.updateCardVisibility()
            }
            2 -> {
                val selection = num
                val fragment = fragment
                // Only index 0 stores false; every other index stores true.
                if(selection.element == 0)
                {
                    simplePrefs.putBoolean("mazhab_method", false)
                }
                else
                {
                    simplePrefs.putBoolean("mazhab_method", true)
                }
                fragment.updateCardVisibility()
            }
            1 -> {
                val selection = num
                val fragment = fragment
                simplePrefs.putInt("azan_method", selection.element + 1)
                fragment.updateCardVisibility()
            }

            else -> {
                val selection = num
                val fragment = fragment
                // Mode 0 saves the daylight option; each branch refreshes the cards after saving.
                simplePrefs.putInt("azan_daylight", selection.element)
                fragment.updateCardVisibility()
            }
        }
    }
}
