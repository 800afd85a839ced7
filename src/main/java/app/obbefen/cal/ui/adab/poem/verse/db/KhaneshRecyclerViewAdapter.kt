/*
 * Lists a poem's recitations, one row each with title and artist. The row and its download button
 * get separate listeners, both given this adapter and the row's ListModelKhanesh. The button's
 * listener also gets the holder. poemId, dbName and titleName are nullable public fields; nothing
 * in this file reads them.
 */
package app.obbefen.cal.ui.adab.poem.verse.db

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.list.listeners.ListItemClickListener
import app.obbefen.cal.R
import app.ui.web.ActionClickListener
import com.google.android.material.button.MaterialButton

/**
 * The poem's recitations: a tap opens the player, the button downloads the audio or offers to delete it.
 */
class KhaneshRecyclerViewAdapter(
    val context: FragmentActivity,
    private val items: ArrayList<ListModelKhanesh>,
    val poemId: Int?,
    val dbName: String?,
    val titleName: String?
) : RecyclerView.Adapter<KhaneshRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_khanesh, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.titleView.text = item.audioTitle
        holder.contentView.text = item.audioArtist
        // Kind 0 of ListItemClickListener, with the item before the adapter.
        holder.itemView.setOnClickListener(ListItemClickListener(0, item, this))
        // Passing the holder ties the click to the row bound last. Rebinding on recycle replaces
        // the listener, so a reused button never acts on an earlier item.
        holder.downloadButton.setOnClickListener(ActionClickListener(this, 6, item, holder))
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val titleView: TextView = v.findViewById(R.id.txt_title)
        val contentView: TextView = v.findViewById(R.id.txt_content)
        val downloadButton: MaterialButton = v.findViewById(R.id.btn_download)
    }
}
