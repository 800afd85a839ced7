/*
 * Wraps the main table of mypoem.db and fetches its rows by subject as Sh_Flower lists. Callers
 * must call openDatabase before either query, since both read the lateinit database field, and
 * must call close when done. Each query hands its cursor to readFlowers, which copies every row
 * into a list, and then closes the cursor.
 */
package app.obbefen.cal.ui.adab.db

import android.content.Context
import android.database.Cursor
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import android.util.Log

class DBAdapterMain(c: Context) {
    private val dbHelper: DatabaseHelper
    /**
     * Set only by openDatabase. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var database: SQLiteDatabase
    val columns = arrayOf(
        "id",
        "title",
        "subject",
        "img_adrs",
        "content",
        "more",
        "more2",
        "more3",
        "fav",
        "pay"
    )


    private class DatabaseHelper(context: Context?, name: String?, factory: SQLiteDatabase.CursorFactory?, version: Int) :
        SQLiteOpenHelper(context, name, factory, version) {
        override fun onCreate(db: SQLiteDatabase) {
            val sql =
                "CREATE TABLE \"main\" " + "(\"title\" TEXT, \"content\" TEXT, \"more\" TEXT, \"more2\" TEXT, \"more3\" TEXT, \"fav\" INTEGER NOT NULL  DEFAULT 0, \"pay\" INTEGER NOT NULL  DEFAULT 0, \"subject\" TEXT, \"img_adrs\" TEXT, \"id\" INTEGER PRIMARY KEY  NOT NULL )"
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
            // Upgrade drops all main rows before recreating the table.
            db.execSQL("DROP TABLE IF EXISTS main")
            onCreate(db)
        }
    }

    fun close() {
        dbHelper.close()
    }

    /**
     * distinct is true, the ordering is RANDOM() and the limit is 50, so each call returns up to
     * 50 distinct rows of that subject in a fresh order. A subject with 120 rows gives 50 of them,
     * and one with 7 rows gives all 7 shuffled.
     */
    fun queryRandomBySubject(subject: String?): ArrayList<Sh_Flower> {
        val selection = "subject == ?"
        val cur = database.query(true, "main", columns, selection, arrayOf("$subject"), null, null, "RANDOM()", "50")
        val list = readFlowers(cur)
        cur.close()
        return list
    }

    fun queryBySubject(subject: String): ArrayList<Sh_Flower> {
        val selection = "subject == ?"
        // Unlike the random query, this returns every distinct matching row, in whatever order
        // SQLite yields when there is no ORDER BY.
        val cur = database.query(true, "main", columns, selection, arrayOf(subject), null, null, null, null)
        val list = readFlowers(cur)
        cur.close()
        return list
    }

    fun openDatabase() {
        // writableDatabase opens the file or creates it, running onCreate or onUpgrade first when
        // the stored version differs.
        database = dbHelper.writableDatabase
    }

    init {
        dbHelper = DatabaseHelper(c, DB_NAME, null, DB_VERSION)
    }

    companion object {
        private const val DB_NAME = "mypoem.db"
        private const val DB_VERSION = 2

        /**
         * Reads all ten columns, including more2, more3 and pay, which the other tables lack. A
         * cursor missing any of them makes getColumnIndexOrThrow throw IllegalArgumentException.
         * Iteration starts with moveToNext, so the cursor must sit before its first row.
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
                flower.more2 = cursor.getString(cursor.getColumnIndexOrThrow("more2"))
                flower.more3 = cursor.getString(cursor.getColumnIndexOrThrow("more3"))
                flower.favorite = cursor.getInt(cursor.getColumnIndexOrThrow("fav"))
                flower.paid = cursor.getInt(cursor.getColumnIndexOrThrow("pay"))
                list.add(flower)
            }
            return list
        }
    }
}
