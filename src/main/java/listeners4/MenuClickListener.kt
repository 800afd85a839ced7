/*
 * Runs the action for each menu entry of a MenuFragment, chosen by the integer action passed in
 * when the listener is made. Most actions hand a URL to fragment.openUrl or start an intent for
 * the store, email or sharing. Action 0 builds a single-choice theme dialog in which a
 * ChoiceClickListener and a MultiActionDialogListener share one Ref.IntRef. The tapped index is
 * written into it and read back when Save is pressed. Each menu view is expected to get its own
 * instance with a fixed action code.
 */
package listeners4

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.Toast

import app.obbefen.cal.R
import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.lib.simple_Code
import app.obbefen.cal.ui.MenuFragment

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import listeners3.CancelClickListener

import kotlin.jvm.internal.Ref

/**
 * Action codes 6 to 9 and 5 open social profile pages, 3 and 4 open license texts, and any code
 * not matched falls to the share branch at the end.
 */
class MenuClickListener(private val fragment: MenuFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            6 -> {
                fragment.openUrl("https://twitter.com/example_app")
            }
            7 -> {
                fragment.openUrl("https://www.instagram.com/example_app")
            }
            8 -> {
                fragment.openUrl("https://t.me/ExampleApp")
            }
            9 -> {
                fragment.openUrl("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID")
            }
            // Action 0: theme picker whose item order (automatic, light, dark) must match the
            // integer stored under "themez".
            0 -> {
                val alertDialog = MaterialAlertDialogBuilder(
                    fragment.requireActivity(), R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog
                )
                alertDialog.setTitle(fragment.requireContext().getString(R.string.appearance))
                alertDialog.setCancelable(true)
                // Index 0 is automatic, 1 is light and 2 is dark, so a stored value of 2
                // pre-checks the dark item.
                val themeLabels = arrayOfNulls<CharSequence>(3)
                themeLabels[0] = fragment.requireContext().getString(R.string.automatic)
                themeLabels[1] = fragment.requireContext().getString(R.string.lightmode)
                themeLabels[2] = fragment.requireContext().getString(R.string.darkmode)
                // A missing preference defaults to 0, which pre-checks the automatic item.
                val checkedItem: Int = simplePrefs.getInt("themez", 0)
                val selection = Ref.IntRef()
                // Start from the stored choice so saving without a change keeps it
                selection.element = checkedItem
                // Each tap writes the new index into selection. Nothing is saved until the
                // positive button runs.
                alertDialog.setSingleChoiceItems(themeLabels, checkedItem, ChoiceClickListener(selection, 0))
                // Kind 0 of MultiActionDialogListener reads the same selection object, stores it
                // and restarts the activity. Passing a different IntRef here would save the stale
                // value.
                alertDialog.setPositiveButton(
                    fragment.requireContext().getString(R.string.save), MultiActionDialogListener(0, selection, fragment.requireActivity())
                )
                // Cancel leaves "themez" untouched, so taps made in the dialog are discarded.
                alertDialog.setNegativeButton(
                    fragment.requireContext().getString(R.string.cancel),
                    CancelClickListener(1)
                )
                alertDialog.show()
            }
            11 -> {
                simple_Code.showLanguageDialog(fragment.requireActivity())
            }
            12 -> {
                // The market: scheme targets an installed store app with this package's id. If
                // none is installed, the catch below retries with the web store page.
                val uri: Uri = Uri.parse("market://details?id=" + fragment.requireActivity().getPackageName())
                val goToMarket = Intent(Intent.ACTION_VIEW, uri)
                // NO_HISTORY keeps the store screen out of the back stack once the user leaves it.
                goToMarket.addFlags(
                    Intent.FLAG_ACTIVITY_NO_HISTORY or
                            Intent.FLAG_ACTIVITY_MULTIPLE_TASK
                )
                try {
                    fragment.startActivity(goToMarket)
                } catch (e: ActivityNotFoundException) {
                    // The fallback opens the same listing over https, which a browser can handle.
                    fragment.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            Uri.parse("https://play.google.com/store/apps/details?id=" + fragment.requireActivity().getPackageName())
                        )
                    )
                }
            }
            3 -> {
                fragment.openUrl("https://appsite.example/api/licence/calendar/privacy.txt")
            }
            4 -> {
                fragment.openUrl("https://appsite.example/api/licence/calendar/licence.txt")
            }
            // Action 13 shares a download link as plain text through the system chooser. The else
            // branch does the same with different wording.
            13 -> {
                val sendIntent = Intent(Intent.ACTION_SEND)
                val shareBody = "اپلیکیشن شاعرانه رو از لینک زیر دانلود کن Download: https://play.google.com/store/apps/details?id=" + fragment.requireActivity().getPackageName()
                sendIntent.type = "text/plain"
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "share")
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                fragment.startActivity(Intent.createChooser(sendIntent, "share"))
            }
            // Actions 1 and 10 both open the website home page.
            1, 10 -> {
                fragment.openUrl("https://appsite.example/")
            }
            2 -> {
                // SENDTO with a bare mailto: data URI limits the targets to email clients. The
                // recipient goes in EXTRA_EMAIL as an array because that extra takes a String
                // array.
                val intent = Intent(Intent.ACTION_SENDTO)
                intent.data = Uri.parse("mailto:")
                intent.putExtra(
                    Intent.EXTRA_EMAIL,
                    arrayOf("support@appsite.example")
                )
                intent.putExtra(Intent.EXTRA_SUBJECT, "نرم افزار تقویم نمونه")
                intent.putExtra(
                    Intent.EXTRA_TEXT,
                    ""
                )
                // When no handler is found, a short toast is shown instead of letting the
                // exception escape.
                try {
                    fragment.startActivity(Intent.createChooser(intent, "send mail"))
                } catch (e: ActivityNotFoundException) {
                    var message = "first install Gmail app"
                    Toast.makeText(fragment.requireActivity(), message, Toast.LENGTH_SHORT).show()
                }
            }
            5 -> {
                fragment.openUrl("https://www.facebook.com/ExampleApp")
            }
            else -> {
                val sendIntent = Intent(Intent.ACTION_SEND)
                val shareBody = "اپلیکیشن تقویم نمونه رو از لینک زیر دانلود کن Download: https://play.google.com/store/apps/details?id=" + fragment.requireActivity().getPackageName()
                sendIntent.type = "text/plain"
                sendIntent.putExtra(Intent.EXTRA_SUBJECT, "share")
                sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody)
                fragment.startActivity(Intent.createChooser(sendIntent, "share"))
            }
        }
    }
}
