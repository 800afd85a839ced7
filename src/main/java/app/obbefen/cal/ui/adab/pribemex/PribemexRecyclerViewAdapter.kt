package app.obbefen.cal.ui.adab.pribemex

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView

import app.obbefen.cal.R
import app.obbefen.cal.ui.adab.db.Sh_Flower

import pribemex.PribemexItemClickListener

/**
 * Binds sayings (pribemex rows) to the same list_item_pribemex cards as DastanRecyclerViewAdapter:
 * number, author (content), the saying (title and more) and its subject. The author card lists the
 * author's sayings, the topic card the sayings of the same title, the more card opens the actions.
 */
class PribemexRecyclerViewAdapter(val context: Context, private val flowers: ArrayList<Sh_Flower>) :
    RecyclerView.Adapter<PribemexRecyclerViewAdapter.ViewHolder>() {
    override fun getItemCount(): Int {
        return flowers.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val flower = flowers[position]
        // Numbers count from 1, so position 0 shows "1".
        holder.txtziro.text = "${position + 1}"
        holder.text0.text = flower.content
        // The saying and its rest share one view, split by a line break.
        holder.text1.text = "${flower.title}\n${flower.more}"
        holder.text2.text = flower.subject
        // Kind 1 lists this author's sayings and kind 0 lists the sayings with the same title. The
        // two-argument form without a kind opens the actions.
        holder.more_author.setOnClickListener(PribemexItemClickListener(this, flower, 1))
        holder.more_title.setOnClickListener(PribemexItemClickListener(this, flower, 0))
        holder.more_card.setOnClickListener(PribemexItemClickListener(flower, this))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.list_item_pribemex, parent, false)
        return ViewHolder(view)
    }

    /**
     * This is an inner class, so each holder keeps a reference to its adapter.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text0: TextView = itemView.findViewById(R.id.text0)
        val text1: TextView = itemView.findViewById(R.id.text1)
        val text2: TextView = itemView.findViewById(R.id.text2)
        val txtziro: TextView = itemView.findViewById(R.id.txtziro)
        val more_card: CardView = itemView.findViewById(R.id.card_more)
        val more_author: CardView = itemView.findViewById(R.id.card_author)
        val more_title: CardView = itemView.findViewById(R.id.card_topic)
    }
}
