package app.bookmark

import android.content.Intent
import android.view.View
import app.obbefen.cal.ui.adab.album.DescActivity
import app.obbefen.cal.ui.adab.bookmark.BookmarkRecyclerViewAdapter
import app.obbefen.cal.ui.adab.bookmark.dbModelBookmark
import app.obbefen.cal.ui.adab.poem.poet.PoetActivity

/**
 * Kind 0 sends the album's subjectId as EXTRA_ID; the other kind the poet's root category.
 */
class BookmarkOpenListener : View.OnClickListener
{
	val kind: Int
	val adapter: BookmarkRecyclerViewAdapter
	val bookmark: dbModelBookmark

	// kind 0 opens the album description, any other kind the poet page
	constructor(bind_adapter: BookmarkRecyclerViewAdapter, bind_model: dbModelBookmark, kind: Int) {
		this.kind = kind
		this.adapter = bind_adapter
		this.bookmark = bind_model
	}

	//<editor-fold desc="Listeners">
	override fun onClick(view: View?) {
		// Any kind other than 0 opens the poet page, including unknown values.
		when (kind) {
			0    -> {
				val intent: Intent = Intent(adapter.context, DescActivity::class.java)
				intent.putExtra("EXTRA_ID", bookmark.subjectId)
				adapter.context.startActivity(intent)
			}

			else -> {
				val intent: Intent = Intent(adapter.context, PoetActivity::class.java)
				intent.putExtra("EXTRA_ID", bookmark.subjectId)
				adapter.context.startActivity(intent)
			}
		}
	}
	//</editor-fold>
}
