/*
 * Defines the helper for the dastan table in mypoem.db and a static reader that turns a cursor
 * over that table into Sh_Flower objects. The helper, built in init, creates the table when the
 * file is new and drops and recreates it on a version change. The reader walks whatever cursor it
 * is given, so callers run the query and close the cursor themselves.
 */
package app.obbefen.cal.ui.adab.db

import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

class DBAdapterDastan(c: Context) {
    val dbHelper: DatabaseHelper
    var database: SQLiteDatabase? = null
    val COL_LIST = arrayOf(
        "id",
        "title",
        "subject",
        "img_adrs",
        "content",
        "more",
        "fav"
    )

    init {
        dbHelper = DatabaseHelper(c, DB_NAME, null, DB_VERSION)
    }


    class DatabaseHelper(context: Context?, name: String?, factory: SQLiteDatabase.CursorFactory?, version: Int) :
        SQLiteOpenHelper(context, name, factory, version) {
        override fun onCreate(db: SQLiteDatabase) {
            // As with the other tables, an SQLException from CREATE TABLE is printed, not thrown.
            val sql =
                "CREATE TABLE \"dastan\" " + "(\"title\" TEXT, \"content\" TEXT, \"more\" TEXT, \"fav\" INTEGER NOT NULL  DEFAULT 0, \"subject\" TEXT, \"img_adrs\" TEXT, \"id\" INTEGER PRIMARY KEY  NOT NULL )"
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
            // All dastan rows are lost on upgrade.
            db.execSQL("DROP TABLE IF EXISTS dastan")
            onCreate(db)
        }
    }
    companion object {
        private const val DB_NAME = "mypoem.db"
        private const val DB_VERSION = 2

        /**
         * Expects a cursor positioned before its first row. Because it starts with moveToNext, a
         * cursor already moved past some rows yields only the rest. An empty cursor gives an empty
         * list. more2, more3 and paid are never set and keep their defaults.
         */
        fun readFlowers(cursor: Cursor): ArrayList<Sh_Flower> {
            val list = ArrayList<Sh_Flower>()
            if (cursor.count > 0) while (cursor.moveToNext()) {
                val flower = Sh_Flower()
                flower.id = cursor.getInt(cursor.getColumnIndex("id"))
                flower.title = cursor.getString(cursor.getColumnIndex("title"))
                flower.subject = cursor.getString(cursor.getColumnIndex("subject"))
                flower.imgAddress = cursor.getString(cursor.getColumnIndex("img_adrs"))
                flower.content = cursor.getString(cursor.getColumnIndex("content"))
                flower.more = cursor.getString(cursor.getColumnIndex("more"))
                flower.favorite = cursor.getInt(cursor.getColumnIndex("fav"))
                list.add(flower)
            }
            return list
        }
    }
}
