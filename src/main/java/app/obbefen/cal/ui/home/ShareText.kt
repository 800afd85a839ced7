package app.obbefen.cal.ui.home

import android.app.Activity
import app.obbefen.cal.lib.simple_Code

/** Shares a line of text (the older EventFragment's day line) through the share sheet. */
class ShareText(private val text: String) {
    /**
     * The same text is passed as both the second and the third argument of shareText.
     */
    fun onListenerClick(activity: Activity) = simple_Code.shareText(activity, text, text)
}
