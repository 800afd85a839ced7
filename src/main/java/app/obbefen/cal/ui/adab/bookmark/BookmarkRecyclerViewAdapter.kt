/*
 * Shows bookmarks as rows with an avatar and a title, and picks the behaviour for each item by the
 * text of its model field. A model containing "album" gets a suffixed title, an image named by pic
 * and a BookmarkOpenListener with code 0. A model containing "poet" gets the plain title, either a
 * local placeholder or a remote avatar, and code 1.
 */
package app.obbefen.cal.ui.adab.bookmark

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.obbefen.cal.R
import app.bookmark.BookmarkOpenListener

import com.bumptech.glide.Glide

class BookmarkRecyclerViewAdapter(
	val context: Context,
	private val bookmarks: ArrayList<dbModelBookmark>
) :
	RecyclerView.Adapter<RecyclerView.ViewHolder>() {
	
	override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
		return ViewHolder(
			LayoutInflater.from(parent.context).inflate(R.layout.list_item_main, parent, false)
		)
	}
	
	override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
		val viewHolder = holder as ViewHolder
		val item: dbModelBookmark = bookmarks[position]
		// The model must be non-null here, because a null model throws. The album test runs first,
		// so a model containing both words is treated as an album. A model containing neither word
		// sets nothing, and the recycled row keeps whatever it showed last.
		if (item.model!!.contains("album")) {
			viewHolder.titleView.text = item.title + " (صوتی)"
			// A load that throws is only logged, so the title and click listener are still set for
			// the row.
			try {
				Glide.with(context).load("https://dl.media-host.example/file/shahname/pic/${item.pic}.png")
					.into(viewHolder.avatarView)
			} catch (e: Exception) {
				e.printStackTrace()
			}
			
			// an album bookmark opens the album (DescActivity)
			viewHolder.itemView.setOnClickListener(BookmarkOpenListener(this, item, 0))
		} else if (item.model!!.contains("poet")) {
			viewHolder.titleView.text = item.title
			try {
				// A null or empty pic loads the local circular shape instead of building a remote
				// path from the name.
				if (item.pic.isNullOrEmpty()) {
					Glide.with(context).load(R.drawable.shape_circular).into(viewHolder.avatarView)
				} else {
					Glide.with(context)
						.load("https://dl.media-host.example/file/shahname/poem/avatar/${item.pic}.png")
						.into(viewHolder.avatarView)
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
			
			// a poet bookmark opens the poet (PoetActivity)
			viewHolder.itemView.setOnClickListener(BookmarkOpenListener(this, item, 1))
		}
	}
	
	override fun getItemCount(): Int {
		return bookmarks.size
	}
	
	inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		val avatarView: ImageView = itemView.findViewById(R.id.item_avatar)
		val titleView: TextView = itemView.findViewById(R.id.item_title)
	}
}
