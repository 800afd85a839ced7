/*
 * Opens bottom sheets for a story item in DastanRecyclerViewAdapter. Kinds 0 and 1 query the
 * dastan table for rows with the same content or the same subject. The results are shown in a new
 * DastanRecyclerViewAdapter inside the sheet. Any other kind shows an action menu and gives its
 * share, copy, bookmark and close buttons their own listeners. Every branch takes its Context from
 * the bound adapter.
 */
package app.sheet

import android.content.Context
import android.database.Cursor
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.obbefen.cal.R
import app.obbefen.cal.ui.adab.dastan.DastanRecyclerViewAdapter
import app.obbefen.cal.ui.adab.db.DBAdapterDastan
import app.obbefen.cal.ui.adab.db.Sh_Flower
import app.ui.web.ActionClickListener
import com.google.android.material.bottomsheet.BottomSheetDialog

class DastanActionListener : View.OnClickListener
{
	val kind: Int
	val adapter: DastanRecyclerViewAdapter
	val flower: Sh_Flower

	// Menu
	constructor(bind_model: Sh_Flower, bind_adapter: DastanRecyclerViewAdapter) {
		this.kind = 2
		this.adapter = bind_adapter
		this.flower = bind_model
	}

	constructor(bind_adapter: DastanRecyclerViewAdapter, bind_model: Sh_Flower, kind: Int) {
		this.kind = kind
		this.adapter = bind_adapter
		this.flower = bind_model
	}

	//<editor-fold desc="Listeners">
	override fun onClick(view: View?) {
		when (kind) {
			0    -> {
				val context: Context = adapter.context
				// Each click builds a fresh sheet and a fresh DBAdapterDastan; nothing is kept
				// between clicks.
				val bottomSheetDialog = BottomSheetDialog(context)
				bottomSheetDialog.setContentView(R.layout.bottom_recycler_view)
				// bottom_recycler_view must contain recylcerViewz and text_top, or the !! on each
				// lookup throws.
				val recyclerView: RecyclerView? = bottomSheetDialog.findViewById<RecyclerView>(R.id.recylcerViewz)
				val topTextView: TextView = bottomSheetDialog.findViewById<TextView>(R.id.text_top)!!
				topTextView.text = flower.content
				val dbAdapterDastan: DBAdapterDastan = DBAdapterDastan(context)
				// Opens the database on this DBAdapterDastan instance so the query below can use
				// its database field.
				dbAdapterDastan.database = dbAdapterDastan.dbHelper.writableDatabase
				// the value is passed as a selection argument instead of being quoted into the query
				val cursor: Cursor = dbAdapterDastan.database!!.query(true, "dastan", dbAdapterDastan.COL_LIST, "content == ? ", arrayOf(flower.content!!), null, null, "RANDOM()", null)
				// The query is distinct and ordered by RANDOM(), so duplicate rows are dropped and
				// the order changes each time the sheet opens.
				val list: ArrayList<Sh_Flower> = DBAdapterDastan.readFlowers(cursor)
				// The helper is closed only after readFlowers has turned the cursor into a full
				// list.
				dbAdapterDastan.dbHelper.close();
				recyclerView!!.setAdapter(DastanRecyclerViewAdapter(context, list))
				bottomSheetDialog.show()
			}

			1    -> {
				val context: Context = adapter.context
				val bottomSheetDialog = BottomSheetDialog(context)
				bottomSheetDialog.setContentView(R.layout.bottom_recycler_view)
				val recyclerView: RecyclerView? = bottomSheetDialog.findViewById<RecyclerView>(R.id.recylcerViewz)
				val topTextView: TextView = bottomSheetDialog.findViewById<TextView>(R.id.text_top)!!
				// Works like kind 0, but both the header and the filter use subject; a null
				// subject throws on the !! in the query.
				topTextView.text = flower.subject
				val dbAdapterDastan: DBAdapterDastan = DBAdapterDastan(context)
				dbAdapterDastan.database = dbAdapterDastan.dbHelper.writableDatabase
				// the value is passed as a selection argument instead of being quoted into the query
				val cursor: Cursor = dbAdapterDastan.database!!.query(true, "dastan", dbAdapterDastan.COL_LIST, "subject == ? ", arrayOf(flower.subject!!), null, null, "RANDOM()", null)
				val list: ArrayList<Sh_Flower> = DBAdapterDastan.readFlowers(cursor)
				dbAdapterDastan.dbHelper.close();
				recyclerView!!.setAdapter(DastanRecyclerViewAdapter(context, list))
				bottomSheetDialog.show()
			}

			else -> {
				// metn mojode dar bottom sheet
				val text: String = flower.title + "\n" + flower.more
				// ======================================================
				// متنی که برای اشتراک گذاری استفاده میشه
				// no copy!!
				var text_download: String = "\n"
				// text_download ends up as two newlines followed by the store link for this app's
				// package. PoemActionListener kind 0 joins it to text with a single space.
				text_download += "\n" + "Download: https://play.google.com/store/apps/details?id=" + adapter.context.packageName
				// ======================================================
				val bottomSheetDialog = BottomSheetDialog(adapter.context)
				// bottom_pribemex must provide btn_share, btn_copy, btn_bookmark and btn_close; any
				// missing view throws on the non-null assertions below.
				bottomSheetDialog.setContentView(R.layout.bottom_pribemex)
				// ======================================================
				bottomSheetDialog.findViewById<LinearLayout>(R.id.btn_share)!!.setOnClickListener(PoemActionListener(
					adapter,
					text,
					text_download,
					bottomSheetDialog,
					0
				))
				// ======================================================
				bottomSheetDialog.findViewById<LinearLayout>(R.id.btn_copy)!!.setOnClickListener(ActionClickListener(
					adapter,
					1,
					text,
					bottomSheetDialog
				))
				// ======================================================
				bottomSheetDialog.findViewById<LinearLayout>(R.id.btn_bookmark)!!.setOnClickListener(ActionClickListener(
					adapter,
					2,
					flower,
					bottomSheetDialog
				))
				// ======================================================
				bottomSheetDialog.findViewById<LinearLayout>(R.id.btn_close)!!.setOnClickListener(DismissListener(bottomSheetDialog, 0))
				// ======================================================
				bottomSheetDialog.show()
			}
		}
	}

	//</editor-fold>
}
