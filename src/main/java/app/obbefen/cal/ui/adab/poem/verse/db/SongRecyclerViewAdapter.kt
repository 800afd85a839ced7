/*
 * Lists songs made on a poem: the track name is the title, artist and album are joined into the
 * subtitle, and a tap hands this adapter and the row's ListModelSong to SongItemClickListener with
 * kind 0.
 */
package app.obbefen.cal.ui.adab.poem.verse.db

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.list.listeners.SongItemClickListener
import app.obbefen.cal.R

/**
 * Songs made on the poem; a tap opens the sheet of the track, album and artist links.
 */
class SongRecyclerViewAdapter(
    val context: FragmentActivity,
    private val items: ArrayList<ListModelSong>
) : RecyclerView.Adapter<SongRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_song, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.titleView.text = item.trackName
        // With artistName "A" and albumName "B" the line reads "A - B". A null field prints as the
        // word null, because Kotlin's nullable-string plus does that, e.g. "A - null".
        holder.contentView.text = item.artistName + " - " + item.albumName
        holder.itemView.setOnClickListener(SongItemClickListener(this, item, 0))
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val titleView: TextView = v.findViewById(R.id.txt_title)
        val contentView: TextView = v.findViewById(R.id.txt_content)
    }
}
