/*
 * Responds to a tap on a saying in the pribemex list by opening a bottom sheet chosen by mode. The
 * actions sheet wires share, copy, bookmark and close buttons to other listeners and passes each
 * the dialog. The other two modes query the pribemex table for rows whose title or content matches
 * the item's, then show them in a new PribemexRecyclerViewAdapter inside the sheet. The secondary
 * constructor fixes mode 2, which selects the actions sheet.
 */
package pribemex

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.obbefen.cal.R
import app.obbefen.cal.ui.adab.db.DBAdapterPribemex
import app.obbefen.cal.ui.adab.db.Sh_Flower
import app.obbefen.cal.ui.adab.pribemex.PribemexRecyclerViewAdapter

import com.google.android.material.bottomsheet.BottomSheetDialog

import app.sheet.DismissListener
import app.sheet.PoemActionListener
import app.ui.web.ActionClickListener

class PribemexItemClickListener(val adapter: PribemexRecyclerViewAdapter,
                              val item: Sh_Flower,
                              val mode: Int)
    : View.OnClickListener {

    constructor(item: Sh_Flower, adapter: PribemexRecyclerViewAdapter) : this(adapter, item, 2)

    override fun onClick(v: View) {
        // 0: sayings with the same title, 1: sayings with the same content, otherwise: actions sheet
        when (mode) {
            !in 0..1 -> {
                val context = adapter.context
                // Joins title and more with a newline; a null part appears as the text null
                // because of string concatenation.
                val shareData = item.title + "\n" + item.more
                // Two newlines, then a Play Store link built from the running app's package name.
                // The share listener gets it separately from shareData, while copy gets shareData
                // alone.
                val downloadLink = "\n" + "\n" + "Download: https://play.google.com/store/apps/details?id=" + context.packageName
                val dialog = BottomSheetDialog(context)
                dialog.setContentView(R.layout.bottom_pribemex)
                // The !! lookups assume bottom_pribemex defines all four buttons; a missing id
                // throws when the item is tapped.
                val shareButton = dialog.findViewById<LinearLayout>(R.id.btn_share)!!
                shareButton.setOnClickListener(PoemActionListener(adapter, shareData, downloadLink, dialog,2))
                val copyButton = dialog.findViewById<LinearLayout>(R.id.btn_copy)!!
                copyButton.setOnClickListener(ActionClickListener(adapter, 7, shareData, dialog))
                val bookmarkButton = dialog.findViewById<LinearLayout>(R.id.btn_bookmark)!!
                bookmarkButton.setOnClickListener(ActionClickListener(adapter, 8, item, dialog))
                val closeButton = dialog.findViewById<LinearLayout>(R.id.btn_close)!!
                closeButton.setOnClickListener(DismissListener(dialog, 4))
                dialog.show()
            }
            0 -> {
                val context = adapter.context
                val dialog = BottomSheetDialog(context)
                dialog.setContentView(R.layout.bottom_recycler_view)
                val recyclerView = dialog.findViewById<RecyclerView>(R.id.recylcerViewz)!!
                val textView = dialog.findViewById<TextView>(R.id.text_top)!!
                // The sheet's header shows the title that the rows below were matched on.
                textView.text = item.title
                val db = DBAdapterPribemex(context)
                // The database is opened and closed on every tap, and close comes only after
                // readFlowers has returned.
                db.openDatabase()
                // A distinct query with the title bound as a parameter and ordered by RANDOM(), so
                // matching rows come back shuffled on each tap. item.title!! throws if the item
                // has no title.
                val data = DBAdapterPribemex.readFlowers(db.database!!.query(true, "pribemex",
                        db.columns, "title == ?", arrayOf(item.title!!), null, null, "RANDOM()", null))
                db.close()
                recyclerView.adapter = PribemexRecyclerViewAdapter(context, data)
                dialog.show()
            }
            else -> {
                val context = adapter.context
                val dialog = BottomSheetDialog(context)
                dialog.setContentView(R.layout.bottom_recycler_view)
                val recyclerView = dialog.findViewById<RecyclerView>(R.id.recylcerViewz)!!
                val textView = dialog.findViewById<TextView>(R.id.text_top)!!
                textView.text = item.content
                val db = DBAdapterPribemex(context)
                db.openDatabase()
                // Same as the title branch but matched on content; item.content!! throws if
                // content is null.
                val data = DBAdapterPribemex.readFlowers(db.database!!.query(true, "pribemex",
                        db.columns, "content == ?", arrayOf(item.content!!), null, null, "RANDOM()", null))
                db.close()
                recyclerView.adapter = PribemexRecyclerViewAdapter(context, data)
                dialog.show()
            }
        }
    }
}
