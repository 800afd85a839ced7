package app.listeners

import android.view.View

/** The click of a player text button whose text is empty: nothing happens. */
class NoOpClickListener : View.OnClickListener {
	/**
	 * v is declared nullable and never read, so null does no harm.
	 */
	override fun onClick(v: View?) {
	}
}
