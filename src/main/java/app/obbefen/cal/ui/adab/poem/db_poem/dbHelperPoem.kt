/*
 * Reads poem rows from a SQLite table named poem into dbModelPoem objects; each row is tied to a
 * category by cat_id. The schema lives in CREATE_TABLE_SQL, which onCreate runs directly and
 * onUpgrade runs again after dropping the table. getPoemsByCat opens the database, reads through a
 * cursor that use closes, then closes the database before returning the list.
 */
package app.obbefen.cal.ui.adab.poem.db_poem

import android.content.Context
import android.database.SQLException
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class dbHelperPoem(context: Context, databaseName: String) : SQLiteOpenHelper(
    context,
    databaseName,
    null,
    DB_VERSION
) {

    override fun onCreate(db: SQLiteDatabase?) {
        db?.execSQL(CREATE_TABLE_SQL)
    }

    /**
     * Drops and recreates the poem table when the stored version is below DB_VERSION, losing its
     * rows. An SQLException is only printed, so the upgrade returns normally.
     */
    override fun onUpgrade(db: SQLiteDatabase?, oldVersion: Int, newVersion: Int) {
        try {
            db!!.execSQL("DROP TABLE IF EXISTS $TABLE_NAME")
            onCreate(db)
        } catch (sqlEx: SQLException) {
            sqlEx.printStackTrace()
        }
    }

    fun getPoemsByCat(pId: Int): ArrayList<dbModelPoem> {
        val poemList = ArrayList<dbModelPoem>()
        // Selects every poem whose cat_id equals pId, in id order; a category with no poems gives
        // an empty list.
        val selectPoemByCat = ("SELECT * FROM " + TABLE_NAME
                + " WHERE " + COLUMN_CAT_ID + " == " + pId + " order by " + COLUMN_ID)
        val db = this.readableDatabase
        db.rawQuery(selectPoemByCat, null).use { cursor ->
            if (cursor.moveToFirst()) {
                do {
                    val poemItem = dbModelPoem()
                    poemItem.rowId = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_ID))
                    poemItem.catId = cursor.getInt(cursor.getColumnIndexOrThrow(COLUMN_CAT_ID))
                    // The title and url columns map to the fields of the same name; poetId,
                    // parentId and text stay 0 or null.
                    poemItem.title = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_TITLE))
                    poemItem.url = cursor.getString(cursor.getColumnIndexOrThrow(COLUMN_URL))
                    poemList.add(poemItem)
                } while (cursor.moveToNext())
            }
        }
        db.close()
        return poemList
    }

    companion object {
        const val DB_VERSION: Int = 1
        const val TABLE_NAME: String = "poem"
        const val COLUMN_ID: String = "id"
        const val COLUMN_CAT_ID: String = "cat_id"
        const val COLUMN_TITLE: String = "title"
        const val COLUMN_URL: String = "url"
        /**
         * id is the primary key; the other three columns may hold null.
         */
        const val CREATE_TABLE_SQL =
            ("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "("
                    + COLUMN_ID + " INTEGER PRIMARY KEY  NOT NULL, "
                    + COLUMN_TITLE + " text, "
                    + COLUMN_URL + " text, "
                    + COLUMN_CAT_ID + " INTEGER)")
    }
}
