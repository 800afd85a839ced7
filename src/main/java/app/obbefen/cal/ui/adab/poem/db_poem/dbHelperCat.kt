/*
 * Reads category rows from a SQLite table named cat and turns each row into a dbModelPoem; each
 * row points to a parent row and a poet. Each query method opens the readable database, walks the
 * cursor, lets use close the cursor, then closes the database. Callers therefore get a detached
 * list or object that needs no cleanup. The text column lands in title, and the url column lands
 * in text.
 */
package app.obbefen.cal.ui.adab.poem.db_poem

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

/**
 * databaseName is passed straight through, so an instance works on whichever file the caller
 * names. With DB_VERSION 1, SQLiteOpenHelper calls onCreate only when that file's stored version
 * is 0.
 */
class dbHelperCat(context: Context, databaseName: String) : SQLiteOpenHelper(
    context,
    databaseName,
    null,
    DB_VERSION
) {

    /**
     * IF NOT EXISTS leaves an already filled cat table untouched instead of failing, even in a
     * file whose stored version is 0.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL(
            ""
                    + "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY  NOT NULL, "
                    + COLUMN_TEXT + " text, "
                    + COLUMN_URL + " text, "
                    + COLUMN_PARENT_ID + " INTEGER, "
                    + COLUMN_POET_ID + " INTEGER)"
        )
    }

    /**
     * Called when the file's stored version is below DB_VERSION. Dropping and recreating the table
     * discards every stored category and leaves an empty table.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        db!!.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
        onCreate(db)
    }

    fun getChildCats(pId: Int): ArrayList<dbModelPoem> {
        val poemList = ArrayList<dbModelPoem>()
        // Returns the children of pId plus every row whose parent_id is 0, sorted by id. For
        // example, pId 5 yields the rows with parent_id 5 and the rows with parent_id 0 in one
        // list. LIKE 0 has no wildcards, so it matches only a parent_id whose text is exactly 0.
        val selectCatChilds = ("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_PARENT_ID
                + " == " + pId + " OR " + COLUMN_PARENT_ID + " Like 0 order by " + COLUMN_ID)
        val db = this.readableDatabase
        db.rawQuery(selectCatChilds, null).use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val poemItem = dbModelPoem()
                    poemItem.rowId =
                        cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID))
                    poemItem.poetId =
                        cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_POET_ID))
                    poemItem.parentId =
                        cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PARENT_ID))
                    poemItem.title =
                        cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TEXT))
                    // The url column is stored in text, not url, so code reading these objects
                    // must look in text.
                    poemItem.text = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_URL))
                    poemList.add(poemItem)
                } while (cursor.moveToNext())
            }
        }
        // Runs after use has closed the cursor; the next readableDatabase call reopens the file.
        db.close()
        return poemList
    }

    /**
     * Returns the row with id cId, or a fresh dbModelPoem with rowId 0 and null strings when none
     * matches. Since id is the primary key, at most one row can match.
     */
    fun getCatById(cId: Int): dbModelPoem {
        val query = ("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_ID
                + " == " + cId + " order by " + COLUMN_ID + " limit 1")
        val db = this.readableDatabase
        // Assigned on both branches inside use, so it is set before the return reads it.
        lateinit var poemItem: dbModelPoem
        db.rawQuery(query, null).use { cursor ->
            poemItem = if (cursor.moveToFirst()) {
                dbModelPoem().apply {
                    rowId = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID))
                    poetId = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_POET_ID))
                    parentId = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PARENT_ID))
                    title = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TEXT))
                    text = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_URL))
                }
            } else dbModelPoem()
        }
        db.close()
        return poemItem
    }

    /**
     * Builds the same query and mapping as getCatById, so both return equal field values for the
     * same cId.
     */
    fun getCatRecord(cId: Int): dbModelPoem {
        val query = ("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_ID + " == " + cId
                + " order by " + COLUMN_ID + " limit 1")
        val db = this.readableDatabase
        lateinit var poemItem: dbModelPoem
        db.rawQuery(query, null).use { cursor ->
            poemItem = if (cursor.moveToFirst()) {
                dbModelPoem().apply {
                    rowId = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID))
                    poetId = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_POET_ID))
                    parentId = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_PARENT_ID))
                    title = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TEXT))
                    text = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_URL))
                }
            } else dbModelPoem()
        }
        db.close()
        return poemItem
    }

    companion object {
        const val DB_VERSION: Int = 1
        const val TABLE_NAME: String = "cat"
        const val COLUMN_ID: String = "id"
        const val COLUMN_POET_ID: String = "poet_id"
        const val COLUMN_TEXT: String = "text"
        const val COLUMN_PARENT_ID: String = "parent_id"
        const val COLUMN_URL: String = "url"
    }
}
