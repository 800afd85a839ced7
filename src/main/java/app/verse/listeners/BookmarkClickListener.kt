/*
 * Toggles a bookmark for a poem and then closes the options sheet it was opened from.
 */
package app.verse.listeners

import android.view.View

import app.obbefen.cal.ui.adab.bookmark.DBAdapterBookmark
import app.obbefen.cal.ui.adab.poem.verse.VerseActivity

import com.google.android.material.bottomsheet.BottomSheetDialog

class BookmarkClickListener(
    private val activity: VerseActivity,
    private val poemId: Int,
    private val poemText: String?,
    private val author: String,
    private val dbName: String,
    private val dialog: BottomSheetDialog
) : View.OnClickListener {

    override fun onClick(v: View?) {
        val dbAdapterBookmark: DBAdapterBookmark
        try {
            dbAdapterBookmark = DBAdapterBookmark(activity)
            // The table name is "poem_" plus dbName, so "abc" gives "poem_abc". A null poemText
            // throws inside the try, so nothing is saved.
            DBAdapterBookmark.toggleBookmark(activity, poemId, poemText!!, author, dbName, "poem_$dbName")
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The dialog is dismissed even when the toggle failed.
        dialog.dismiss()
    }
}
