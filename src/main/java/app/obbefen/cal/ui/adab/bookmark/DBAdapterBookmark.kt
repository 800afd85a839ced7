/*
 * Keeps bookmarks in a local SQLite table, where each one is identified by a numeric model
 * together with a subject string. bindBookmarkButton sets a MaterialButton's icon from
 * isBookmarked. On each click it calls toggleBookmark, which removes or adds the row and shows a
 * toast, and then it queries the table again to refresh the icon. Each static helper builds a new
 * DBAdapterBookmark for every call. Each of the three query methods closes its database before
 * returning.
 */
package app.obbefen.cal.ui.adab.bookmark

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

import app.obbefen.cal.R
import app.obbefen.cal.lib.simple_Code

import com.google.android.material.button.MaterialButton

class DBAdapterBookmark(context: Context) :
	SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
	
	
	companion object {
		@JvmStatic
		fun bindBookmarkButton(
			context: Context,
			btnBookmark: MaterialButton,
			model: Int,
			title: String,
			content: String,
			pic: String,
			id: String
		) {
			// This is a var because the click listener below reassigns it after every toggle.
			var bookMarked = DBAdapterBookmark(context).isBookmarked(model, id)
			
			when {
				bookMarked -> btnBookmark.setIconResource(R.drawable.ic_round_bookmark_24)
				else -> btnBookmark.setIconResource(R.drawable.ic_round_bookmark_border_24)
			}
			
			btnBookmark.setOnClickListener {
				toggleBookmark(
					context = context,
					model = model,
					title = title,
					content = content,
					pic = pic,
					id = id
				)
				// The state is read back from the table rather than flipped locally, so the icon
				// shows what the toggle actually stored.
				bookMarked = DBAdapterBookmark(context = context).isBookmarked(model, id)
				
				when {
					bookMarked -> btnBookmark.setIconResource(R.drawable.ic_round_bookmark_24)
					else -> btnBookmark.setIconResource(R.drawable.ic_round_bookmark_border_24)
				}
			}
		}
		
		@JvmStatic
		fun toggleBookmark(
			context: Context,
			model: Int,
			title: String,
			content: String,
			pic: String,
			id: String
		) {
			// The id argument serves as the subject in the lookup, which matches the way
			// addBookmark stores it in the subject column.
			if (DBAdapterBookmark(context).isBookmarked(model, id)) {
				DBAdapterBookmark(context).removeBookmark(model, id)
				simple_Code.showToast(context, "از لیست علاقمندی ها حذف شد")
			} else {
				DBAdapterBookmark(context).addBookmark(model, title, content, id, pic)
				simple_Code.showToast(context, "به لیست علاقمندی ها اضافه شد")
			}
		}
		
		/** The same insert as the instance addBookmark, with the arguments in toggleBookmark's order. */
		@JvmStatic
		fun addBookmark(context: Context, model: Int, title: String, content: String, pic: String, id: String) {
			DBAdapterBookmark(context).addBookmark(model, title, content, id, pic)
		}
		
		/**
		 * Raising DATABASE_VERSION makes SQLiteOpenHelper call onUpgrade, which drops the table
		 * and with it every saved bookmark.
		 */
		const val DATABASE_VERSION = 1
		const val DATABASE_NAME = "mybookmark.db"
		const val TABLE_NAME = "bookmark"
		
		const val COLUMN_ID = "id"
		const val COLUMN_MODEL = "model"
		const val COLUMN_TITLE = "title"
		const val COLUMN_CONTENT = "content"
		const val COLUMN_SUBJECT = "subject"
		const val COLUMN_PIC = "pic"
	}
	
	override fun onCreate(db: SQLiteDatabase?) {
		
		// Inserts never set COLUMN_ID, so SQLite fills this INTEGER PRIMARY KEY from the rowid.
		// The lookup pair of model and subject carries no unique constraint in the schema.
		val createTable = "CREATE TABLE IF NOT EXISTS " +
				TABLE_NAME + "(" +
				COLUMN_ID + " INTEGER PRIMARY KEY  NOT NULL, " +
				COLUMN_MODEL + " INTEGER, " +
				COLUMN_TITLE + " TEXT, " +
				COLUMN_CONTENT + " TEXT, " +
				COLUMN_SUBJECT + " TEXT, " +
				COLUMN_PIC + " TEXT" +
				")"
		db?.execSQL(createTable)
	}
	
	override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
		db!!.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
		onCreate(db)
	}
	
	//Try to find our item
	fun isBookmarked(model: Int, subject: String): Boolean {
		val db = this.readableDatabase
		// SQLite LIKE compares ASCII letters without regard to case and treats % and _ as
		// wildcards. A subject of "a_c" would therefore also match a stored "abc".
		val result = db.rawQuery(
			"SELECT * FROM $TABLE_NAME WHERE " +
					COLUMN_MODEL + " Like ? AND " +
					COLUMN_SUBJECT + " Like ?", arrayOf(model.toString(), subject)
		)
		val count = result.count
		result.close()
		db.close()
		val debug = "test $count"
		println(debug)
		// Any number of matches above zero gives true, so duplicate rows still read as a single
		// bookmark.
		return count > 0
	}
	
	fun removeBookmark(model: Int, subject: String) {
		val db = this.writableDatabase
		
		val result = db.rawQuery(
			"SELECT * FROM $TABLE_NAME WHERE " +
					COLUMN_MODEL + " Like ? AND " +
					COLUMN_SUBJECT + " Like ?", arrayOf(model.toString(), subject)
		)
		val count = result.count
		
		// The delete uses the same WHERE clause as the query, so it removes every row for this
		// model and subject. The count check only skips the delete when nothing matches.
		if (count > 0) {
			db.delete(
				TABLE_NAME,
				COLUMN_MODEL + " Like ? AND " +
						COLUMN_SUBJECT + " Like ?",
				arrayOf(model.toString(), subject)
			)
		}
		
		result.close()
		db.close()
	}
	
	fun addBookmark(
		model: Int,
		title: String,
		content: String,
		id: String,
		pic: String
	) {
		val db = this.writableDatabase
		val result = db.rawQuery(
			"SELECT * FROM $TABLE_NAME WHERE " +
					COLUMN_MODEL + " Like ? AND " +
					COLUMN_SUBJECT + " Like ?", arrayOf(model.toString(), id)
		)
		val count = result.count
		
		// A row is inserted only when no row already matches model and subject, so adding twice
		// stores one copy.
		if (count == 0) {
			
			val values = ContentValues()
			values.put(COLUMN_TITLE, title)
			values.put(COLUMN_CONTENT, content)
			// The id goes into the subject column, not into COLUMN_ID, and that is the value
			// isBookmarked and removeBookmark later match on.
			values.put(COLUMN_SUBJECT, id)
			values.put(COLUMN_MODEL, model)
			values.put(COLUMN_PIC, pic)
			
			db.insert(TABLE_NAME, null, values)
		}
		
		result.close()
		db.close()
	}
}
