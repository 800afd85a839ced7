/*
 * Reads the verses of one poem from a SQLite table named verse and returns them in vorder order as
 * dbModelPoem objects. Field use differs from the other helpers: rowId holds poem_id, catId holds
 * vorder, parentId holds position, and title holds the verse text.
 */
package app.obbefen.cal.ui.adab.poem.db_poem

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class dbHelperVerse(context: Context, databaseName: String) : SQLiteOpenHelper(
    context,
    databaseName,
    null,
    DB_VERSION
) {

    /**
     * The table has no primary key, and poem_id is its only NOT NULL column, so nothing stops two
     * rows from sharing a poem_id and vorder.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL(
            ""
                    + "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                    + COLUMN_POEM_ID + " INTEGER NOT NULL, "
                    + COLUMN_TEXT + " text, "
                    + COLUMN_POSITION + " INTEGER, "
                    + COLUMN_VORDER + " INTEGER)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        db!!.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
        onCreate(db)
    }

    fun getVersesByPoem(pId: Int): ArrayList<dbModelPoem> {
        val poemList = ArrayList<dbModelPoem>()
        // LIKE with the plain number pId has no % or _ wildcards, so it matches poem_id values
        // whose text equals pId. For example, pId 12 matches 12 but not 112.
        val selectVerses = ("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_POEM_ID
                + " Like " + pId + " order by " + COLUMN_VORDER)
        val db = this.readableDatabase
        db.rawQuery(selectVerses, null).use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val poemItem = dbModelPoem()
                    // Every item in one result gets the same rowId (pId), so rowId cannot tell
                    // verses apart; catId, holding vorder, gives their order.
                    poemItem.rowId =
                        cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_POEM_ID))
                    poemItem.catId =
                        cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_VORDER))
                    poemItem.parentId =
                        cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_POSITION))
                    poemItem.title =
                        cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TEXT))
                    poemList.add(poemItem)
                } while (cursor.moveToNext())
            }
        }
        // The cursor is already closed by use; closing the database releases the helper's handle
        // until the next read.
        db.close()
        return poemList
    }

    companion object {
        const val DB_VERSION: Int = 1
        const val TABLE_NAME: String = "verse"
        const val COLUMN_POEM_ID: String = "poem_id"
        const val COLUMN_VORDER: String = "vorder"
        const val COLUMN_POSITION: String = "position"
        const val COLUMN_TEXT: String = "text"
    }
}
