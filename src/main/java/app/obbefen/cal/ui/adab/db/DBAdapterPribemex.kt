/*
 * Manages the pribemex table in mypoem.db and converts its rows into Sh_Flower objects. Callers
 * call openDatabase to set the database field, run their own queries on it, and pass each cursor
 * to readFlowers. They then close both the cursor and the adapter themselves. The private helper
 * creates the table when the file is new and drops and recreates it on a version change.
 */
package app.obbefen.cal.ui.adab.db

import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

/**
 * Helper for the "pribemex" table in mypoem.db.
 */
class DBAdapterPribemex
(c: Context) {
    private val dbHelper: DatabaseHelper
    // The seven columns that readFlowers expects. A query that returns fewer of them makes it
    // throw.
    val columns = arrayOf(
        "id",
        "title",
        "fav",
        "subject",
        "img_adrs",
        "content",
        "more"
    )
    // Set only by openDatabase. Any use before that throws UninitializedPropertyAccessException.
    lateinit var database: SQLiteDatabase

    private class DatabaseHelper(context: Context?, name: String?, factory: SQLiteDatabase.CursorFactory?, version: Int) :
        SQLiteOpenHelper(context, name, factory, version) {
        override fun onCreate(db: SQLiteDatabase) {
            val sql =
                "CREATE TABLE \"pribemex\" " + "(\"title\" TEXT, \"fav\" INTEGER NOT NULL  DEFAULT 0, \"subject\" TEXT, \"content\"TEXT, \"img_adrs\" TEXT, \"more\" TEXT, \"id\" INTEGER PRIMARY KEY  NOT NULL )"
            try {
                // An SQLException, such as one for an existing table, is printed and creation is
                // skipped.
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
            // Upgrade drops all pribemex rows before recreating the table.
            db.execSQL("DROP TABLE IF EXISTS pribemex")
            onCreate(db)
        }
    }

    // Closes the helper, and with it the database handed out by openDatabase.
    fun close() {
        dbHelper.close()
    }

    fun openDatabase() {
        database = dbHelper.writableDatabase
    }

    init {
        dbHelper = DatabaseHelper(c, DB_NAME, null, DB_VERSION)
    }

    companion object {
        private const val DB_NAME = "mypoem.db"
        private const val DB_VERSION = 2

        /**
         * Reads each row with moveToNext, starting from before the first row. An empty cursor
         * gives an empty list. more2, more3 and paid keep their defaults, since the table has no
         * such columns.
         */
        fun readFlowers(cursor: Cursor): ArrayList<Sh_Flower> {
            val list = ArrayList<Sh_Flower>()
            if (cursor.count > 0) while (cursor.moveToNext()) {
                val flower = Sh_Flower()
                flower.id = cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                flower.title = cursor.getString(cursor.getColumnIndexOrThrow("title"))
                flower.subject = cursor.getString(cursor.getColumnIndexOrThrow("subject"))
                flower.imgAddress = cursor.getString(cursor.getColumnIndexOrThrow("img_adrs"))
                flower.content = cursor.getString(cursor.getColumnIndexOrThrow("content"))
                flower.more = cursor.getString(cursor.getColumnIndexOrThrow("more"))
                flower.favorite = cursor.getInt(cursor.getColumnIndexOrThrow("fav"))
                list.add(flower)
            }
            return list
        }
    }
}
