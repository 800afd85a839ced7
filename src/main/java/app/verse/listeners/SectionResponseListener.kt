package app.verse.listeners

import android.app.Activity
import android.view.View
import app.obbefen.cal.lib.simple_Code
import app.obbefen.cal.ui.adab.poem.verse.Fragment_Section
import com.android.volley.Response
import com.android.volley.VolleyError
import org.json.JSONArray
import org.json.JSONException

class SectionResponseListener(val fragment: Fragment_Section) : Response.Listener<String>, Response.ErrorListener {
    override fun onErrorResponse(error: VolleyError) {
        // Reads a poem's metre from a Volley string response and shows it in a Fragment_Section.
        // onResponse takes the first element of the JSON array, prefixes its ganjoorMetre rhythm
        // with a fixed header, writes it to the text view, and then shows that view whether or not
        // parsing succeeded. onErrorResponse shows a toast and closes the sheet.
        if (!(fragment.requireContext() as Activity).isFinishing) {
            simple_Code.showToast(fragment.requireContext(), "خطا در دریافت اطلاعات")
            fragment.progressBar!!.visibility = View.GONE
            // On error, after hiding the progress bar, the sheet closes.
            fragment.dismiss()
        }
    }

    override fun onResponse(response: String) {
        try {
            val header = "قالب وزنی شعر\n\n"

            val sections = JSONArray(response)
            // Only the first element is read; an empty array or a missing ganjoorMetre throws
            // here, leaving the text view's earlier text in place.
            val metre = sections.getJSONObject(0).getJSONObject("ganjoorMetre")
            val text = header + metre.getString("rhythm")

            fragment.textView!!.text = text
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        try {
            // Kept separate from the parse, so the progress bar is hidden and the text shown even
            // when parsing fails.
            fragment.progressBar!!.visibility = View.GONE
            fragment.textView!!.visibility = View.VISIBLE
        } catch (e: JSONException) {
            e.printStackTrace()
        }

    }
}
