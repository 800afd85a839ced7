/*
 * Fills a Fragment_Comment from a Volley string response and switches which of its progress, list,
 * error and empty views is visible. onResponse parses the body as a JSON array, appends one
 * ListModelComment per element to fragment.items, then attaches fragment.adapter and shows the
 * list. A body that is not an array is routed through onErrorResponse, which swaps the progress
 * bar for the error view unless the activity is finishing. The fragment's view fields and items
 * must be set before either callback runs.
 */
package app.verse.listeners

import android.app.Activity
import android.view.View
import app.obbefen.cal.ui.adab.poem.verse.Fragment_Comment
import app.obbefen.cal.ui.adab.poem.verse.db.ListModelComment
import com.android.volley.Response
import com.android.volley.VolleyError
import org.json.JSONArray
import org.json.JSONException

class CommentResponseListener(val fragment: Fragment_Comment) : Response.Listener<String>, Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        // requireContext throws if the fragment is no longer attached, and the cast assumes its
        // context is an Activity.
        if (!(fragment.requireContext() as Activity).isFinishing) {
            fragment.progressBar!!.visibility = View.GONE
            fragment.errorView!!.visibility = View.VISIBLE
        }
    }

    override fun onResponse(response: String) {
        // If the body is not a JSON array, it is handled as a failed request: the error view shows.
        val comment: JSONArray?
        comment = try {
            JSONArray(response)
        } catch (e: JSONException) {
            e.printStackTrace()
            onErrorResponse(VolleyError(e))
            return
        }

        try {
            for (i in 0 until comment.length()) {
                val mJsonObject = comment.getJSONObject(i)
                val item = ListModelComment()
                // A missing key or wrongly typed value throws into the catch below, so the rows
                // parsed so far stay in items but none of the view updates run.
                item.id = mJsonObject.getInt("id")
                item.authorName = mJsonObject.getString("authorName")
                item.commentDate = mJsonObject.getString("commentDate")
                item.htmlComment = mJsonObject.getString("htmlComment")
                // Rows are appended and never cleared, so a second response adds its comments
                // after the first.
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
