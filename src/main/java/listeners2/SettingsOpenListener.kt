/*
 * Dialog button listener from the calendar screen that sends the user to a system settings page.
 * SETTINGS_BATTERY opens the battery optimization list and shows a hint toast. Any other kind
 * opens this app's notification settings, or its app details page on older Android versions.
 */
package listeners2

import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.provider.Settings
import android.widget.Toast

import app.obbefen.cal.R
import app.obbefen.cal.ui.home.calendar.CalendarFragment

// Opens the battery optimization settings; any other kind opens the app's notification settings.
const val SETTINGS_BATTERY = 0
const val SETTINGS_NOTIFY = 1

class SettingsOpenListener(private val fragment: CalendarFragment, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (kind) {
            SETTINGS_BATTERY -> {
                val intent = Intent()
                intent.action = Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS
                fragment.startActivity(intent)
                // The toast is shown right after the settings page is started, so it appears over
                // that page.
                Toast.makeText(fragment.requireActivity(), R.string.batteryz, Toast.LENGTH_LONG).show()
            }
            else -> {

                // The app notification settings action and EXTRA_APP_PACKAGE exist only from API
                // 26, hence the version check.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val intent: Intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                        .putExtra(Settings.EXTRA_APP_PACKAGE, fragment.requireContext().packageName)
                    fragment.startActivity(intent)
                } else {
                    // Older versions have no notification settings page: open the app details
                    val i = Intent()
                    i.action = Settings.ACTION_APPLICATION_DETAILS_SETTINGS
                    // The package URI selects this app's own details page rather than a list of
                    // apps.
                    i.data = Uri.fromParts("package", fragment.requireContext().packageName, null)
                    fragment.startActivity(i)
                }
            }
        }
    }
}
