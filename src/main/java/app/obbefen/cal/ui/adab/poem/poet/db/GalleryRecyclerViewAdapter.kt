/*
 * Fills one row per ListModelGallery: the description is the caption and the image is loaded by
 * Glide from imageUrl. Each row's tap listener gets the adapter, the item and its url as text.
 */
package app.obbefen.cal.ui.adab.poem.poet.db

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.obbefen.cal.R
import app.ui.web.ActionClickListener
import com.bumptech.glide.Glide

/**
 * The poet's photos; a tap opens the photo in the gallery viewer.
 */
class GalleryRecyclerViewAdapter(
    val context: FragmentActivity,
    private val items: ArrayList<ListModelGallery>
) : RecyclerView.Adapter<GalleryRecyclerViewAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.list_item_gallery, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = items[position]
        holder.titleView.text = item.description
        // Glide.with(activity) ties the load to that activity, and loading into a recycled
        // ImageView replaces the row's earlier request.
        Glide.with(context).load(item.imageUrl).into(holder.imageView)
        // A null imageUrl reaches the listener as the text "null".
        holder.itemView.setOnClickListener(ActionClickListener(this, item, item.imageUrl.toString()))
    }

    override fun getItemCount(): Int = items.size

    /**
     * Both views are looked up once for each inflated row and reused on every rebind.
     */
    class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val imageView: ImageView = v.findViewById(R.id.image)
        val titleView: TextView = v.findViewById(R.id.txt_title)
    }
}
