/*
 * Records the sleep-timer choice: on each row tap it copies the minutes entry at the tapped
 * position into the shared IntRef, and both mode branches do the same.
 */
package app.listeners

import android.content.DialogInterface
import kotlin.jvm.internal.Ref

class SleepTimerChoiceListener(private val selectedTimer: Ref.IntRef,
private val minutes: Array<Int>,
private val mode: Int
) : DialogInterface.OnClickListener {
	override fun onClick(dialog: DialogInterface?, which: Int) {
		when (mode) {
			0 -> {
				selectedTimer.element =
					minutes.get(which)
			}
			else -> {
				selectedTimer.element =
					minutes.get(which)
			}
		}
	}
}
