/*
 * Handles the two actions of a poem-menu bottom sheet, and each action closes the sheet
 * afterwards.
 */
package app.poem.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import app.obbefen.cal.lib.simple_Code
import app.obbefen.cal.ui.adab.poem.db_poem.dbModelPoem
import app.obbefen.cal.ui.adab.poem.poet.PoetActivity
import com.google.android.material.bottomsheet.BottomSheetDialog

/**
 * The private constructor takes the mode, and the two public ones pick it by argument order alone:
 * item first gives mode 1, activity first gives mode 0.
 */
class PoemMenuClickListener private constructor(private val item: dbModelPoem, private val activity: PoetActivity, private val dialog: BottomSheetDialog, private val mode: Int): View.OnClickListener {
    // Shares the app with this poet's name
    constructor(item: dbModelPoem, activity: PoetActivity, dialog: BottomSheetDialog) : this(item, activity, dialog, 1)

    // Opens the poet's page on the website
    constructor(activity: PoetActivity, item: dbModelPoem, dialog: BottomSheetDialog) : this(item, activity, dialog, 0)

    override fun onClick(view: View) {
        when(mode) {
            0 -> {
                // item.text is appended as the path after the site root, and a null text would be
                // concatenated as the word null.
                activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://ganjoor.net/" + item.text + "")))
                dialog.dismiss()
            }
            else -> {
                // title!! throws if the poem has no title, before anything is shared or dismissed.
                val text = "\n\n " + "اشعار " + item.title!! + " رو در اپ شاعرانه بخون \n\n" + "download: https://play.google.com/store/apps/details?id=${activity.packageName}"
                simple_Code.shareText(activity, "Share" , text)
                dialog.dismiss()
            }
        }
    }
}
