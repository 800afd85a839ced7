/*
 * Handles the result of a multi-permission request, a map from each requested permission to
 * whether it was granted. If every entry is granted, it continues to the location request chosen
 * by mode: 1 for qibla, 0 for the current location, and any other mode for the masjed location.
 * Otherwise, if the system gives no rationale for fine location, a dialog offers a path to
 * settings through an AzanFragmentListener whose mode also follows this callback's mode (4, 2 or
 * 0). If a rationale can still be shown, a short toast reports the denial instead. The three
 * branches differ only in these calls.
 */
package azan

import android.Manifest
import android.widget.Toast

import androidx.activity.result.ActivityResultCallback
import androidx.core.app.ActivityCompat

import app.obbefen.cal.R
import app.obbefen.cal.ui.azan.AzanFragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import listeners3.CancelClickListener

class AzanPermissionResultCallback(val fragment: AzanFragment, val mode: Int) : ActivityResultCallback<Map<String, Boolean>> {
    override fun onActivityResult(result: Map<String, Boolean>) {
        when (mode) {
            1 -> {
                // Starts true and ANDs in each value, so one false yields false. An empty result
                // map leaves it true and still proceeds to the location request.
                var allAreGranted = true
                for (b in result.values) {
                    allAreGranted = allAreGranted && b
                }
                if (allAreGranted) {
                    fragment.requestQiblaLocation()
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(fragment.requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    // Reached when no rationale should be shown for fine location, as after a
                    // permanent denial, when asking again would not bring up the system prompt.
                    // Only ACCESS_FINE_LOCATION is checked, whatever else the map holds.
                    val alertDialog: MaterialAlertDialogBuilder
                    alertDialog = MaterialAlertDialogBuilder(fragment.requireActivity(), R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog)
                    // Setting Dialog Title
                    alertDialog.setTitle(fragment.getString(R.string.location_3))
                    // Setting Dialog Message
                    alertDialog.setMessage(fragment.getString(R.string.location_10))
                    // Back or an outside tap dismisses the dialog without running either button's
                    // listener.
                    alertDialog.setCancelable(true)
                    // On pressing the Settings button.
                    alertDialog.setPositiveButton("رفتن به تنظیمات", AzanFragmentListener(fragment, 4))
                    // On pressing the cancel button
                    alertDialog.setNegativeButton("انصراف", CancelClickListener(1))
                    alertDialog.show()
                    // on deny
                } else {
                    // A rationale can still be shown here, so the denial is only reported, and a
                    // later request can prompt the user again.
                    Toast.makeText(fragment.activity, "Permission denied", Toast.LENGTH_SHORT).show()
                }
            }
            // Same flow as mode 1, except it calls requestCurrentLocation on success and uses
            // settings listener mode 2 on refusal.
            0 -> {
                var allAreGranted = true
                for (b in result.values) {
                    allAreGranted = allAreGranted && b
                }
                if (allAreGranted) {
                    fragment.requestCurrentLocation()
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(fragment.requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    val alertDialog: MaterialAlertDialogBuilder
                    alertDialog = MaterialAlertDialogBuilder(fragment.requireActivity(), R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog)
                    // Setting Dialog Title
                    alertDialog.setTitle(fragment.getString(R.string.location_3))
                    // Setting Dialog Message
                    alertDialog.setMessage(fragment.getString(R.string.location_10))
                    alertDialog.setCancelable(true)
                    // On pressing the Settings button.
                    alertDialog.setPositiveButton("رفتن به تنظیمات", AzanFragmentListener(fragment, 2))
                    // On pressing the cancel button
                    alertDialog.setNegativeButton("انصراف", CancelClickListener(1))
                    alertDialog.show()
                    // on deny
                } else {
                    Toast.makeText(fragment.activity, "Permission denied", Toast.LENGTH_SHORT).show()
                }
            }
            else -> {
                // Any mode other than 0 or 1 ends up here: requestMasjedLocation on success,
                // settings listener mode 0 on refusal.
                var allAreGranted = true
                for (b in result.values) {
                    allAreGranted = allAreGranted && b
                }
                if (allAreGranted) {
                    fragment.requestMasjedLocation()
                } else if (!ActivityCompat.shouldShowRequestPermissionRationale(fragment.requireActivity(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    val alertDialog: MaterialAlertDialogBuilder
                    alertDialog = MaterialAlertDialogBuilder(fragment.requireActivity(), R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog)
                    // Setting Dialog Title
                    alertDialog.setTitle(fragment.getString(R.string.location_3))
                    // Setting Dialog Message
                    alertDialog.setMessage(fragment.getString(R.string.location_10))
                    alertDialog.setCancelable(true)
                    // On pressing the Settings button.
                    alertDialog.setPositiveButton("رفتن به تنظیمات", AzanFragmentListener(fragment, 0))
                    // On pressing the cancel button
                    alertDialog.setNegativeButton("انصراف", CancelClickListener(1))
                    alertDialog.show()
                    // on deny
                } else {
                    Toast.makeText(fragment.activity, "Permission denied", Toast.LENGTH_SHORT).show()
                }
            }
        }
    }
}
