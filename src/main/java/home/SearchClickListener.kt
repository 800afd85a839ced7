/*
 * Runs the event filter with the search field's current text when the view is clicked, then hides
 * the soft keyboard. The dialog, list, error view and event list pass to HomeFragment.filterEvents
 * unchanged.
 */
package home

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.obbefen.cal.ui.home.HomeFragment
import com.google.android.material.textfield.TextInputEditText

class SearchClickListener(
    private val homeFragment: HomeFragment,
    private val progressDialog: AlertDialog,
    private val recyclerView: RecyclerView,
    private val viewError: NestedScrollView,
    private val textSearch: TextInputEditText,
    private val dailyEvent: ArrayList<*>
): View.OnClickListener {

    override fun onClick(v: View?) {
        homeFragment.filterEvents(progressDialog, recyclerView, viewError, textSearch.text.toString(), dailyEvent)
        val activity = homeFragment.requireActivity()
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden only when some view holds focus and is attached to a window,
        // because hideSoftInputFromWindow needs that window token.
        if (activity.currentFocus != null && activity.currentFocus!!.windowToken != null) {
            imm.hideSoftInputFromWindow(activity.currentFocus!!.windowToken, 0)
        }
    }
}
