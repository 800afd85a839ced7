/*
 * Shows dbModelPoem entries as title rows with a folder icon and gives each row a ClickHandler
 * that carries the tapped item and this adapter. Each item's parentId is checked when choosing the
 * icon. context, openState and dbName are public, so code holding the adapter can read them.
 */
package app.obbefen.cal.ui.adab.poem.fragment

import app.ui.dialog.ClickHandler

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.obbefen.cal.R
import app.obbefen.cal.ui.adab.poem.db_poem.dbModelPoem

import java.util.ArrayList

class ListRecyclerViewAdapter(
    val context: Context,
    private val items: ArrayList<dbModelPoem>,
    val openState: Int,
    val dbName: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View? = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_poem_list, parent, false)
        return ViewHolder(v!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates this ViewHolder type.
        val viewHolder = holder as ViewHolder
        val item: dbModelPoem = items[position]
        viewHolder.titleText.text = item.title
        // A parentId of 0 gets the shared-folder icon; any non-zero parentId gets the open-folder
        // icon.
        if (item.parentId == 0) viewHolder.avatarImage.setImageResource(R.drawable.round_folder_shared_24)
        else if (item.parentId == openState) viewHolder.avatarImage.setImageResource(R.drawable.round_folder_open_24)
        else viewHolder.avatarImage.setImageResource(R.drawable.round_folder_open_24)
        // A new listener is built on every bind, so a recycled row always carries the item now
        // shown at its position.
        viewHolder.rootView.setOnClickListener(
            ClickHandler(
                17,
                 items[position],
                this
            )
        )
    }

    override fun getItemCount(): Int = items.size

    /**
     * Declared inner, so each holder keeps a reference to its adapter.
     */
    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val rootView: View
        val titleText: TextView
        val itemLayout: LinearLayout
        val avatarImage: ImageView

        init {
            rootView = v
            titleText = v.findViewById(R.id.txt_title)
            itemLayout = v.findViewById(R.id.item_layout)
            avatarImage = v.findViewById(R.id.avatar)
        }
    }
}
