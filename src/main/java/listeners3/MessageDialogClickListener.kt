/*
 * Handles a dialog click by type. Type 0 sends title and message as plain text through a chooser,
 * type 1 copies them via simple_Code, and any other type shares them joined into one string from
 * an AdabFragment. The owner must match the type, a Context for 0 and 1 and an AdabFragment
 * otherwise, or the cast throws ClassCastException.
 */
package listeners3

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import androidx.fragment.app.Fragment
import app.obbefen.cal.lib.simple_Code
import app.obbefen.cal.ui.adab.AdabFragment

class MessageDialogClickListener(val type: Int, val owner: Any, val title: String, val message: String) :
    DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (type) {
            0 -> {
                val intent = Intent(Intent.ACTION_SEND)
                intent.type = "text/plain"
                intent.putExtra(Intent.EXTRA_SUBJECT, title)
                intent.putExtra(Intent.EXTRA_TEXT, message)
                (owner as Context).startActivity(Intent.createChooser(intent, "share"))
            }
            1 -> {
                simple_Code.copyText(owner as Context, title, message)
            }
            else -> {
                val fragment: Fragment = owner as AdabFragment
                simple_Code.shareText(
                    fragment.requireContext(),
                    "\u0641\u0627\u0644 \u062d\u0627\u0641\u0638",
                    title + message
                )
            }
        }
    }
}
