package azan

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings

import app.obbefen.cal.ui.azan.AzanFragment

/** The notification dialog's button (AzanClickListener 4) opens the same settings as mode 1. */
typealias AzanNotificationClickListener = AzanFragmentListener

/**
 * The settings buttons of the prayer section's dialogs: 1 and 3 the app's notification settings
 * (notifications off, silent notifications), 5 the battery optimisation list, any other mode
 * (0, 2, 4: location permission denied) the app's details page.
 */
class AzanFragmentListener(val fragment: AzanFragment, val mode: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        // requireContext() throws if the fragment is no longer attached.
        val packageName = fragment.requireContext().packageName
        when (mode) {
            1, 3 -> {
                // The per-app notification screen with EXTRA_APP_PACKAGE exists only from API 26.
                // Older versions get the app's details page.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    fragment.startActivity(Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, packageName))
                } else {
                    fragment.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
                }
            }
            // This opens the general list, not a request for this package. No package is passed.
            5 -> fragment.startActivity(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
            else -> fragment.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
        }
    }
}
