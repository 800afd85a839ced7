/*
 * Toggles a stored bookmark for one item and flips the button icon to match. Each click asks
 * DBAdapterBookmark whether the id and subject pair is stored, then removes or adds it.
 */
package app.bookmark

import android.content.Context
import android.view.View
import app.obbefen.cal.R
import app.obbefen.cal.ui.adab.bookmark.DBAdapterBookmark
import com.google.android.material.button.MaterialButton
import kotlin.jvm.internal.Ref

class BookmarkToggleListener(
	val bookmarkState: Ref.BooleanRef,
	val context: Context,
	val id: Int,
	val subject: String,
	val mButton: MaterialButton,
	val title: String,
	val content: String,
	val imgAddress: String
) : View.OnClickListener
{
	override fun onClick(view: View) {
		// bookmarkState receives the state from before this click's toggle, not the state after
		// it.
		bookmarkState.element = DBAdapterBookmark(context).isBookmarked(id, subject)
		if (DBAdapterBookmark(context).isBookmarked(id, subject)) {
			DBAdapterBookmark(context).removeBookmark(id, subject)
			mButton.setIconResource(R.drawable.ic_round_bookmark_border_24)
		} else {
			DBAdapterBookmark(context).addBookmark(id, title, content, subject, imgAddress)
			mButton.setIconResource(R.drawable.ic_round_bookmark_24)
		}
	}
}
