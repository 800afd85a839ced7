/*
 * Shows a poem's verses as a plain list, one TextView a row filled from each dbModelPoem's title.
 * Rows get no click handling here, and context and dbName are held but not read in this file.
 */
package app.obbefen.cal.ui.adab.poem.verse.db

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.obbefen.cal.R
import app.obbefen.cal.ui.adab.poem.db_poem.dbModelPoem

/**
 * The verses of a poem (dbHelperVerse rows: the text is in title), one a row.
 */
class VerseRecyclerViewAdapter(
    val context: Context,
    private val items: ArrayList<dbModelPoem>,
    val dbName: String
) : RecyclerView.Adapter<VerseRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_verse, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // A null title leaves the row empty. The list belongs to the caller, so any change to it
        // needs a notify call on this adapter before the rows follow.
        holder.titleView.text = items[position].title
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val titleView: TextView = v.findViewById(R.id.txt_title)
    }
}
