/*
 * Saves a switch's new state to simplePrefs, then calls startUpdateService on the fragment, so the
 * preference is written before the service starts. Mode 1 writes azan_dnd; every other mode writes
 * azan_service.
 */
package azan

import android.widget.CompoundButton

import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.ui.azan.AzanFragment

/**
 * Both switches of the prayer settings sheet; every toggle re-arms the alarms of azanFragment.
 */
class AzanCheckedChangeListener(val azanFragment: AzanFragment, val mode: Int) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(chip: CompoundButton, isChecked: Boolean) {
        when (mode) {
            1 -> {
                // Reads chip.isChecked rather than the isChecked argument; the two branches differ
                // only in the boolean stored, and startUpdateService runs either way.
                if (chip.isChecked) {
                    simplePrefs.putBoolean("azan_dnd", true)
                    azanFragment.startUpdateService()
                } else {
                    simplePrefs.putBoolean("azan_dnd", false)
                    azanFragment.startUpdateService()
                }
            }
            else -> {
                if (chip.isChecked) {
                    simplePrefs.putBoolean("azan_service", true)
                    azanFragment.startUpdateService()
                } else {
                    simplePrefs.putBoolean("azan_service", false)
                    azanFragment.startUpdateService()
                }
            }
        }
    }
}
