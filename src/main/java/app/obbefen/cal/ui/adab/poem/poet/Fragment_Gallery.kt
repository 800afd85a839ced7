/*
 * Shows a poet's photos fetched from a remote poet-photos endpoint, switching among progress,
 * list, error and empty views. onCreateView looks up the category from EXTRA_ID, wires the views
 * and the retry button, then calls loadGallery with the category's poetId. loadGallery must run
 * after onCreateView because it dereferences the view fields with !!. Answers and errors go to
 * GalleryResponseListener instances built with this fragment, and the current request is kept so
 * onStop can cancel it and onStart can load again.
 */
package app.obbefen.cal.ui.adab.poem.poet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.obbefen.cal.R
import app.obbefen.cal.ui.adab.db.DBAdapterPoem
import app.obbefen.cal.ui.adab.poem.db_poem.dbModelPoem
import app.obbefen.cal.ui.adab.poem.poet.db.GalleryRecyclerViewAdapter
import app.obbefen.cal.ui.adab.poem.poet.db.ListModelGallery
import com.android.volley.NetworkResponse
import com.android.volley.NoConnectionError
import com.android.volley.RequestQueue
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley
import com.google.android.material.button.MaterialButton
import app.ui.dialog.ClickHandler
import app.poem.listeners.GalleryResponseListener

class Fragment_Gallery : Fragment() {
    var progressBar: ProgressBar? = null
    var recyclerView: RecyclerView? = null
    var adapter: GalleryRecyclerViewAdapter? = null

    var errorView: LinearLayout? = null
    var emptyView: LinearLayout? = null
    private var retryButton: MaterialButton? = null

    private var request: StringRequest? = null
    // Made on the first load, reused by retries and stopped when the fragment is destroyed.
    private var queue: RequestQueue? = null

    /**
     * items is created as an ArrayList, which is what lets onCreateView cast it when building the
     * adapter.
     */
    val items: MutableList<ListModelGallery> = ArrayList()

    fun loadGallery(catId: Int) {
        // Before each request only the progress bar stays visible among these four views; onStart
        // reads that visibility to tell whether a load was still pending.
        progressBar!!.visibility = View.VISIBLE
        recyclerView!!.visibility = View.GONE
        errorView!!.visibility = View.GONE
        emptyView!!.visibility = View.GONE
        // The id is appended as is, so 12 gives a path ending in poet/12; callers here pass the
        // poet id, not a category id.
        val url = "https://api.ganjoor.net/api/poetphotos/poet/" + catId
        val responseListener = GalleryResponseListener(this)
        val errorListener = GalleryResponseListener(this)
        val request =
            object : StringRequest(url, responseListener, errorListener) {
                // Without a connection, deliver the cached response instead of the error
                override fun deliverError(error: VolleyError) {
                    if (error is NoConnectionError) {

                        // cacheEntry is Volley's stored copy of an earlier answer for this
                        // request; without one the error is delivered as usual.
                        val cacheEntry = cacheEntry
                        if (cacheEntry != null) {
                            // The cached bytes and headers go through the same parsing as a live
                            // answer, so the listener receives a string either way.
                            val cachedResponse = parseNetworkResponse(NetworkResponse(cacheEntry.data, cacheEntry.responseHeaders))

                            val cacheData = cachedResponse.result
                            super.deliverResponse(cacheData!!)
                            return
                        }

                    }
                    super.deliverError(error)
                }

                override fun deliverResponse(response: String) {
                    super.deliverResponse(response)
                }

                // Errors pass through unchanged, so deliverError sees the original type, such as
                // NoConnectionError.
                override fun parseNetworkError(error: VolleyError?): VolleyError? {
                    return error
                }
            }
        // The field keeps only the latest request, which onStop cancels and onStart checks.
        this.request = request
        // Every load goes on the fragment's one request queue.
        if (queue == null) queue = Volley.newRequestQueue(requireContext())
        queue!!.add(request)
    }

    companion object{
        const val defaultValue = 0
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val layout = inflater.inflate(R.layout.fragment_khanesh, container, false)
        val arguments = arguments
        val catId = if (arguments != null) arguments.getInt("EXTRA_ID") else null
        val dbHelper = DBAdapterPoem(requireContext())
        // cat stays local, which is why onStart looks the category up again.
        val cat: dbModelPoem = dbHelper.getPoemByCatId(catId.toString())

        progressBar = layout.findViewById(R.id.progress_bar)
        recyclerView = layout.findViewById(R.id.recylcerView)
        errorView = layout.findViewById(R.id.view_error)
        emptyView = layout.findViewById(R.id.view_empty)
        retryButton = layout.findViewById(R.id.btn_error)

        // All state views start hidden; loadGallery decides which one shows.
        emptyView!!.visibility = View.GONE
        errorView!!.visibility = View.GONE
        progressBar!!.visibility = View.GONE

        adapter =
            GalleryRecyclerViewAdapter(requireActivity(), items as ArrayList<ListModelGallery>)

        retryButton!!.setOnClickListener(
            ClickHandler(
                20,
                this@Fragment_Gallery,
                cat
            )
        )

        // On the first onStart after this the request is not cancelled, so no second load starts.
        loadGallery(cat.poetId)

        return layout
    }

    override fun onStop() {
        super.onStop()
        if (request != null) {
            // Volley does not call the listeners of a cancelled request, so an answer arriving
            // while stopped is dropped and the progress bar stays visible.
            request!!.cancel()
        }
    }

    override fun onStart() {
        super.onStart()
        // A load that onStop cancelled before its answer came starts again.
        if (request?.isCanceled == true && progressBar!!.visibility == View.VISIBLE) {
            loadGallery(DBAdapterPoem(requireContext()).getPoemByCatId(arguments?.getInt("EXTRA_ID").toString()).poetId)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // onDestroy follows onStop, so the last request is already cancelled when the queue's
        // dispatching stops.
        queue?.stop()
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        if (recyclerView != null) {
            // Runs after saved view state is applied and moves the list back to its first item.
            recyclerView!!.scrollToPosition(0)
        }
    }

}
