/*
 * Shows a list of Sh_Flower rows as numbered cards in a RecyclerView. onCreateViewHolder inflates
 * list_item_pribemex, and ViewHolder looks up its text and card views once. onBindViewHolder then
 * fills those views from the flower at the given position and attaches the click listeners. Item
 * count and content are read from the caller's flowers list on every call.
 */
package app.obbefen.cal.ui.adab.dastan

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import app.obbefen.cal.R
import app.obbefen.cal.ui.adab.db.Sh_Flower

import app.sheet.DastanActionListener

/**
 * Binds Sh_Flower rows to list_item_pribemex cards. The list is held by reference, so changes to it
 * need a notify call before they show.
 */
class DastanRecyclerViewAdapter(val context: Context, private val flowers: ArrayList<Sh_Flower>) :
    RecyclerView.Adapter<DastanRecyclerViewAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return flowers.size
    }

    /**
     * Runs again each time a holder is recycled onto a new position. The click listeners are set
     * anew here so that a reused card never acts on the flower it showed before. The author card
     * passes code 0 and the topic card passes code 1 to DastanActionListener, while the more card
     * uses its two-argument form.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val flower = flowers[position]
        // Shows a one-based row number: position 0 shows 1 and position 4 shows 5.
        holder.txtziro.text = "${position + 1}"
        holder.text0.text = flower.content
        // Title and more share one TextView, separated by a line break.
        holder.text1.text = "${flower.title}\n${flower.more}"
        holder.text2.text = flower.subject


        //region:listeners

        //author
        holder.more_author.setOnClickListener(
            DastanActionListener(
                this,
                flower,
                0
            )
        )
        //maraam
        holder.more_maraam.setOnClickListener(
            DastanActionListener(
                this,
                flower,
                1
            )
        )
        //more
        holder.more_card.setOnClickListener(
            DastanActionListener(
                flower,
                this
            )
        )
        //endregion
    }

    public override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // attachToRoot is false because RecyclerView adds the item view to the list itself. The
        // parent is still passed so that the layout's own LayoutParams apply.
        val view = inflater.inflate(R.layout.list_item_pribemex, parent, false)
        return ViewHolder(view)
    }

    /**
     * Every view is looked up once when the holder is made, so binding does no findViewById calls.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text0: TextView = itemView.findViewById(R.id.text0)
        val text1: TextView = itemView.findViewById(R.id.text1)
        val text2: TextView = itemView.findViewById(R.id.text2)
        val txtziro: TextView = itemView.findViewById(R.id.txtziro)
        val more_card: CardView = itemView.findViewById(R.id.card_more)
        val more_author: CardView = itemView.findViewById(R.id.card_author)
        val more_maraam: CardView = itemView.findViewById(R.id.card_topic)
    }
}
