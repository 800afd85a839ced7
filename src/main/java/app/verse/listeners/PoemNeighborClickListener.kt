/*
 * Moves from the poem on screen to its neighbour in the same group and opens it in the activity.
 * onClick picks one of two query helpers. Each helper opens the named database, reads at most one
 * row into a fresh dbModelPoem, and closes the cursor and database before returning. When no
 * neighbour exists, the helper returns an empty model, and onClick treats an empty title as
 * "nothing to open".
 */
package app.verse.listeners

import android.content.Context
import android.database.Cursor
import android.view.View

import app.obbefen.cal.ui.adab.poem.db_poem.dbHelperPoem
import app.obbefen.cal.ui.adab.poem.db_poem.dbModelPoem
import app.obbefen.cal.ui.adab.poem.verse.VerseActivity

/**
 * `position` is compared with the poem row id column, not a list index, and `groupId` is matched
 * against the category column.
 */
class PoemNeighborClickListener(
    private val activity: VerseActivity,
    private val dbName: String,
    private val groupId: Int,
    private val position: Int,
    private val kind: Int
) : View.OnClickListener {

    // kind 0 opens the next poem of the group, any other value the previous one
    override fun onClick(v: View?) {
        val currentPosition = position
        when (kind) {
            0 -> {
                val nextModelPoem = getNextModelPoem(activity, groupId, dbName, currentPosition)
                // An empty title means the query found no row, so the last poem in a group stays
                // on screen.
                if (!nextModelPoem.title.isNullOrEmpty()) activity.openPoem(nextModelPoem.rowId, dbName)
            }
            else -> {
                val previousModelPoem = getPreviousModelPoem(activity, groupId, dbName, currentPosition)
                if (!previousModelPoem.title.isNullOrEmpty()) activity.openPoem(previousModelPoem.rowId, dbName)
            }
        }
    }

    /**
     * Chooses the smallest id above the current one within the category. For ids 4, 7 and 9 with
     * current 7 it returns 9; with current 9 it returns an empty model.
     */
    private fun getNextModelPoem(
        context: Context,
        poetId: Int,
        dbName: String,
        currentPosition: Int
    ): dbModelPoem {
        val arrayList = ArrayList<dbModelPoem>()
        val query =
            "SELECT * FROM ${dbHelperPoem.TABLE_NAME} WHERE ${dbHelperPoem.COLUMN_CAT_ID} == $poetId AND ${dbHelperPoem.COLUMN_ID} > $currentPosition order by ${dbHelperPoem.COLUMN_ID} limit 1"
        val dbHelper = dbHelperPoem(context, dbName)
        val database = dbHelper.readableDatabase

        val modelPoem = dbModelPoem()
        // cursor.use closes the cursor even if a column lookup throws; getColumnIndexOrThrow fails
        // when the table lacks a column.
        val cursor: Cursor = database.rawQuery(query, null)
        cursor.use {
            if (cursor.moveToFirst()) {
                modelPoem.rowId = cursor.getInt(cursor.getColumnIndexOrThrow(dbHelperPoem.COLUMN_ID))
                modelPoem.catId = cursor.getInt(cursor.getColumnIndexOrThrow(dbHelperPoem.COLUMN_CAT_ID))
                modelPoem.title = cursor.getString(cursor.getColumnIndexOrThrow(dbHelperPoem.COLUMN_TITLE))
                modelPoem.url = cursor.getString(cursor.getColumnIndexOrThrow(dbHelperPoem.COLUMN_URL))
                arrayList.add(modelPoem)
            }
        }

        // Each call opens its own helper, so the database is closed here before returning.
        database.close()
        return modelPoem
    }

    /**
     * Mirrors getNextModelPoem: descending order with limit 1 picks the nearest lower id. For ids
     * 4, 7 and 9 with current 7 it returns 4.
     */
    private fun getPreviousModelPoem(
        context: Context,
        poetId: Int,
        dbName: String,
        currentPosition: Int
    ): dbModelPoem {
        val arrayList = ArrayList<dbModelPoem>()
        val query =
            "SELECT * FROM ${dbHelperPoem.TABLE_NAME} WHERE ${dbHelperPoem.COLUMN_CAT_ID} == $poetId AND ${dbHelperPoem.COLUMN_ID} < $currentPosition order by ${dbHelperPoem.COLUMN_ID} desc limit 1"
        val dbHelper = dbHelperPoem(context, dbName)
        val database = dbHelper.readableDatabase

        val modelPoem = dbModelPoem()
        val cursor: Cursor = database.rawQuery(query, null)
        cursor.use {
            if (cursor.moveToFirst()) {
                modelPoem.rowId = cursor.getInt(cursor.getColumnIndexOrThrow(dbHelperPoem.COLUMN_ID))
                modelPoem.catId = cursor.getInt(cursor.getColumnIndexOrThrow(dbHelperPoem.COLUMN_CAT_ID))
                modelPoem.title = cursor.getString(cursor.getColumnIndexOrThrow(dbHelperPoem.COLUMN_TITLE))
                modelPoem.url = cursor.getString(cursor.getColumnIndexOrThrow(dbHelperPoem.COLUMN_URL))
                arrayList.add(modelPoem)
            }
        }

        database.close()
        return modelPoem
    }
}
