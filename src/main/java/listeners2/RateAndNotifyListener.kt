/*
 * Click listener for calendar-screen cards with two behaviors picked by kind. NOTIFY builds a
 * permission dialog whose positive button hands off to SettingsOpenListener in its notification
 * mode. Any other kind opens this app's store listing, shows a toast, hides the fragment's rate
 * card and saves rate_bool as true.
 */
package listeners2

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast

import app.obbefen.cal.R
import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.ui.home.calendar.CalendarFragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import listeners3.CancelClickListener

// Shows the notification permission dialog; any other kind opens the store page for rating.
const val NOTIFY = 0

class RateAndNotifyListener(private val fragment: CalendarFragment, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            NOTIFY -> MaterialAlertDialogBuilder(fragment.requireContext()).apply {
                setTitle(R.string.permission)
                setMessage(R.string.notif_dialog)
                setNegativeButton(R.string.cancel, CancelClickListener(1))
                setPositiveButton(R.string.go_settings, SettingsOpenListener(fragment, SETTINGS_NOTIFY))
            }.show()
            else -> with(fragment) {
                // The market scheme needs a store app to handle it; if none resolves,
                // startActivity throws ActivityNotFoundException and the catch below opens the web
                // listing instead.
                val uri: Uri = Uri.parse("market://details?id=${requireActivity().packageName}")
                val myAppLinkToMarket = Intent(Intent.ACTION_VIEW, uri)

                // NO_HISTORY keeps the store page out of the back stack, while NEW_DOCUMENT with
                // MULTIPLE_TASK opens it as its own task.
                myAppLinkToMarket.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY
                            or Intent.FLAG_ACTIVITY_NEW_DOCUMENT
                            or Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                )
                try {
                    startActivity(myAppLinkToMarket)
                } catch (e: ActivityNotFoundException) {
                    // No store app installed: fall back to the web page
                    startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=${requireActivity().packageName}")
                        )
                    )
                }
                val message = requireContext().getString(R.string.rate_content)
                Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
                // binding must still be non-null, so the fragment's view has to exist when the
                // click arrives; the preference is written only after the card is hidden.
                binding!!.cardRate.visibility = View.GONE
                simplePrefs.putBoolean("rate_bool", true)
            }
        }
    }
}
