/*
 * Turns the JSON response of AndroidFragment's request into ListModelApp items and shows them
 * through RecyclerViewAdapterApp, switching the fragment from its progress bar to the list. Any
 * JSONException, including one caused by a single missing field, drops the whole list and shows
 * the error view instead.
 */
package app.obbefen.cal.ui

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.android.volley.Response

import org.json.JSONArray
import org.json.JSONException

class ProductListListener (private val fragment: AndroidFragment,private val context: Context) :
    Response.Listener<String?> {
    override fun onResponse(response: String?) {
        val products = ArrayList<AndroidFragment.ListModelApp>()
        try {
            // The body must be a top-level JSON array whose elements are objects; every one needs
            // all of the keys id, time, type, title, content, pic and link, because each is read
            // with a throwing getter.
            val productArray = JSONArray(response)
            for (i in 0 until productArray.length()) {
                val productJson = productArray.getJSONObject(i)
                val product = AndroidFragment.ListModelApp()
                product.appId     = productJson.getInt("id")
                product.time      = productJson.getString("time")
                product.type      = productJson.getString("type")
                product.title     = productJson.getString("title")
                product.content   = productJson.getString("content")
                product.pictureUrl= productJson.getString("pic")
                product.link = productJson.getString("link")
                products.add(product)
            }
            // The layout manager and adapter are replaced on every successful response, so a retry
            // rebuilds the list from scratch.
            fragment.recyclerView!!.layoutManager = LinearLayoutManager(context)
            fragment.recyclerView!!.adapter = AndroidFragment.RecyclerViewAdapterApp(context, products)
            fragment.progressBar!!.visibility = View.GONE
            fragment.recyclerView!!.visibility = View.VISIBLE
        } catch (e: JSONException) {
            // On malformed JSON the error view with its retry button replaces the progress bar.
            e.printStackTrace()
            fragment.errorLayout!!.visibility = View.VISIBLE
            fragment.progressBar!!.visibility = View.GONE
        }
    }

}
