/*
 * Shows a list of apps fetched as JSON from a fixed web endpoint, with a progress bar while
 * loading and an error view when loading fails. onCreateView binds the views into nullable fields
 * and calls loadProduct, which queues a Volley StringRequest. A successful response goes to
 * ProductListListener and a failure goes to ErrorCallback; both reach back into the fragment's
 * fields, so those fields must be set before a response arrives. Without a connection, a cached
 * response is delivered as if it were fresh. ListModelApp carries one parsed app, and
 * RecyclerViewAdapterApp shows the list, each row with a Glide-loaded icon and an install button
 * that opens the app's link.
 */
package app.obbefen.cal.ui

import listeners5.ErrorCallback
import listeners4.FragmentClickListener

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.net.toUri
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import app.obbefen.cal.R

import com.android.volley.NetworkResponse
import com.android.volley.NoConnectionError
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton

class AndroidFragment : Fragment() {
    /**
     * The view fields start null and are filled by onCreateView; loadProduct and
     * ProductListListener dereference them with !!, so neither may run before the view exists.
     */
    var progressBar: ProgressBar? = null
    var recyclerView: RecyclerView? = null
    var siteButton: MaterialButton? = null
    var errorLayout: LinearLayout? = null
    /**
     * Holds the most recently queued request so onDestroyView can cancel it.
     */
    var productRequest: StringRequest? = null
    var requestQueue: RequestQueue? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_android, container, false)
        progressBar = view.findViewById(R.id.progress_bar)
        recyclerView = view.findViewById(R.id.recyclerview)
        siteButton = view.findViewById(R.id.btn_site)
        errorLayout = view.findViewById(R.id.view_error)

        val btnError: MaterialButton? = view.findViewById(R.id.btn_error)

        // Both buttons use FragmentClickListener and are told apart only by the index 0 or 1.
        btnError!!.setOnClickListener(FragmentClickListener(this, 0))
        siteButton!!.setOnClickListener(FragmentClickListener(this, 1))

        // Loading starts as soon as the view is built, using the fragment's context.
        loadProduct(requireContext())
        return view
    }

    /**
     * Cancelling the request stops a late response from touching views that have already been
     * destroyed. The request queue stops with the view; onCreateView builds a new one.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        productRequest?.cancel()
        requestQueue?.stop()
        requestQueue = null
    }

    /**
     * Resets the screen to the loading state, then queues a new request. Calling it again, for
     * example on a retry, replaces productRequest, so only the newest request is cancelled when
     * the view is destroyed.
     */
    fun loadProduct(context : Context) {
        progressBar!!.visibility = View.VISIBLE
        recyclerView!!.visibility = View.GONE
        errorLayout!!.visibility = View.GONE
        // The three-argument StringRequest constructor issues a GET; the anonymous subclass
        // overrides delivery to add the offline fallback.
        val stringRequest = object : StringRequest(
            "https://vendor-site.example/api/application/android.php?id=0&topic=android",
            ProductListListener(this, context),
            ErrorCallback(7, context, this)
        ) {
            override fun deliverError(error: VolleyError) {
                // Without a connection, fall back to the cached response if there is one
                if (error is NoConnectionError) {
                    val entry = cacheEntry
                    if (entry != null) {
                        // The cached bytes and headers are wrapped in a NetworkResponse and parsed
                        // the same way a live response would be, then handed to
                        // ProductListListener as a success.
                        val result = parseNetworkResponse(NetworkResponse(entry.data, entry.responseHeaders)).result
                        super.deliverResponse(result!!)
                        return
                    }
                }
                // Any other error, or a missing cache entry, reaches ErrorCallback unchanged.
                super.deliverError(error)
            }

            // Only delegates to the default delivery, which passes the string to
            // ProductListListener.
            override fun deliverResponse(response: String) {
                super.deliverResponse(response)
            }

            // Passes the error through as is, so ErrorCallback receives exactly what the network
            // layer produced.
            override fun parseNetworkError(volleyError: VolleyError?): VolleyError? {
                return volleyError
            }
        }
        productRequest = stringRequest
        // The first call builds the request queue; retries reuse it.
        if (requestQueue == null) requestQueue = Volley.newRequestQueue(context)
        requestQueue!!.add(stringRequest)
    }

    /**
     * One app entry as parsed from the JSON; its fields are mutable and filled in after
     * construction.
     */
    class ListModelApp : Parcelable {
        var appId = 0
        var time: String? = null
        var type: String? = null
        var title: String? = null
        var content : String? = null
        var pictureUrl: String? = null
        var link: String? = null

        /**
         * Fields are written in a fixed order that createFromParcel must read back in the same
         * order, so adding a field means changing both methods.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(appId)
            dest.writeString(time)
            dest.writeString(type)
            dest.writeString(title)
            dest.writeString(content)
            dest.writeString(pictureUrl)
            dest.writeString(link)
        }

        override fun describeContents(): Int {
            return 0
        }

        /**
         * Naming the companion CREATOR gives the class the static CREATOR field that Parcelable
         * requires.
         */
        companion object CREATOR : Parcelable.Creator<ListModelApp> {
            override fun createFromParcel(parcel: Parcel): ListModelApp {
                val product = ListModelApp()
                product.appId = parcel.readInt()
                product.time = parcel.readString()
                product.type = parcel.readString()
                product.title = parcel.readString()
                product.content = parcel.readString()
                product.pictureUrl = parcel.readString()
                product.link = parcel.readString()
                return product
            }

            override fun newArray(size: Int): Array<ListModelApp?> {
                return arrayOfNulls(size)
            }
        }
    }

    /**
     * Keeps the list it is given and binds one ListModelApp per row: its title, content, icon and
     * install link.
     */
    class RecyclerViewAdapterApp internal constructor(private val context: Context, private val items: ArrayList<ListModelApp>) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {

        /**
         * There is a single view type, and every row inflates list_item_android.
         */
        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            val itemView: View = LayoutInflater.from(parent.context)
                .inflate(R.layout.list_item_android, parent, false)
            return RecyclerViewHolder(itemView)
        }

        class RecyclerViewHolder constructor(itemView: View) :
            RecyclerView.ViewHolder(itemView) {
            val containerLayout: LinearLayout = itemView.findViewById(R.id.menu_container)
            val titleView: TextView = itemView.findViewById(R.id.menu_title)
            val contentView: TextView = itemView.findViewById(R.id.menu_content)
            val iconView: ImageView = itemView.findViewById(R.id.menu_icon)
            val installButton: Button = itemView.findViewById(R.id.menu_install)
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            // The cast holds because onCreateViewHolder only ever creates RecyclerViewHolder.
            val viewHolder = holder as RecyclerViewHolder
            val item = items[position]
            viewHolder.titleView.text = item.title
            viewHolder.contentView.text = item.content
            try {
                // Exceptions thrown while starting the icon load are logged, and the row keeps its
                // text and install button.
                Glide.with(context).load(item.pictureUrl).into(viewHolder.iconView);
            }catch (e: Exception){
                e.printStackTrace()
            }
            viewHolder.installButton.setOnClickListener{
                // On Android O and later, the link is first opened in the Play Store app, with a
                // generic view intent as the fallback if that fails.
                // A missing link makes the tap do nothing.
                val appUri = item.link ?: return@setOnClickListener
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val directIntent =
                        Intent(Intent.ACTION_VIEW, appUri.toUri())
                            .setPackage("com.android.vending")
                    try {
                        context.startActivity(directIntent)
                        return@setOnClickListener
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }
                // With no app for the URI either, the tap does nothing.
                try {
                    context.startActivity(
                        Intent(
                            Intent.ACTION_VIEW,
                            appUri.toUri()
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        override fun getItemCount(): Int {
            return items.size
        }

    }
}
