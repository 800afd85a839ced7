/*
 * Lists every row of a SQLite table named poet as dbModelPoem objects, reusing the poem model's
 * fields: name goes into title and description into url. onCreate builds the table if absent, and
 * onUpgrade drops and rebuilds it. getAllPoets opens, reads and closes the database in one call.
 */
package app.obbefen.cal.ui.adab.poem.db_poem

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class dbHelperPoet(context: Context, databaseName: String) : SQLiteOpenHelper(
    context,
    databaseName,
    null,
    DB_VERSION
) {

    /**
     * IF NOT EXISTS keeps an existing poet table in a file whose stored version is 0.
     */
    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL(
            ""
                    + "CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY  NOT NULL, "
                    + COLUMN_NAME + " text, "
                    + COLUMN_DESCRIPTION + " text, "
                    + COLUMN_CAT_ID + " INTEGER)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        // Dropping the table erases all poets before onCreate rebuilds it empty.
        db!!.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
        onCreate(db)
    }

    fun getAllPoets(): ArrayList<dbModelPoem> {
        val poetList = ArrayList<dbModelPoem>()
        // With no WHERE clause, the whole table is read in id order, so the list grows with the
        // number of poets.
        val selectPoet = "SELECT * FROM $TABLE_NAME order by $COLUMN_ID"
        val db = this.readableDatabase
        db.rawQuery(selectPoet, null).use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val poetItem = dbModelPoem()
                    poetItem.rowId = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID))
                    poetItem.catId = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_CAT_ID))
                    poetItem.title =
                        cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_NAME))
                    // The description is kept in url, so callers showing a poet's description read
                    // url.
                    poetItem.url =
                        cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_DESCRIPTION))
                    poetList.add(poetItem)
                } while (cursor.moveToNext())
            }
        }
        // Closing here means each call reopens the database through readableDatabase.
        db.close()
        return poetList
    }

    companion object {
        const val DB_VERSION: Int = 1
        const val TABLE_NAME: String = "poet"
        const val COLUMN_ID: String = "id"
        const val COLUMN_CAT_ID: String = "cat_id"
        const val COLUMN_NAME: String = "name"
        const val COLUMN_DESCRIPTION: String = "description"
    }
}
