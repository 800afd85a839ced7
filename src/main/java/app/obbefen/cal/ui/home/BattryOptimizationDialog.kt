/*
 * Builds an alert dialog whose positive button starts the system list of battery-optimisation
 * exemptions. Its neutral button stores battery_optimization as true in simplePrefs and then asks
 * the parent CalendarFragment to rebuild its cards, so that the notice can drop out.
 */
package app.obbefen.cal.ui.home

import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import app.obbefen.cal.R
import app.obbefen.cal.lib.simplePrefs

/**
 * The older CalendarFragment's battery notice: opens the battery-optimisation settings, or hides
 * the notice for good (battery_optimization).
 */
class BattryOptimizationDialog : DialogFragment() {
    /**
     * requireActivity means the dialog can only be built while it is attached. When the parent is
     * not a CalendarFragment, the cast yields null and the neutral button only saves the flag.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog =
        AlertDialog.Builder(requireActivity())
            .setTitle(R.string.batterya)
            .setMessage(R.string.batteryb)
            .setPositiveButton(R.string.older_go) { _, _ ->
                startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
            }
            .setNeutralButton(R.string.older_hide) { _, _ ->
                simplePrefs.putBoolean("battery_optimization", true)
                (parentFragment as? CalendarFragment)?.setupCards()
            }
            .create()
}
