package app.obbefen.cal.ui.adab.poem.verse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.ProgressBar
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.obbefen.cal.R
import app.obbefen.cal.ui.adab.poem.verse.db.SongRecyclerViewAdapter
import app.obbefen.cal.ui.adab.poem.verse.db.ListModelSong
import app.ui.dialog.ClickHandler
import app.verse.listeners.SongResponseListener
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.google.android.material.button.MaterialButton

/**
 * Shows the songs made on one poem, with the poem id taken from the "EXTRA_ID" argument.
 */
class Fragment_Song : Fragment() {
    companion object {
        /**
         * The position the list returns to on restore: the top.
         */
        const val DEFAULT_VALUE = 0
    }

    var progressBar: ProgressBar? = null
    var recyclerView: RecyclerView? = null
    var adapter: SongRecyclerViewAdapter? = null
    val items: ArrayList<ListModelSong>?=ArrayList<ListModelSong>()
    var errorView: LinearLayout? = null
    var emptyView: LinearLayout? = null
    var retryButton: MaterialButton? = null
    /**
     * Only the latest request is held here, so the cancel in onStop and the check in onStart both
     * act on it alone.
     */
    var request:SongRequest? = null
    // Made on the first load, reused by retries and stopped when the fragment is destroyed.
    private var queue: RequestQueue? = null


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Fragment's own onCreateView gives null here; its result is unused, and the view is
        // inflated below.
        super.onCreateView(inflater, container, savedInstanceState)
        val view: View = inflater.inflate(R.layout.fragment_khanesh, container, false)
        // Null only when the fragment has no arguments; a missing key gives 0, so a request for
        // poem 0 is still sent.
        val poemId = arguments?.getInt("EXTRA_ID")
        progressBar = view.findViewById(R.id.progress_bar)
        recyclerView = view.findViewById(R.id.recylcerView)
        errorView = view.findViewById(R.id.view_error)
        emptyView = view.findViewById(R.id.view_empty)
        retryButton = view.findViewById(R.id.btn_error)
        // All status views start hidden; loadSongs decides which one to show.
        emptyView!!.setVisibility(View.GONE)
        errorView!!.setVisibility(View.GONE)
        progressBar!!.setVisibility(View.GONE)
        // The adapter is built over the same list instance that items holds, so filling items is
        // what fills the adapter.
        adapter = SongRecyclerViewAdapter(
            requireActivity(),
            items as ArrayList<ListModelSong>
        )
        // The retry button gets the same id, so retrying repeats this same request.
        retryButton!!.setOnClickListener(ClickHandler(25,this,poemId))
        // Throws when there are no arguments, before the view is returned.
        loadSongs(poemId!!)
        return view
    }

    override fun onViewStateRestored(savedInstanceState: Bundle?) {
        super.onViewStateRestored(savedInstanceState)
        // Every time the view state is restored, the list goes back to the top.
        recyclerView?.scrollToPosition(DEFAULT_VALUE);
    }

    override fun onStop() {
        super.onStop()
        // Runs on every stop, and only affects the latest request.
        request?.cancel()
    }

    override fun onStart() {
        super.onStart()
        // A load that onStop cancelled before its answer came starts again.
        if (request?.isCanceled == true && progressBar!!.visibility == View.VISIBLE) loadSongs(arguments!!.getInt("EXTRA_ID"))
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops the queue's dispatcher threads, so requests still pending get no answer after
        // this.
        queue?.stop()
    }

    /**
     * May be called again on retry; each call replaces request and sends it on the fragment's queue.
     */
    fun loadSongs(poemId: Int) {
        // Only the progress bar stays visible until the listener answers. onStart relies on this
        // to tell that a load did not finish.
        progressBar!!.visibility= View.VISIBLE
        recyclerView!!.visibility= View.GONE
        errorView!!.visibility= View.GONE
        emptyView!!.visibility= View.GONE
        // For example, poemId 12 asks for the path poem/12/songs.
        val url = "https://api.ganjoor.net/api/ganjoor/poem/$poemId/songs"

        // One listener object serves as both the success and the error callback.
        val responseListener = SongResponseListener(this)

        // A second SongResponseListener for the error side; both wrap this same fragment.
        val errorListener = SongResponseListener(this)

        request = SongRequest(url, responseListener, errorListener)
        // The queue is made on the first load, and every later retry reuses it.
        if (queue == null) queue = Volley.newRequestQueue(requireContext())
        queue!!.add(request)
    }
}
