/*
 * Acts on a tap in the description screen: modes 0 and 1 open MusicPlayerFragment for the activity
 * item's subject, passing track number, start position and an empty search through its arguments,
 * and any other mode shows the item's more text in a bottom sheet.
 */
package fenvolio

import android.os.Bundle
import android.view.View
import android.widget.TextView
import app.obbefen.cal.R
import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.ui.adab.album.DescActivity
import app.obbefen.cal.ui.adab.album.fragment.MusicPlayerFragment
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton

class DescActionClickListener(private val activity: DescActivity,
private val mode: Int
) : View.OnClickListener {
	override fun onClick(v: View?) {
		when (mode) {
			0 -> {
				// Resumes from saved progress read under keys built from the subject, so subject
				// "a" gives "a_contentPosition" and "a_currentTracks"; missing keys give 0, and a
				// null item makes the key prefix "null".
				val position = simplePrefs.getPreferences()
					.getLong(activity.item?.subject + "_contentPosition", 0)
				val number =
					simplePrefs.getInt(activity.item?.subject + "_currentTracks",
						0)
				MusicPlayerFragment().apply {
					arguments = Bundle().apply {
						putInt("number", number)
						putString("model", this@DescActionClickListener.activity.item?.subject)
						putLong("position", position)
						putString("search", "")
					}
				}.show(activity.supportFragmentManager, "")
			}
			1 -> {
				MusicPlayerFragment().apply {
					arguments = Bundle().apply {
						putInt("number", 0)
						putString("model", this@DescActionClickListener.activity.item?.subject)
						putLong("position", 0)
						putString("search", "")
					}
				}.show(activity.supportFragmentManager, "")
			}
			else -> {
				val dialog = BottomSheetDialog(activity)
				dialog.setContentView(R.layout.bottom_card_name)
				val btn = dialog.findViewById<MaterialButton>(R.id.sharebtn)
				val txt = dialog.findViewById<TextView>(R.id.text)
				txt!!.text = activity.item?.more
				btn!!.visibility = View.GONE
				dialog.show()
			}
		}
	}
}
