/*
 * Searches and looks up rows of the poem table in mypoem.db, returning them as dbModelPoem objects
 * or as a single title. The class is itself the SQLiteOpenHelper. Each lookup opens the readable
 * database, reads a cursor column by column into a model, and closes the cursor and then the
 * database, so no connection stays open between calls. onCreate and onUpgrade manage only the poem
 * table, and the column names and CREATE statement live in the companion object.
 */
package app.obbefen.cal.ui.adab.db

import android.content.Context
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

import app.obbefen.cal.ui.adab.poem.db_poem.dbModelPoem

class DBAdapterPoem
    (context: Context) : SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {
    // Substring search on content: the word rose becomes the pattern %rose%, which matches any row
    // whose content contains it. Results are distinct and sorted by title. A % or _ inside word
    // also acts as a wildcard, since it is not escaped.
    fun searchPoems(word: String?): ArrayList<dbModelPoem> {
        val db = this.readableDatabase
        val selection = "$COLUMN_CONTENT LIKE ?"
        val c = db.query(true, TABLE_NAME, ALL_COLUMNS, selection, arrayOf("%$word%"), null, null, COLUMN_TITLE, null)
        val list = ArrayList<dbModelPoem>()
        // Each row maps columns to fields by name through getColumnIndexOrThrow. An empty result
        // gives an empty list.
        if (c.count > 0) while (c.moveToNext()) {
            val poem = dbModelPoem()
            poem.rowId = c.getInt(c.getColumnIndexOrThrow(COLUMN_ID))
            poem.poetId = c.getInt(c.getColumnIndexOrThrow(COLUMN_POET_ID))
            poem.catId = c.getInt(c.getColumnIndexOrThrow(COLUMN_CAT_ID))
            poem.title = c.getString(c.getColumnIndexOrThrow(COLUMN_TITLE))
            poem.url = c.getString(c.getColumnIndexOrThrow(COLUMN_CONTENT))
            poem.text = c.getString(c.getColumnIndexOrThrow(COLUMN_LINK))
            poem.textBody = c.getString(c.getColumnIndexOrThrow(COLUMN_PIC))
            poem.description = c.getString(c.getColumnIndexOrThrow(COLUMN_LOW_POET_ID))
            poem.note = c.getString(c.getColumnIndexOrThrow(COLUMN_PUB_DATE))
            list.add(poem)
        }
        c.close()
        db.close()
        return list
    }

    fun getTitleByLink(link: String?): String {
        val db = this.readableDatabase
        // LIKE with no wildcards in the argument compares the whole link. It ignores ASCII letter
        // case, which is SQLite's default for LIKE.
        val sql = ("SELECT * FROM " + TABLE_NAME + " WHERE " + COLUMN_LINK + " Like ?")
        val poem = dbModelPoem()
        val cursor = db.rawQuery(sql, arrayOf("$link"))
        // use closes the cursor even if reading throws. Only the first matching row is read.
        cursor.use { c -> if (c.moveToFirst()) {
            poem.rowId = c.getInt(c.getColumnIndexOrThrow(COLUMN_ID))
            poem.poetId = c.getInt(c.getColumnIndexOrThrow(COLUMN_POET_ID))
            poem.catId = c.getInt(c.getColumnIndexOrThrow(COLUMN_CAT_ID))
            poem.title = c.getString(c.getColumnIndexOrThrow(COLUMN_TITLE))
            poem.url = c.getString(c.getColumnIndexOrThrow(COLUMN_CONTENT))
            poem.text = c.getString(c.getColumnIndexOrThrow(COLUMN_LINK))
            poem.textBody = c.getString(c.getColumnIndexOrThrow(COLUMN_PIC))
            poem.description = c.getString(c.getColumnIndexOrThrow(COLUMN_LOW_POET_ID))
            poem.note = c.getString(c.getColumnIndexOrThrow(COLUMN_PUB_DATE))
        } }
        db.close()
        // An empty title when no row matches or the title is NULL.
        return poem.title ?: ""
    }

    fun getPoemByCatId(number: String): dbModelPoem {
        val db = this.readableDatabase
        // catid is an INTEGER column compared with LIKE against the given string, so the argument
        // 12 matches rows whose catid is 12.
        val sql = ("SELECT * FROM " + TABLE_NAME + " WHERE "
                + COLUMN_CAT_ID + " Like ?")
        val poem = dbModelPoem()
        val cursor = db.rawQuery(sql, arrayOf(number))
        // Only the first match is read. With no match, the model comes back as freshly
        // constructed.
        cursor.use { c -> if (c.moveToFirst()) {
            poem.rowId = c.getInt(c.getColumnIndexOrThrow(COLUMN_ID))
            poem.poetId = c.getInt(c.getColumnIndexOrThrow(COLUMN_POET_ID))
            poem.catId = c.getInt(c.getColumnIndexOrThrow(COLUMN_CAT_ID))
            poem.title = c.getString(c.getColumnIndexOrThrow(COLUMN_TITLE))
            poem.url = c.getString(c.getColumnIndexOrThrow(COLUMN_CONTENT))
            poem.text = c.getString(c.getColumnIndexOrThrow(COLUMN_LINK))
            poem.textBody = c.getString(c.getColumnIndexOrThrow(COLUMN_PIC))
            poem.description = c.getString(c.getColumnIndexOrThrow(COLUMN_LOW_POET_ID))
            poem.note = c.getString(c.getColumnIndexOrThrow(COLUMN_PUB_DATE))
        } }
        // The helper's database is closed after each call, and the next readableDatabase call
        // reopens it.
        db.close()
        return poem
    }

    override fun onCreate(database: SQLiteDatabase?) {
        try {
            // IF NOT EXISTS lets this run on a file where the poem table is already present.
            database?.execSQL(CREATE_TABLE_SQL)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    override fun onUpgrade(
        database: SQLiteDatabase?,
        oldVersion: Int,
        newVersion: Int
    ) {
        try {
            Log.w(
                "dbPOEM", "Upgrading database from version " + oldVersion
                        + " to " + newVersion + ", which will destroy all old data"
            )
            // Drops all poem rows and recreates the table. An SQLException from either step is
            // printed.
            database!!.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
            onCreate(database)
        } catch (e: SQLException) {
            e.printStackTrace()
        }
    }

    companion object {
        private const val DATABASE_VERSION = 2
        private const val DATABASE_NAME = "mypoem.db"
        const val TABLE_NAME = "poem"

        // Table columns
        const val COLUMN_ID = "id"
        const val COLUMN_TITLE = "title"
        const val COLUMN_CONTENT = "content"
        const val COLUMN_POET_ID = "poetid"
        const val COLUMN_CAT_ID = "catid"
        const val COLUMN_LINK = "link"
        const val COLUMN_PIC = "pic"
        const val COLUMN_LOW_POET_ID = "lowpoetid"
        const val COLUMN_PUB_DATE = "pubdate"

        // Database creation SQL statement
        private const val CREATE_TABLE_SQL = ("CREATE TABLE IF NOT EXISTS poem"
                + "(id INTEGER PRIMARY KEY  NOT NULL, title TEXT, content TEXT, link TEXT, pic TEXT, lowpoetid TEXT, pubdate TEXT, catid INTEGER, poetid INTEGER)")
        /**
         * Columns requested by searchPoems. The rawQuery lookups use SELECT * instead.
         */
        val ALL_COLUMNS = arrayOf(
            COLUMN_ID, COLUMN_TITLE, COLUMN_CONTENT,
            COLUMN_POET_ID, COLUMN_CAT_ID, COLUMN_LINK, COLUMN_PIC, COLUMN_LOW_POET_ID, COLUMN_PUB_DATE
        )
    }
}
