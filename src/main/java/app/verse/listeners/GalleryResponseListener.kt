package app.verse.listeners

import android.app.Activity
import android.view.View
import app.obbefen.cal.ui.adab.poem.verse.Fragment_Gallery
import app.obbefen.cal.ui.adab.poem.verse.db.ListModelGallery
import com.android.volley.Response
import com.android.volley.VolleyError
import org.json.JSONArray
import org.json.JSONException

class GalleryResponseListener(val fragment: Fragment_Gallery) : Response.Listener<String>, Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        // Turns a Volley string response into gallery entries for a Fragment_Gallery and updates
        // its visible state. onResponse reads the body as a JSON array, builds one
        // ListModelGallery per element from three string fields, appends it to fragment.items,
        // then sets fragment.adapter and shows the list. A body that fails to parse as an array
        // goes through onErrorResponse, which hides the progress bar and shows the error view
        // unless the activity is finishing. The fragment's views and items must be non-null by
        // then.
        if (!(fragment.requireContext() as Activity).isFinishing) {
            fragment.progressBar!!.visibility = View.GONE
            fragment.errorView!!.visibility = View.VISIBLE
        }
    }

    override fun onResponse(response: String) {
        // If the body is not a JSON array, it is handled as a failed request: the error view shows.
        val pic: JSONArray?
        pic = try {
            JSONArray(response)
        } catch (e: JSONException) {
            e.printStackTrace()
            onErrorResponse(VolleyError(e))
            return
        }

        try {
            for (i in 0 until pic.length()) {
                val mJsonObject = pic.getJSONObject(i)
                val item = ListModelGallery()
                // getString throws on a missing key, which ends the loop early and leaves the
                // progress bar showing because the view updates are skipped.
                item.thumbnailImageUrl = mJsonObject.getString("thumbnailImageUrl")
                item.targetPageUrl = mJsonObject.getString("targetPageUrl")
                item.altText = mJsonObject.getString("altText")
                // Items are appended, not replaced, so repeated responses accumulate entries.
                fragment.items!!.add(item)
            }
            fragment.recyclerView!!.adapter = fragment.adapter
            fragment.progressBar!!.visibility = View.GONE
            fragment.recyclerView!!.visibility = View.VISIBLE
            fragment.errorView!!.visibility = View.GONE
            if (fragment.items == null || fragment.items!!.isEmpty()) {
                fragment.emptyView!!.visibility = View.VISIBLE
            } else {
                fragment.emptyView!!.visibility = View.GONE
            }
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }
}
