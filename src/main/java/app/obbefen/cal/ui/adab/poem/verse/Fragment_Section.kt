package app.obbefen.cal.ui.adab.poem.verse

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import app.obbefen.cal.R
import app.obbefen.cal.lib.simple_Code
import app.verse.listeners.SectionResponseListener
import com.android.volley.RequestQueue
import com.android.volley.toolbox.Volley
import com.google.android.material.bottomsheet.BottomSheetDialogFragment

/**
 * A bottom sheet that loads one section by the id in EXTRA_ID. The text view starts with a
 * placeholder. When simple_Code.isNetworkConnected reports a connection, it shows the progress
 * bar, hides the text and adds a SectionRequest to a Volley queue. Otherwise it shows a toast and
 * dismisses itself. onStop cancels the request, and onStart sends a replacement if the cancelled
 * one was still loading.
 */
class Fragment_Section : BottomSheetDialogFragment() {
    var progressBar: ProgressBar? = null
    var textView: TextView? = null
    var request:SectionRequest? = null
    // Made with the first request and stopped when the fragment is destroyed.
    private var queue: RequestQueue? = null

    @SuppressLint("SetTextI18n")
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val view: View = inflater.inflate(R.layout.bottom_section, container, false)
        // Null without arguments, and the later exid!! then throws; a missing EXTRA_ID key gives
        // section 0.
        val exid = arguments?.getInt("EXTRA_ID")
        val title = arguments?.getString("titlename")
        val dbname = arguments?.getString("dbname")
        progressBar = view.findViewById(R.id.progress_bar)
        textView = view.findViewById(R.id.textview)
        textView!!.setText("نامشخص")
        progressBar!!.setVisibility(View.GONE)
        // The request and the queue are made only in this branch, so when offline both stay null
        // and onStart and onDestroy do nothing.
        if (simple_Code.isNetworkConnected(requireContext())) {
            val sectionId = exid!!
            progressBar!!.setVisibility(View.VISIBLE)
            textView!!.setVisibility(View.GONE)

            val url = "https://api.ganjoor.net/api/ganjoor/sections/$sectionId"

            val responseListener = SectionResponseListener(this)

            val errorListener = SectionResponseListener(this)

            request = SectionRequest(url, responseListener, errorListener)
            if (queue == null) queue = Volley.newRequestQueue(requireContext())
            queue!!.add(request)
        } else {
            simple_Code.showToast(requireContext(), "لطفا ارتباط اینترنتی خود را بررسی کنید")
            // The sheet closes; the view is still returned below.
            dismiss()
        }
        return view
    }

    override fun onStop() {
        super.onStop()
        request?.cancel()
    }

    override fun onStart() {
        super.onStart()
        // A request that onStop cancelled before its answer came is sent again.
        if (request?.isCanceled == true && progressBar!!.visibility == View.VISIBLE) {
            // A cancelled Volley request stays cancelled, so a new SectionRequest with the old url
            // and new listeners is built instead of adding the old object again.
            request = SectionRequest(request!!.url, SectionResponseListener(this), SectionResponseListener(this))
            // queue cannot be null here: request is only ever set in branches that also ensure the
            // queue exists.
            queue!!.add(request)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // When offline, no queue was made, and the safe call skips the stop.
        queue?.stop()
    }
}
