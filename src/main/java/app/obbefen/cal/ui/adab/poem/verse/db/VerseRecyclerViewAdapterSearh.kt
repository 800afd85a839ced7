/*
 * Lists search hits from dbModelPoem rows by borrowing the song row layout: the title goes in its
 * first line and text in the second. A tap hands kind 1, this adapter and the row to
 * ListItemClickListener.
 */
package app.obbefen.cal.ui.adab.poem.verse.db

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.list.listeners.ListItemClickListener
import app.obbefen.cal.R
import app.obbefen.cal.ui.adab.poem.db_poem.dbModelPoem

/**
 * Search hits: the poem's title and the matching text; a tap opens the poem.
 */
class VerseRecyclerViewAdapterSearh(
    val context: Context,
    private val items: ArrayList<dbModelPoem>,
    val dbName: String
) : RecyclerView.Adapter<VerseRecyclerViewAdapterSearh.ViewHolder>() {

    /**
     * list_item_song is shared with SongRecyclerViewAdapter, so renaming or dropping its txt_title
     * or txt_content id makes findViewById fail in both adapters' holders.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_song, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.titleView.text = item.title
        holder.contentView.text = item.text
        // Kind 1 with the adapter before the item. KhaneshRecyclerViewAdapter uses kind 0 with the
        // item first.
        holder.itemView.setOnClickListener(ListItemClickListener(1, this, item))
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val titleView: TextView = v.findViewById(R.id.txt_title)
        val contentView: TextView = v.findViewById(R.id.txt_content)
    }
}
