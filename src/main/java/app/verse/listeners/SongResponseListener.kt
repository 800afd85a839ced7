package app.verse.listeners

import android.app.Activity
import android.view.View
import app.obbefen.cal.ui.adab.poem.verse.Fragment_Song
import app.obbefen.cal.ui.adab.poem.verse.db.ListModelSong
import com.android.volley.Response
import com.android.volley.VolleyError
import org.json.JSONArray
import org.json.JSONException

/**
 * Builds the song list of a Fragment_Song from a Volley string response and updates the fragment's
 * progress, list, error and empty views. onResponse parses the body as a JSON array, copies each
 * element's ids, artist, album and track names, description and three URLs into a ListModelSong,
 * and appends it to fragment.items before attaching fragment.adapter. When the body is not an
 * array, the request is treated as failed through onErrorResponse, which replaces the progress bar
 * with the error view unless the activity is finishing. The fragment's view fields must be
 * populated before the callbacks fire.
 */
class SongResponseListener(val fragment: Fragment_Song) : Response.Listener<String>, Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        if (!(fragment.requireContext() as Activity).isFinishing) {
            fragment.progressBar!!.visibility = View.GONE
            fragment.errorView!!.visibility = View.VISIBLE
        }
    }

    override fun onResponse(response: String) {
        // If the body is not a JSON array, it is handled as a failed request: the error view shows.
        val audio: JSONArray?
        audio = try {
            JSONArray(response)
        } catch (e: JSONException) {
            e.printStackTrace()
            onErrorResponse(VolleyError(e))
            return
        }

        try {
            for (i in 0 until audio.length()) {
                val mJsonObject = audio.getJSONObject(i)
                val item = ListModelSong()
                // Every key is required: one missing field in any element throws out of the loop,
                // keeping the songs already added but skipping the view updates, so loading never
                // visibly ends.
                item.id = mJsonObject.getInt("id")
                item.poemId = mJsonObject.getInt("poemId")
                item.artistName = mJsonObject.getString("artistName")
                item.albumName = mJsonObject.getString("albumName")
                item.trackName = mJsonObject.getString("trackName")
                item.description = mJsonObject.getString("description")
                item.artistUrl = mJsonObject.getString("artistUrl")
                item.albumUrl = mJsonObject.getString("albumUrl")
                item.trackUrl = mJsonObject.getString("trackUrl")
                // items grows with each response and is never cleared here.
                fragment.items!!.add(item)
            }
            fragment.recyclerView!!.adapter = fragment.adapter
            fragment.progressBar!!.visibility = View.GONE
            fragment.recyclerView!!.visibility = View.VISIBLE
            fragment.errorView!!.visibility = View.GONE
            // An empty array still shows the recycler view, with the empty view over it when items
            // holds nothing.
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
