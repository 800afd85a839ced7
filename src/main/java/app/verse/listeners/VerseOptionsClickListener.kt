/*
 * Opens an options bottom sheet for the poem on screen. The text to share is built first and
 * wired, together with the sheet itself, into listeners for the meter lookup, share, copy,
 * bookmark, website, social-media and close buttons. The share and copy listeners hold the same
 * text reference, and most listeners dismiss the sheet they were given. A new sheet and new
 * listeners are created on every click.
 */
package app.verse.listeners

import android.view.View
import android.widget.LinearLayout

import app.obbefen.cal.R
import app.obbefen.cal.ui.adab.poem.db_poem.dbModelPoem
import app.obbefen.cal.ui.adab.poem.verse.VerseActivity

import app.sheet.DismissListener
import app.ui.dialog.ActionClickListener
import app.ui.dialog.ClickHandler
import app.ui.web.ActionClickListener as WebsiteClickListener

import com.google.android.material.bottomsheet.BottomSheetDialog

import kotlin.jvm.internal.Ref

class VerseOptionsClickListener(
    private val author: String,
    private val title: String?,
    private val list: ArrayList<dbModelPoem>,
    private val activity: VerseActivity,
    private val verseIndex: Int,
    private val dbName: String,
    private val websiteUrl: String?
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // The header is "author - title" followed by a newline; a null title appears as "null".
        val text =
            Ref.ObjectRef<String>().apply { element = "$author - " + title + "\n" }

        // Each verse title is added on its own line. Author "A", title "T" and verses "x", "y"
        // give "A - T\nx\ny\n".
        for (item in list) {
            text.element += item.title + "\n"
        }

        val bottomSheetDialog = BottomSheetDialog(activity)
        bottomSheetDialog.setContentView(R.layout.bottom_verse)

        // The meter button gets an empty string in place of a null title.
        bottomSheetDialog.findViewById<LinearLayout?>(R.id.btn_vazn)!!
            .setOnClickListener(ActionClickListener(
                verseIndex, dbName, title ?: "", activity,
                1
            )
            )

        bottomSheetDialog.findViewById<LinearLayout?>(R.id.btn_share)!!
            .setOnClickListener(ShareCopyClickListener(activity, text, bottomSheetDialog, 0))

        bottomSheetDialog.findViewById<LinearLayout?>(R.id.btn_copy)!!
            .setOnClickListener(ShareCopyClickListener(activity, text, bottomSheetDialog, 1))

        // verseIndex is passed as the poem id to bookmark, and the possibly null title is passed
        // as its text.
        bottomSheetDialog.findViewById<LinearLayout?>(R.id.btn_bookmark)!!
            .setOnClickListener(
                BookmarkClickListener(
                    activity,
                    verseIndex,
                    title,
                    author,
                    dbName,
                    bottomSheetDialog
                )
            )

        bottomSheetDialog.findViewById<LinearLayout?>(R.id.btn_website)!!
            .setOnClickListener(WebsiteClickListener(websiteUrl, activity, bottomSheetDialog))

        bottomSheetDialog.findViewById<LinearLayout?>(R.id.btn_insta)!!
            .setOnClickListener(ClickHandler(27, activity, bottomSheetDialog))

        bottomSheetDialog.findViewById<LinearLayout?>(R.id.btn_close)!!
            .setOnClickListener(DismissListener(bottomSheetDialog, 2))

        bottomSheetDialog.show()
    }
}
