/*
 * Dialog button listener that hides a given card and stores a true flag under a preference key
 * picked by the card kind, so the card can stay dismissed later.
 */
package listeners2

import android.content.DialogInterface
import android.view.View

import androidx.cardview.widget.CardView

import app.obbefen.cal.lib.simplePrefs

const val BATTERY = 0
const val ALARM = 1

// Hides the card and remembers that it was dismissed.
class HideCardListener(private val card: CardView, private val kind: Int) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        fun update(key: String) {
            card.visibility = View.GONE
            simplePrefs.putBoolean(key, true)
        }
        // Unknown kinds reuse the battery key.
        when (kind) {
            BATTERY -> update("battery_optimization")
            ALARM -> update("alarm_optimization")
            else -> update("battery_optimization")
        }
    }
}
