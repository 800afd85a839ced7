/*
 * Receives the Volley reply for Fragment_Gallery and acts as both its success listener and its
 * error listener. A successful reply is parsed as a JSON array, and each object becomes a
 * ListModelGallery entry in the fragment's items. The fragment's adapter is then attached and the
 * progress, list, error and empty views are toggled. A failed request or malformed JSON hides the
 * progress bar and shows the error view.
 */
package app.poem.listeners

import android.app.Activity
import android.view.View
import app.obbefen.cal.ui.adab.poem.poet.Fragment_Gallery
import app.obbefen.cal.ui.adab.poem.poet.db.ListModelGallery
import org.json.JSONArray
import org.json.JSONException

class GalleryResponseListener(private val fragment: Fragment_Gallery) : com.android.volley.Response.Listener<String>,
    com.android.volley.Response.ErrorListener {
    override fun onErrorResponse(error: com.android.volley.VolleyError) {
        // requireContext throws if the fragment is no longer attached, and the views are only
        // touched while the hosting activity is not finishing.
        if (!(fragment.requireContext() as Activity).isFinishing) {
            fragment.progressBar!!.visibility = View.GONE
            fragment.errorView!!.visibility = View.VISIBLE
        }
    }
    // Fills the gallery list from the JSON array and shows the empty view when nothing came back
    override fun onResponse(response: String) {
        try {
            val responseString = response
            val jsonArray = JSONArray(responseString)
            for (i in 0 until jsonArray.length()) {
                val jsonObject = jsonArray.getJSONObject(i)
                val description = jsonObject.getString("description")
                val imageUrl = jsonObject.getString("imageUrl")
                val title = jsonObject.getString("title")
                val dbModelGalleryItem = ListModelGallery()
                dbModelGalleryItem.description = description
                dbModelGalleryItem.imageUrl = imageUrl
                dbModelGalleryItem.title = title
                // Entries are appended to the existing list without clearing it. If a later object
                // lacks one of the three keys, getString throws, and the earlier entries stay in
                // the list while the catch shows the error view.
                fragment.items!!.add(dbModelGalleryItem)
            }
            fragment.recyclerView!!.adapter = fragment.adapter
            fragment.progressBar!!.visibility = View.GONE
            fragment.recyclerView!!.visibility = View.VISIBLE
            fragment.errorView!!.visibility = View.GONE
            // An empty array leaves items empty, so the list is shown with the empty view over it.
            if (fragment.items.isNullOrEmpty()) {
                fragment.emptyView!!.visibility = View.VISIBLE
            } else {
                fragment.emptyView!!.visibility = View.GONE
            }
        } catch (e: JSONException) {
            // On malformed JSON the error view is shown.
            e.printStackTrace()
            fragment.progressBar!!.visibility = View.GONE
            fragment.errorView!!.visibility = View.VISIBLE
        }
    }
}
