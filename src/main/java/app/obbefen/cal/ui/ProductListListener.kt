package app.obbefen.cal.ui

import android.content.Context
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager

import com.android.volley.Response

import org.json.JSONArray
import org.json.JSONException

/**
 * Parses the product feed and fills the fragment's list once the response arrives.
 */
class ProductListListener (private val fragment: AndroidFragment,private val context: Context) :
    Response.Listener<String?> {
    override fun onResponse(response: String?) {
        val products: MutableList<AndroidFragment.ListModelApp> = ArrayList()
        try {
            // Each element needs every key, because getInt and getString throw on a missing one.
            val productArray = JSONArray(response)
            for (i in 0 until productArray.length()) {
                val `object` = productArray.getJSONObject(i)
                val product = AndroidFragment.ListModelApp()
                product.appId     = `object`.getInt("id")
                product.time      = `object`.getString("time")
                product.type      = `object`.getString("type")
                product.title     = `object`.getString("title")
                product.content   = `object`.getString("content")
                product.pictureUrl= `object`.getString("pic")
                product.link = `object`.getString("link")
                products.add(product)
            }
            fragment.recyclerView!!.layoutManager = LinearLayoutManager(context)
            // The cast works because products was created as an ArrayList.
            fragment.recyclerView!!.adapter = AndroidFragment.RecyclerViewAdapterApp(context, products as ArrayList<AndroidFragment.ListModelApp>)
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
