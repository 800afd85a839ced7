/*
 * Either starts the player on a random track or opens a confirmation dialog, depending on a mode
 * that only the private constructor accepts. The public constructors take the same arguments in
 * opposite order, and that order alone picks the mode.
 */
package fenvolio

import android.os.Bundle
import android.view.View
import app.obbefen.cal.R
import app.obbefen.cal.ui.adab.album.DescActivity
import app.obbefen.cal.ui.adab.album.fragment.MusicPlayerFragment
import app.obbefen.cal.ui.adab.db.Sh_Flower
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import listeners3.CancelClickListener
import listeners4.MultiActionDialogListener

class RandomPlayClickListener private constructor(
	private val mode: Int, private val activity: DescActivity,
	private val subjects: ArrayList<Sh_Flower>
) : View.OnClickListener {
	/**
	 * Activity first gives mode 1, the dialog.
	 */
	constructor(
		activity: DescActivity,
		subjects: ArrayList<Sh_Flower>
	) :this(1, activity, subjects) {
	}
	/**
	 * Subjects first gives mode 0, random playback.
	 */
	constructor(
		subjects: ArrayList<Sh_Flower>,
		activity: DescActivity
	) :this(0, activity, subjects) {
	}
	override fun onClick(v: View?) {
		when (mode) {
			0 -> {
				MusicPlayerFragment().apply {
					arguments = Bundle().apply {
						// Picks a track index uniformly from 0 to size - 1; an empty subjects list
						// makes random() throw NoSuchElementException.
						putInt("number", (0..subjects.size - 1).random())
						putString("model", this@RandomPlayClickListener.activity.item?.subject)
						putLong("position", 0)
						putString("search", "")
					}
				}.show(activity.supportFragmentManager, "")
			}
			else -> {
				 MaterialAlertDialogBuilder(
					activity, R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog)
					.setTitle("فال حافظ")
					.setMessage("لطفا ابتدا نیت کنید سپس بر روی دکمه گرفتن فال کلیک کنید")
					.setNegativeButton("انصراف",
					CancelClickListener(2)
					)
					.setPositiveButton(
							"گرفتن فال",
							MultiActionDialogListener(1, subjects, activity)
							).show()
			}
		}
	}
}
