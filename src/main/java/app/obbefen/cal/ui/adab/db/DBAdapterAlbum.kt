/*
 * Reads single rows of the audio table in mypoem.db into Sh_Flower objects. A private
 * SQLiteOpenHelper, built once in init, creates the table when the file is first made and drops
 * and recreates it on a version change. getAlbum opens the readable database, runs one query, and
 * closes the helper again before returning.
 */
package app.obbefen.cal.ui.adab.db

import android.content.Context
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

class DBAdapterAlbum
(c: Context) {
    private val dbHelper: DatabaseHelper
    // Columns fetched by getAlbum. Each one must exist in the audio table, or
    // getColumnIndexOrThrow throws IllegalArgumentException.
    val columns = arrayOf(
        "id",
        "title",
        "fav",
        "pay",
        "subject",
        "img_adrs",
        "content",
        "more"
    )

    private class DatabaseHelper(context: Context?, name: String?, factory: SQLiteDatabase.CursorFactory?, version: Int) :
        SQLiteOpenHelper(context, name, factory, version) {
        override fun onCreate(db: SQLiteDatabase) {
            // The table is made here only when the helper creates the file. An SQLException, such
            // as one for a table that already exists, is printed and ignored.
            val sql =
                "CREATE TABLE \"audio\" " + "(\"title\" TEXT, \"fav\" INTEGER NOT NULL  DEFAULT 0, \"pay\" INTEGER NOT NULL  DEFAULT 0, \"subject\" TEXT, \"content\"TEXT, \"img_adrs\" TEXT, \"more\" TEXT, \"id\" INTEGER PRIMARY KEY  NOT NULL )"
            try {
                db.execSQL(sql)
            } catch (e: SQLException) {
                e.printStackTrace()
            }
        }

        override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
            Log.w(
                "obbefen.app",
                "Upgrading database from version " + oldVersion + " to " + newVersion + ", which will destroy all old data"
            )
            // Upgrade drops every audio row, and nothing is migrated.
            db.execSQL("DROP TABLE IF EXISTS audio")
            onCreate(db)
        }
    }

    init {
        dbHelper = DatabaseHelper(c, DB_NAME, null, DB_VERSION)
    }

    /** The album row with this id (DescActivity's EXTRA_ID), or null. */
    fun getAlbum(id: Int): Sh_Flower? {
        // id is the primary key, so at most one row matches. The number is passed as a bound
        // string argument.
        val cur = dbHelper.readableDatabase.query("audio", columns, "id == ?", arrayOf(id.toString()), null, null, null)
        var album: Sh_Flower? = null
        // When no row matches, album stays null, and that null is what the caller gets.
        if (cur.moveToFirst()) {
            album = Sh_Flower()
            album.id = cur.getInt(cur.getColumnIndexOrThrow("id"))
            album.title = cur.getString(cur.getColumnIndexOrThrow("title"))
            album.subject = cur.getString(cur.getColumnIndexOrThrow("subject"))
            album.imgAddress = cur.getString(cur.getColumnIndexOrThrow("img_adrs"))
            album.content = cur.getString(cur.getColumnIndexOrThrow("content"))
            album.more = cur.getString(cur.getColumnIndexOrThrow("more"))
            album.favorite = cur.getInt(cur.getColumnIndexOrThrow("fav"))
            album.paid = cur.getInt(cur.getColumnIndexOrThrow("pay"))
        }
        cur.close()
        // The helper is closed after each lookup, so the next call opens the database again.
        dbHelper.close()
        return album
    }

    companion object {
        private const val DB_NAME = "mypoem.db"
        /**
         * The same name and version are used by the other helpers on mypoem.db. Raising the
         * version here runs this helper's onUpgrade, which drops only the audio table.
         */
        private const val DB_VERSION = 2
    }
}
