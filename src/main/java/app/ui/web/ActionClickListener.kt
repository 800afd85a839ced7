/*
 * Routes a click to one of ten actions chosen by the integer kind: kinds 0 to 8, plus a fallback
 * for every other value. The constructors only store owner, payload and target. onClick casts each
 * of them to the type its branch expects, so passing objects that don't match the kind throws
 * ClassCastException when the click happens. The branches open the calendar editor or a browser,
 * copy text, save bookmarks, list shuffled poems in a bottom sheet, open the gallery screen,
 * download or delete a recitation file, or store a calendar offset.
 */
package app.ui.web

import android.content.Intent
import android.net.Uri
import android.text.format.DateUtils
import android.view.View
import android.widget.NumberPicker
import app.obbefen.cal.R
import app.obbefen.cal.lib.calendar.AbstractDate
import app.obbefen.cal.lib.calendar.CivilDate
import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.lib.simple_Code
import app.obbefen.cal.ui.adab.bookmark.DBAdapterBookmark
import app.obbefen.cal.ui.adab.dastan.DastanRecyclerViewAdapter
import app.obbefen.cal.ui.adab.db.Sh_Flower
import app.obbefen.cal.ui.adab.poem.db_poem.dbHelperPoem
import app.obbefen.cal.ui.adab.poem.db_poem.dbModelPoem
import app.obbefen.cal.ui.adab.poem.fragment.SubRecyclerViewAdapter
import app.obbefen.cal.ui.adab.poem.poet.PoetActivity
import app.obbefen.cal.ui.adab.poem.poet.db.GalleryRecyclerViewAdapter
import app.obbefen.cal.ui.adab.poem.poet.db.ListModelGallery
import app.obbefen.cal.ui.adab.poem.verse.GalleryActivity
import app.obbefen.cal.ui.adab.poem.verse.VerseActivity
import app.obbefen.cal.ui.adab.poem.verse.db.KhaneshRecyclerViewAdapter
import app.obbefen.cal.ui.adab.poem.verse.db.ListModelKhanesh
import app.obbefen.cal.ui.adab.simpleDownloader
import app.obbefen.cal.ui.adab.pribemex.PribemexRecyclerViewAdapter
import app.obbefen.cal.ui.azan.AzanFragment
import app.obbefen.cal.ui.home.event.EventFragment
import app.listeners.DeleteFileListener
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import listeners3.CancelClickListener
import android.database.sqlite.SQLiteOpenHelper
import androidx.recyclerview.widget.RecyclerView
import android.widget.TextView
import java.io.File
import java.net.URI
import java.util.ArrayList
import java.util.Calendar

class ActionClickListener : View.OnClickListener {

    /**
     * The object the action runs through, such as a fragment, an adapter, an activity or a
     * NumberPicker; its real type depends on kind.
     */
    val owner: Any?
    val kind: Int
    /**
     * payload and target hold branch-specific data, such as text, a row model, a dialog, a view
     * holder or a fragment, and are cast per kind.
     */
    val payload: Any?
    val target: Any?

    constructor(owner: GalleryRecyclerViewAdapter, target: ListModelGallery, payload: String) {
        // This constructor fixes kind 4, so branch 4 casts owner, target and payload to the same
        // types that are declared here.
        this.kind = 4
        this.owner = owner
        this.target = target
        this.payload = payload
    }

    /**
     * The caller must match the objects to the branch for kind; for example, kind 6 needs a
     * KhaneshRecyclerViewAdapter owner, a ListModelKhanesh payload and a ViewHolder target.
     */
    constructor(owner: Any?, kind: Int, payload: Any?, target: Any?) {
        this.kind = kind
        this.owner = owner
        this.payload = payload
        this.target = target
    }

    constructor(payload: String?, owner: VerseActivity, target: BottomSheetDialog) {
        // This constructor fixes kind 5, whose branch accepts a null payload and reports it with a
        // toast.
        this.kind = 5
        this.payload = payload
        this.owner = owner
        this.target = target
    }

    override fun onClick(view: View) {
        // Any kind outside 0 to 8 falls through to the else branch, which expects a NumberPicker,
        // an AzanFragment and a BottomSheetDialog.
        when (kind) {
            0 -> {
                // opens the system calendar editor with an all-day event on the given date
                val fragment = owner as EventFragment
                val todayTitle = payload as String
                val date: AbstractDate = target as CivilDate
                val context = fragment.requireContext()
                // java.util.Calendar months are zero-based, so a date with month 1 is stored as 0.
                val month = date.month - 1
                // getInstance starts from the current moment, and only day, month and year are
                // replaced below, so the time of day of the click carries into beginTime.
                val calendar = Calendar.getInstance()
                calendar.set(Calendar.DAY_OF_MONTH, date.day)
                calendar.set(Calendar.MONTH, month)
                calendar.set(Calendar.YEAR, date.year)
                val intent = Intent(Intent.ACTION_EDIT)
                intent.type = "vnd.android.cursor.item/event"
                intent.putExtra("beginTime", calendar.timeInMillis)
                intent.putExtra("allDay", true)
                // The end time is one hour after the begin time.
                intent.putExtra("endTime", calendar.timeInMillis + DateUtils.HOUR_IN_MILLIS)
                intent.putExtra("title", "")
                intent.putExtra("description", todayTitle)
                context.startActivity(intent)
            }
            1 -> {
                val adapter = owner as DastanRecyclerViewAdapter
                val text = payload as String
                val dialog = target as BottomSheetDialog
                val context = adapter.context
                // The text is copied and confirmed with a toast before the sheet is closed.
                simple_Code.copyText(context, text)
                simple_Code.showToast(context, "متن در کلیپ بورد ذخیره شد")
                dialog.dismiss()
            }
            2 -> {
                val adapter = owner as DastanRecyclerViewAdapter
                // The !! on title, more and content throws NullPointerException inside the try, so
                // a missing field is only printed and no bookmark is saved.
                val flower = payload as Sh_Flower
                val dialog = target as BottomSheetDialog
                try {
                    DBAdapterBookmark(adapter.context)
                    // The last argument tags the bookmark with its source; kind 8 saves the same
                    // fields under "pribemex".
                    DBAdapterBookmark.addBookmark(
                        adapter.context,
                        flower.id,
                        flower.title!!,
                        flower.more!!,
                        flower.content!!,
                        "dastan"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The dismiss call sits outside the try, so the sheet closes whether or not saving
                // succeeded.
                dialog.dismiss()
            }
            3 -> {
                val activity = owner as PoetActivity
                val dbName = payload as String
                val poem = target as dbModelPoem
                val helper: SQLiteOpenHelper = dbHelperPoem(activity, dbName)
                val list = ArrayList<dbModelPoem>()
                // ORDER BY RANDOM() gives every row of the table in a new order on each click.
                val query = "SELECT * FROM " + dbHelperPoem.TABLE_NAME + " order by RANDOM()"
                val readableDatabase = helper.readableDatabase
                // use closes the cursor even if reading throws; on an empty table moveToFirst
                // returns false and the list stays empty.
                readableDatabase.rawQuery(query, null).use { cursor ->
                    if (cursor.moveToFirst()) {
                        do {
                            val model = dbModelPoem()
                            // getColumnIndexOrThrow throws IllegalArgumentException if the table
                            // lacks one of these columns.
                            model.rowId = cursor.getInt(cursor.getColumnIndexOrThrow(dbHelperPoem.COLUMN_ID))
                            model.catId = cursor.getInt(cursor.getColumnIndexOrThrow(dbHelperPoem.COLUMN_CAT_ID))
                            model.title = cursor.getString(cursor.getColumnIndexOrThrow(dbHelperPoem.COLUMN_TITLE))
                            model.url = cursor.getString(cursor.getColumnIndexOrThrow(dbHelperPoem.COLUMN_URL))
                            list.add(model)
                        } while (cursor.moveToNext())
                    }
                }
                // The rows are already copied into models, so the database can be closed before
                // the sheet is shown.
                readableDatabase.close()
                val dialog = BottomSheetDialog(activity)
                dialog.setContentView(R.layout.bottom_recycler_view)
                val recyclerView = dialog.findViewById<RecyclerView>(R.id.recylcerViewz)
                val textTop = dialog.findViewById<TextView>(R.id.text_top)
                // The !! throws if the layout has no view with this id.
                textTop!!.text = poem.title
                // The adapter receives the shuffled list and the database name it came from.
                recyclerView!!.adapter = SubRecyclerViewAdapter(activity, list, dbName)
                dialog.show()
            }
            4 -> {
                val adapter = owner as GalleryRecyclerViewAdapter
                val info = target as ListModelGallery
                val link = payload as String
                val intent = Intent(adapter.context, GalleryActivity::class.java)
                // GalleryActivity reads these three extras by key, so the keys must match what it
                // looks up.
                intent.putExtra("EXTRA_Name", info.title)
                intent.putExtra("EXTRA_Link", link)
                intent.putExtra("EXTRA_linkPage", info.imageUrl)
                adapter.context.startActivity(intent)
            }
            5 -> {
                val activity = owner as VerseActivity
                val dialog = target as BottomSheetDialog
                val link = payload as String?
                if (!link.isNullOrEmpty()) {
                    activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(link)))
                    dialog.dismiss()
                } else {
                    simple_Code.showToast(activity, "خطا در دریافت لینک از سایت گنجور!!!")
                    // The sheet is dismissed on both paths, so the user returns to the activity
                    // either way.
                    dialog.dismiss()
                }
            }
            6 -> {
                val adapter = owner as KhaneshRecyclerViewAdapter
                val recitation = payload as ListModelKhanesh
                val viewHolder = target as KhaneshRecyclerViewAdapter.ViewHolder
                // The !! throws NullPointerException when the recitation has no mp3Url.
                val voiceLink = recitation.mp3Url!!
                // The local path uses only the file name from the URI path, so a link whose path
                // is /a/b/123.mp3 maps to dataDir + "/files/voice/123.mp3"; the query string is
                // not part of URI.path.
                val pathVoice =
                    adapter.context.applicationInfo.dataDir + "/files/voice/" + File(
                        URI(
                            voiceLink
                        ).path
                    ).name
                val f = File(pathVoice)
                // downloads the voice file if missing, otherwise offers to delete it
                if (!f.exists()) {
                    // The same "/files/voice/" subdirectory is used to build pathVoice, and the
                    // button is passed along with it.
                    simpleDownloader.download(adapter.context, voiceLink, "/files/voice/", viewHolder.downloadButton)
                } else {
                    // setCancelable(false) means the dialog can only be closed with the delete or
                    // cancel button; the delete listener receives both the file and the download
                    // button.
                    MaterialAlertDialogBuilder(adapter.context, R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog)
                        .setTitle("حذف فایل!!")
                        .setPositiveButton("حذف", DeleteFileListener(f, viewHolder.downloadButton, 2))
                        .setNegativeButton("انصراف", CancelClickListener(1))
                        .setCancelable(false).show()
                }
            }
            7 -> {
                val adapter = owner as PribemexRecyclerViewAdapter
                val text = payload as String
                val dialog = target as BottomSheetDialog
                val context = adapter.context
                // Same copy-and-toast flow as kind 1, but for the Pribemex adapter.
                simple_Code.copyText(context, text)
                simple_Code.showToast(context, "متن در کلیپ بورد ذخیره شد")
                dialog.dismiss()
            }
            8 -> {
                val adapter = owner as PribemexRecyclerViewAdapter
                val flower = payload as Sh_Flower
                val dialog = target as BottomSheetDialog
                try {
                    DBAdapterBookmark(adapter.context)
                    DBAdapterBookmark.addBookmark(
                        adapter.context,
                        flower.id,
                        flower.title!!,
                        flower.more!!,
                        flower.content!!,
                        "pribemex"
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                dialog.dismiss()
            }
            else -> {
                val numberPicker = owner as NumberPicker
                val fragment = payload as AzanFragment
                val dialog = target as BottomSheetDialog
                // The stored offset is the picker value minus 3, so 0 saves -3, 3 saves 0 and 5
                // saves 2.
                simplePrefs.putInt("cal_offset", numberPicker.value - 3)
                // refresh is called only after the new offset has been stored.
                fragment.refresh()
                dialog.dismiss()
            }
        }
    }

}
