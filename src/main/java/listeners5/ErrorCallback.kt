package listeners5

import android.app.Activity
import android.view.View

import app.obbefen.cal.ui.AndroidFragment

import com.android.volley.Response
import com.android.volley.VolleyError

/**
 * The Volley error listener of AndroidFragment's product request (kind 7): first is the activity,
 * second the fragment whose error view is shown.
 */
class ErrorCallback(@JvmField val kind: Int, @JvmField val first: Any?, @JvmField val second: Any?) :
    Response.ErrorListener {

    override fun onErrorResponse(error: VolleyError?) {
        val activity: Activity = first as Activity
        val fragment: AndroidFragment = second as AndroidFragment
        // Views are changed only while the activity is not finishing.
        if (!activity.isFinishing) {
            // Any failure here, such as a view still null, is only logged so the error path cannot
            // crash the caller.
            try {
                fragment.errorLayout!!.visibility = View.VISIBLE
                fragment.progressBar!!.visibility = View.GONE
                fragment.recyclerView!!.visibility = View.VISIBLE
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }
}
