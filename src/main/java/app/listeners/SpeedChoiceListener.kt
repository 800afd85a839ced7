/*
 * Records the speed choice: on each row tap it copies the speeds entry at the tapped position into
 * the shared FloatRef, and both mode branches do the same.
 */
package app.listeners

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

class SpeedChoiceListener(private val selectedSpeed: Ref.FloatRef,
private val speeds: Array<Float>,
private val mode: Int
) : DialogInterface.OnClickListener {
	override fun onClick(dialog: DialogInterface?, which: Int) {
		when (mode) {
			0 -> {
				selectedSpeed.element =
					speeds.get(which)
			}
			else -> {
				selectedSpeed.element =
					speeds.get(which)
			}

		}
	}
}
