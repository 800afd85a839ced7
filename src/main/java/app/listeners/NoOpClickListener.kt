package app.listeners

import android.view.View

/** A click listener that does nothing: it keeps a tap on a view from reaching anything else. */
class NoOpClickListener : View.OnClickListener {
    override fun onClick(v: View?) {}
}
