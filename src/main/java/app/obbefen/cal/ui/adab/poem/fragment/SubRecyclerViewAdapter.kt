/*
 * Lists dbModelPoem entries as numbered title rows and attaches a ClickHandler carrying this
 * adapter and the tapped item to each row.
 */
package app.obbefen.cal.ui.adab.poem.fragment

import app.ui.dialog.ClickHandler

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.obbefen.cal.R
import app.obbefen.cal.ui.adab.poem.db_poem.dbModelPoem

import java.util.ArrayList

class SubRecyclerViewAdapter(
    val context: Context,
    private val items: ArrayList<dbModelPoem>,
    val dbName: String
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View? = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_poem_sub, parent, false)
        return ViewHolder(v!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        val item: dbModelPoem = items[position]
        viewHolder.titleText.text = item.title
        // Numbers are 1-based from the adapter position: the row at position 0 shows 1, and
        // position 9 shows 10.
        viewHolder.numberText.text = (position + 1).toString()
        // Here the adapter comes before the item in the ClickHandler arguments, the reverse of
        // ListRecyclerViewAdapter's order.
        viewHolder.rootView.setOnClickListener(
            ClickHandler(
                19,
                this,
                 items[position]
            )
        )
    }

    override fun getItemCount(): Int = items.size

    /**
     * Not inner, so holders keep no reference to the adapter.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val rootView: View
        val titleText: TextView
        val numberText: TextView

        init {
            rootView = v
            titleText = v.findViewById(R.id.txt_title)
            numberText = v.findViewById(R.id.txt_number)
        }
    }
}
