package app.obbefen.cal.ui.adab.poem.verse

import com.android.volley.Cache
import com.android.volley.NetworkResponse
import com.android.volley.NoConnectionError
import com.android.volley.Response
import com.android.volley.VolleyError
import com.android.volley.toolbox.StringRequest

/**
 * A StringRequest for the recitations endpoint. When there is no connection, it can answer from
 * the cache entry.
 */
class KhaneshRequest(url: String?, listener: Response.Listener<String>?, errorListener: Response.ErrorListener?) :
    StringRequest(url, listener, errorListener) {

    @Override
    override fun deliverError(error: VolleyError) {
        // Without a connection, deliver the cached response if there is one
        if (error is NoConnectionError) {
            // Only a NoConnectionError with a cache entry skips the normal error path.
            val oldCache: Cache.Entry? = cacheEntry
            if (oldCache != null) {
                val networkResponse = NetworkResponse(oldCache.data, oldCache.responseHeaders)
                val offline = parseNetworkResponse(networkResponse).result
                // Throws if parsing the cached entry gives a null result.
                super.deliverResponse(offline!!)
                // Returning here keeps super.deliverError from also being called for this error.
                return
            }
        }
        super.deliverError(error)
    }

    @Override
    override fun deliverResponse(response: String) {
        super.deliverResponse(response)
    }

    @Override
    override fun parseNetworkError(e: VolleyError): VolleyError {
        return e
    }
}
