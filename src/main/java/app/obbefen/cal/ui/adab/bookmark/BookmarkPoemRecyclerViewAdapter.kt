/*
 * Binds bookmark records to numbered rows. RecyclerView calls onCreateViewHolder to inflate a row.
 * It then calls onBindViewHolder, which fills in the number and title from the bookmark at that
 * position and attaches a ClickHandler that holds the adapter and the item.
 */
package app.obbefen.cal.ui.adab.bookmark

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.obbefen.cal.R
import app.ui.dialog.ClickHandler

/**
 * Lists bookmarks of poems, numbering each row from one; a tap opens the poem (ClickHandler 16:
 * VerseActivity with the bookmark's poem id and database).
 */
class BookmarkPoemRecyclerViewAdapter(
	val context: Context,
	private val bookmarks: ArrayList<dbModelBookmark>
) :
	RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return ViewHolder(
			LayoutInflater.from(parent.context).inflate(R.layout.list_item_poem_sub, parent, false)
		)
	}
	
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		// The cast always holds, because onCreateViewHolder returns this adapter's ViewHolder
		// whatever the viewType.
		val viewHolder = holder as ViewHolder
		val item: dbModelBookmark = bookmarks[position]
		// The number is the one-based display position, not a database id, so position 0 shows "1"
		// and position 4 shows "5".
		viewHolder.numberView.text = "${position + 1}"
		viewHolder.titleView.text = item.title
		viewHolder.itemView.setOnClickListener(ClickHandler(16, this, item))
	}
	
	override fun getItemCount(): Int {
		return bookmarks.size
	}
	
	inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		/**
		 * Both views are looked up once per holder, so later binds reuse them without searching
		 * the row again.
		 */
		val numberView: TextView = itemView.findViewById(R.id.txt_number)
		val titleView: TextView = itemView.findViewById(R.id.txt_title)
	}
}
