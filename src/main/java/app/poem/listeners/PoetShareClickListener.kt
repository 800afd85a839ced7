/*
 * Handles several actions from a poet's screen, chosen by mode. Mode 0 sends the biography plus an
 * app download line through the share chooser. Mode 1 shows the biography in a bottom sheet whose
 * button reuses this listener in mode 0. Mode 2 reopens the last verse saved for the poet's
 * database. Any other value lists that database's poem bookmarks in a bottom sheet, or shows a
 * toast when none exist.
 */
package app.poem.listeners

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.obbefen.cal.R
import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.lib.simple_Code
import app.obbefen.cal.ui.adab.bookmark.BookmarkPoemRecyclerViewAdapter
import app.obbefen.cal.ui.adab.bookmark.DBAdapterBookmark
import app.obbefen.cal.ui.adab.bookmark.dbModelBookmark
import app.obbefen.cal.ui.adab.poem.poet.PoetActivity
import app.obbefen.cal.ui.adab.poem.verse.VerseActivity
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.button.MaterialButton
import java.util.ArrayList

// bio holds the poet's biography for modes 0 and 1, and the poet's database name for the other modes
class PoetShareClickListener(private val activity: PoetActivity, private val bio: String, private val mode: Int): View.OnClickListener {
    /**
     * Same as the primary constructor with the first two arguments swapped, so both orders build
     * an identical listener.
     */
    constructor(bio: String, activity: PoetActivity, mode: Int) : this(activity, bio, mode)

    override fun onClick(view: View) {
        when(mode) {
            0 -> {
                val text = bio + "\n\n" + "اشعار پارسی رو در نرم افزار شاعرانه بخون" + "\n\n" + "download: https://play.google.com/store/apps/details?id=${activity.packageName}"
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_TEXT, text)
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "")
                activity.startActivity(Intent.createChooser(shareIntent, "اشتراک گذاری"))
            }
            1 -> {
                val dialog = BottomSheetDialog(activity)
                dialog.setContentView(R.layout.bottom_card_name)
                val share = dialog.findViewById<MaterialButton>(R.id.sharebtn)
                val textName = dialog.findViewById<TextView>(R.id.text)
                // Both views are asserted non-null, so a layout without these ids throws here.
                textName!!.text = bio + "\n\n" + "منبع وبسایت گنجور"
                // The share button gets a new listener in mode 0 carrying the same text, so
                // tapping it goes through the share chooser branch above.
                share!!.setOnClickListener(PoetShareClickListener(bio, activity, 0))
                dialog.show()
            }
            2 -> {
                // The key is history_verse_ plus the database name, for example history_verse_abc
                // for abc. A value of -1 stands for no saved verse and leads to the toast.
                val verseId = simplePrefs.getInt(("""history_verse_$bio"""), -1)
                if (verseId != -1) {
                    val intent = Intent(activity, VerseActivity::class.java)
                    intent.putExtra("EXTRA_ID", verseId)
                    intent.putExtra("dbname", bio)
                    activity.startActivity(intent)
                } else {
                    simple_Code.showToast(activity, "تاریخچه خالی است")
                }
            }
            else -> {
                val dbAdapter = DBAdapterBookmark(activity)
                // The pattern is poem_ plus the name with no % added. In SQL LIKE the underscore
                // still matches any one character, and SQLite's LIKE ignores ASCII case.
                val subject = "poem_" + bio
                val bookmarks = ArrayList<dbModelBookmark>()
                // Rows come back highest id first, and the list keeps that order.
                val selectAllTitlesQuery = "SELECT * FROM " + DBAdapterBookmark.TABLE_NAME + " WHERE " + DBAdapterBookmark.COLUMN_SUBJECT + " LIKE ?" + " order by " + DBAdapterBookmark.COLUMN_ID + " DESC"
                val db = dbAdapter.readableDatabase
                // use closes the cursor even if a column lookup throws, and getColumnIndexOrThrow
                // throws IllegalArgumentException when a column is missing. The database is closed
                // only once the loop finishes.
                db.rawQuery(selectAllTitlesQuery, arrayOf(subject)).use {
                    if (it.moveToFirst()) {
                        do {
                            val dbModel = dbModelBookmark()
                            dbModel.id = it.getInt(it.getColumnIndexOrThrow(DBAdapterBookmark.COLUMN_ID))
                            dbModel.subjectId = it.getInt(it.getColumnIndexOrThrow(DBAdapterBookmark.COLUMN_MODEL))
                            dbModel.title = it.getString(it.getColumnIndexOrThrow(DBAdapterBookmark.COLUMN_TITLE))
                            dbModel.content = it.getString(it.getColumnIndexOrThrow(DBAdapterBookmark.COLUMN_CONTENT))
                            dbModel.model = it.getString(it.getColumnIndexOrThrow(DBAdapterBookmark.COLUMN_SUBJECT))
                            dbModel.pic = it.getString(it.getColumnIndexOrThrow(DBAdapterBookmark.COLUMN_PIC))
                            bookmarks.add(dbModel)
                        } while (it.moveToNext())
                    }
                }
                db.close()
                if (bookmarks.isEmpty()) {
                    simple_Code.showToast(view.context, "لیست علاقمندی ها خالی است")
                } else {
                    val dialog = BottomSheetDialog(activity)
                    dialog.setContentView(R.layout.bottom_recycler_view)
                    // The recycler view and title are asserted non-null, so a layout without these
                    // ids throws here.
                    val myRecyclerView = dialog.findViewById<RecyclerView>(R.id.recylcerViewz)!!
                    val title = dialog.findViewById<TextView>(R.id.text_top)!!
                    title.text = "لیست من"
                    myRecyclerView.adapter = BookmarkPoemRecyclerViewAdapter(activity, bookmarks)
                    dialog.show()
                }
            }
        }
    }
}
