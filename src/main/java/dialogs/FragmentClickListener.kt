/*
 * Routes a click to one of five actions by mode, and reads its data at click time rather than
 * holding it. Modes 0, 1 and 4 read every row of a local table into a list, close the database,
 * and pass an adapter over that list to showList. Mode 2 opens a confirmation dialog whose
 * positive button hands control to DialogClickListener with code 1. Mode 3 opens a web address.
 * The bottom sheets use the clicked view's context, while the database helpers and adapters use
 * the fragment's.
 */
package dialogs

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.obbefen.cal.R
import app.obbefen.cal.ui.adab.AdabFragment
import app.obbefen.cal.ui.adab.bookmark.BookmarkRecyclerViewAdapter
import app.obbefen.cal.ui.adab.bookmark.DBAdapterBookmark
import app.obbefen.cal.ui.adab.bookmark.dbModelBookmark
import app.obbefen.cal.ui.adab.dastan.DastanRecyclerViewAdapter
import app.obbefen.cal.ui.adab.db.DBAdapterDastan
import app.obbefen.cal.ui.adab.db.DBAdapterPribemex
import app.obbefen.cal.ui.adab.pribemex.PribemexRecyclerViewAdapter
import app.ui.web.DialogClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import listeners3.CancelClickListener

/**
 * The poetry home's shortcut buttons, by mode: 0 the stories (dastan) list, 1 the bookmarks list,
 * 2 the Hafez omen (fal), 3 the maker's site, 4 the sayings (pribemex) list. The lists open in a
 * bottom sheet.
 */
class FragmentClickListener(val fragment: AdabFragment, val mode: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        // requireContext throws if the fragment is no longer attached, so such a click never
        // reaches the mode switch.
        val context = fragment.requireContext()
        when (mode) {
            0 -> {
                val dbAdapterDastan = DBAdapterDastan(context)
                // The query reads the handle through database!!, so it must be set first; the
                // cursor and helper are closed only after readFlowers has built the list.
                dbAdapterDastan.database = dbAdapterDastan.dbHelper.writableDatabase
                val cursor = dbAdapterDastan.database!!.query("dastan", dbAdapterDastan.COL_LIST, null, null, null, null, null)
                val list = DBAdapterDastan.readFlowers(cursor)
                cursor.close()
                dbAdapterDastan.dbHelper.close()
                showList(v!!.context, fragment.getString(R.string.dastan), DastanRecyclerViewAdapter(context, list))
            }
            1 -> {
                val list = ArrayList<dbModelBookmark>()
                val db = DBAdapterBookmark(context).readableDatabase
                // Rows arrive in ascending id order; use closes the cursor even if a column lookup
                // throws, but db.close below runs only after the loop completes.
                db.rawQuery("SELECT * FROM " + DBAdapterBookmark.TABLE_NAME + " order by " + DBAdapterBookmark.COLUMN_ID, null).use { c ->
                    while (c.moveToNext()) {
                        val bookmark = dbModelBookmark()
                        bookmark.id = c.getInt(c.getColumnIndexOrThrow(DBAdapterBookmark.COLUMN_ID))
                        bookmark.subjectId = c.getInt(c.getColumnIndexOrThrow(DBAdapterBookmark.COLUMN_MODEL))
                        bookmark.title = c.getString(c.getColumnIndexOrThrow(DBAdapterBookmark.COLUMN_TITLE))
                        bookmark.content = c.getString(c.getColumnIndexOrThrow(DBAdapterBookmark.COLUMN_CONTENT))
                        // model is read from COLUMN_SUBJECT and subjectId from COLUMN_MODEL, so
                        // the filter below tests the subject column's text; a null there makes
                        // model!! throw.
                        bookmark.model = c.getString(c.getColumnIndexOrThrow(DBAdapterBookmark.COLUMN_SUBJECT))
                        bookmark.pic = c.getString(c.getColumnIndexOrThrow(DBAdapterBookmark.COLUMN_PIC))
                        // the adapter draws album and poet rows only; a poet's poem bookmarks are in its "my list"
                        if (bookmark.model!!.contains("album") || bookmark.model!!.contains("poet")) list.add(bookmark)
                    }
                }
                db.close()
                showList(v!!.context, fragment.getString(R.string.bookmarks), BookmarkRecyclerViewAdapter(context, list))
            }
            2 -> {
                // The user makes an intention first; the positive button draws the ghazal.
                MaterialAlertDialogBuilder(context, R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog)
                    .setTitle("فال حافظ")
                    .setMessage("لطفا ابتدا نیت کنید سپس بر روی دکمه گرفتن فال کلیک کنید")
                    .setNegativeButton("انصراف", CancelClickListener(2))
                    .setPositiveButton("گرفتن فال", DialogClickListener(fragment, 1))
                    .show()
            }
            3 -> {
                // When no app can open the address, the exception is only printed and the click
                // has no further effect.
                try {
                    fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://appsite.example/")))
                } catch (e: ActivityNotFoundException) {
                    e.printStackTrace()
                }
            }
            else -> {
                // Reached for mode 4 and for any mode outside 0 to 3; here openDatabase readies
                // db.database before the query, unlike mode 0, which sets it by hand.
                val db = DBAdapterPribemex(context)
                db.openDatabase()
                val cursor = db.database.query("pribemex", db.columns, null, null, null, null, null)
                val list = DBAdapterPribemex.readFlowers(cursor)
                cursor.close()
                db.close()
                showList(v!!.context, fragment.getString(R.string.pribemex), PribemexRecyclerViewAdapter(context, list))
            }
        }
    }

    /**
     * Builds a new bottom sheet on each call; the !! on both lookups requires bottom_recycler_view
     * to contain text_top and recylcerViewz, otherwise it throws before showing.
     */
    private fun showList(context: android.content.Context, title: String, adapter: RecyclerView.Adapter<*>) {
        val dialog = BottomSheetDialog(context)
        dialog.setContentView(R.layout.bottom_recycler_view)
        dialog.findViewById<TextView>(R.id.text_top)!!.text = title
        dialog.findViewById<RecyclerView>(R.id.recylcerViewz)!!.adapter = adapter
        dialog.show()
    }
}
