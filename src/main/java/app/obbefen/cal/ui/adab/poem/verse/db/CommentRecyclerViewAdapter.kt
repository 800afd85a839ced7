/*
 * Fills one row per ListModelComment: the author, the date and the HTML comment turned into plain
 * text. A tap passes the holder and adapter to ClickHandler 28 for the full-comment sheet.
 */
package app.obbefen.cal.ui.adab.poem.verse.db

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.obbefen.cal.R
import app.ui.dialog.ClickHandler

/**
 * The poem's comments; a tap shows the whole comment in a sheet.
 */
class CommentRecyclerViewAdapter(
    val context: FragmentActivity,
    private val items: ArrayList<ListModelComment>
) : RecyclerView.Adapter<CommentRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_comment, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.nameView.text = item.authorName
        holder.dateView.text = item.commentDate
        // fromHtml parses the markup and toString drops its styling; trim removes the trailing
        // line breaks that block tags add. A null comment is shown as "null". This two-argument
        // form needs API 24.
        holder.messageView.text = Html.fromHtml(item.htmlComment.toString(), Html.FROM_HTML_MODE_COMPACT).toString().trim()
        // No position is passed; the handler gets the holder and the adapter.
        holder.itemView.setOnClickListener(ClickHandler(28, holder, this))
    }

    override fun getItemCount(): Int = items.size

    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val nameView: TextView = v.findViewById(R.id.txt_name)
        val dateView: TextView = v.findViewById(R.id.txt_date)
        val messageView: TextView = v.findViewById(R.id.txt_message)
    }
}
