/*
 * Shows a fixed list of item_asma records, one row per record. Each new row inflates the item_asma
 * layout, and binding a row copies the record's title, content and more strings into its three
 * text views. The list is not changed here, so the row count always equals data.size.
 */
package app.obbefen.cal.ui.azan.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.obbefen.cal.R

/**
 * Recycler View Adapter for the asma list
 * @param context : Context
 * @param data : List of items to show
 */
class Asma_Recycler_view_Adapter internal constructor(
    context: Context?,
    val data: List<database_list.item_asma>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)
    override fun getItemCount(): Int {
            return data.size
    }
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder is the only place rows are made, and it always
        // returns this ViewHolder.
        val viewHolder = holder as ViewHolder
        val item = data[position]
        viewHolder.titleView.text = item.title
        viewHolder.contentView.text = item.content
        viewHolder.moreView.text = item.more
    }
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; parent only resolves the
        // layout parameters.
        val itemView = inflater.inflate(R.layout.item_asma, parent, false)
        return ViewHolder(itemView)
    }
    internal class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.asma_title)
        val contentView: TextView = itemView.findViewById(R.id.asma_content)
        val moreView: TextView = itemView.findViewById(R.id.asma_more)
    }
}
