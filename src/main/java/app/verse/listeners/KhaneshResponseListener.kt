/*
 * Loads recitation records for a Fragment_Khanesh from a Volley string response and sets which of
 * the fragment's views is visible. onResponse parses the body as a JSON array, maps each element's
 * id, poemId, audio and publish fields into a ListModelKhanesh, and appends it to fragment.items
 * before attaching fragment.adapter. A non-array body is passed to onErrorResponse, which hides
 * the progress bar and shows the error view while the activity is not finishing. Both callbacks
 * dereference the fragment's views with !!, so those must exist first.
 */
package app.verse.listeners

import android.app.Activity
import android.view.View
import app.obbefen.cal.ui.adab.poem.verse.Fragment_Khanesh
import app.obbefen.cal.ui.adab.poem.verse.db.ListModelKhanesh
import com.android.volley.Response
import com.android.volley.VolleyError
import org.json.JSONArray
import org.json.JSONException

class KhaneshResponseListener(val fragment: Fragment_Khanesh) : Response.Listener<String>, Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        if (!(fragment.requireContext() as Activity).isFinishing) {
            fragment.progressBar!!.visibility = View.GONE
            fragment.errorView!!.visibility = View.VISIBLE
        }
    }

    override fun onResponse(response: String) {
        // If the body is not a JSON array, it is handled as a failed request: the error view shows.
        val recitations: JSONArray?
        recitations = try {
            JSONArray(response)
        } catch (e: JSONException) {
            e.printStackTrace()
            onErrorResponse(VolleyError(e))
            return
        }

        try {
            for (i in 0 until recitations.length()) {
                val mJsonObject = recitations.getJSONObject(i)
                val item = ListModelKhanesh()
                // getInt throws if id is absent or not numeric, and the catch below then skips
                // every view update, so the spinner stays up.
                item.id = mJsonObject.getInt("id")
                item.poemId = mJsonObject.getInt("poemId")
                item.audioTitle = mJsonObject.getString("audioTitle")
                item.audioArtist = mJsonObject.getString("audioArtist")
                item.audioArtistUrl = mJsonObject.getString("audioArtistUrl")
                item.publishDate = mJsonObject.getString("publishDate")
                item.mp3Url = mJsonObject.getString("mp3Url")
                // items is only appended to, so calling onResponse twice lists every recitation
                // twice.
                fragment.items!!.add(item)
            }
            fragment.recyclerView!!.adapter = fragment.adapter
            fragment.progressBar!!.visibility = View.GONE
            fragment.recyclerView!!.visibility = View.VISIBLE
            fragment.errorView!!.visibility = View.GONE
            // For a body of "[]" the loop adds nothing; if items was already empty, the list and
            // the empty view are then both visible.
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
