package dialogs

import android.content.Context
import android.content.Intent
import android.view.View
import app.obbefen.cal.ui.adab.top.TopActivity

/**
 * The poetry home's four item cards: each opens the top pager (TopActivity) of its kind, mode 0..3
 * giving the kind ("model") 1..4.
 */
class ContextClickListener(val context: Context, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        val intent = Intent(context, TopActivity::class.java)
        // For example, mode 0 sends model 1 and mode 3 sends model 4.
        intent.putExtra("model", mode + 1)
        context.startActivity(intent)
    }
}
