package app.obbefen.cal.ui.adab.poem.verse

import com.android.volley.Cache
import com.android.volley.NetworkResponse
import com.android.volley.NoConnectionError
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest

/**
 * A StringRequest for the recitations endpoint. When there is no connection, it can answer from
 * the cache entry in s.
 */
class KhaneshRequest(url: String?, listener: Response.Listener<String>?, errorListener: Response.ErrorListener?) :
    StringRequest(url, listener, errorListener) {

    @Override
    override fun b(error: VolleyError) {
        // Without a connection, deliver the cached response if there is one
        if (error is NoConnectionError) {
            // Only a NoConnectionError with a non-null s skips the normal error path.
            val oldCache: Cache.Entry? = s
            if (oldCache != null) {
                val networkResponse = NetworkResponse(oldCache.a, oldCache.g)
                val offline = parseNetworkResponse(networkResponse).a
                // Throws if parsing the cached entry gives a null result.
                super.o(offline!!)
                // Returning here keeps super.b from also being called for this error.
                return
            }
        }
        super.b(error)
    }

    @Override
    override fun c(response: String) {
        super.o(response)
    }

    @Override
    override fun k(e: VolleyError): VolleyError {
        return e
    }
}
