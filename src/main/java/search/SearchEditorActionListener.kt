package search

import android.view.KeyEvent
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import app.obbefen.cal.databinding.ActivitySearchPoetBinding
import app.obbefen.cal.ui.adab.poem.search.SearchActivityPoet

/**
 * Runs the activity's search with the current input text and the listener's mode when the
 * keyboard's search action fires.
 */
class SearchEditorActionListener(val activity: SearchActivityPoet, val mode: Int) : TextView.OnEditorActionListener {
    override fun onEditorAction(textView: TextView, actionId: Int, keyEvent: KeyEvent?): Boolean {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val binding : ActivitySearchPoetBinding = activity.binding
            val word = binding.searchInput.text.toString()
            activity.search(activity.searchSource,mode,word)
        }
        // Returning false leaves the event unconsumed, so the default editor action handling still
        // runs, even after a search.
        return false
    }
}
