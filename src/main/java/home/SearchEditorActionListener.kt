/*
 * Runs the same HomeFragment.filterEvents search as the click listener when the keyboard's search
 * action is pressed, reading the field's text at that moment.
 */
package home

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import app.obbefen.cal.ui.home.HomeFragment
import com.google.android.material.textfield.TextInputEditText

class SearchEditorActionListener(
    private val homeFragment: HomeFragment,
    private val progressDialog: AlertDialog,
    private val recyclerView: RecyclerView,
    private val viewError: NestedScrollView,
    private val textSearch: TextInputEditText,
    private val dailyEvent: ArrayList<*>
): TextView.OnEditorActionListener {

    override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
        // Other editor actions, such as done or enter, do nothing here.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            homeFragment.filterEvents(progressDialog, recyclerView, viewError, textSearch.text.toString(), dailyEvent)
        }
        // Returning false leaves the action unconsumed, so the system's default handling still
        // runs. Unlike the click path, nothing here hides the keyboard.
        return false
    }
}
