/*
 * Builds the poem list screen. It reads a tab index from the fragment arguments and picks one of
 * five ways to load dbModelPoem rows. It then hands the list to a MainRecyclerViewAdapter bound to
 * the layout's RecyclerView. Three branches run a raw SELECT on DBAdapterPoem's readable database
 * and copy each cursor row into a model by hand. The other two take the list that
 * DBAdapterPoem.searchPoems returns for a fixed keyword. All loading runs synchronously inside
 * onCreateView, so each query finishes on the calling thread before the view is returned.
 */
package app.obbefen.cal.ui.adab.poem.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import app.obbefen.cal.R
import app.obbefen.cal.ui.adab.db.DBAdapterPoem
import app.obbefen.cal.ui.adab.poem.db_poem.dbModelPoem

import java.util.ArrayList

class Fragment_Poem : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view returned by the base call is not used.
        super.onCreateView(inflater, container, savedInstanceState)
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        val v: View = inflater.inflate(R.layout.fragment_main_adab, container, false)

        // Without arguments, tab stays null and matches none of the numbered branches, so it
        // falls to the final branch. A missing "position" key gives 0, the 50-row branch.
        val tab: Int?
        if (arguments != null) tab = requireArguments().getInt("position", 0) else tab = null
        // 0: first 50 poets, 1 and 2: poet groups, 3: all by title, otherwise all by poet id
        val mList: ArrayList<dbModelPoem>
        // Each branch assigns mList exactly once, which is what lets it be a val declared without
        // an initializer.
        if (tab == 0) {
            val db = DBAdapterPoem(requireContext())
            mList = ArrayList()
            // Rows come sorted by poet id and the SQL limit caps the list, so a table of 200 rows
            // yields only the first 50 by poet id.
            val selectQuery: String =
                "SELECT * FROM " + DBAdapterPoem.TABLE_NAME + " order by " + DBAdapterPoem.COLUMN_POET_ID + " limit 50"
            val sqLiteDatabase = db.readableDatabase
            // use closes the cursor when the block ends, even if a column lookup throws.
            // moveToFirst returns false on an empty result, leaving mList empty.
            sqLiteDatabase.rawQuery(selectQuery, null).use { c ->
                if (c.moveToFirst()) {
                    do {
                        val dm = dbModelPoem()
                        // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks
                        // a named column, and that aborts onCreateView. The text field filled
                        // below is what MainRecyclerViewAdapter builds the avatar URL and the
                        // database file name from.
                        dm.rowId = c.getInt(c.getColumnIndexOrThrow(DBAdapterPoem.COLUMN_ID))
                        dm.poetId =
                            c.getInt(c.getColumnIndexOrThrow(DBAdapterPoem.COLUMN_POET_ID))
                        dm.catId =
                            c.getInt(c.getColumnIndexOrThrow(DBAdapterPoem.COLUMN_CAT_ID))
                        dm.title =
                            c.getString(c.getColumnIndexOrThrow(DBAdapterPoem.COLUMN_TITLE))
                        dm.url =
                            c.getString(c.getColumnIndexOrThrow(DBAdapterPoem.COLUMN_CONTENT))
                        dm.text =
                            c.getString(c.getColumnIndexOrThrow(DBAdapterPoem.COLUMN_LINK))
                        dm.textBody =
                            c.getString(c.getColumnIndexOrThrow(DBAdapterPoem.COLUMN_PIC))
                        dm.description =
                            c.getString(c.getColumnIndexOrThrow(DBAdapterPoem.COLUMN_LOW_POET_ID))
                        dm.note =
                            c.getString(c.getColumnIndexOrThrow(DBAdapterPoem.COLUMN_PUB_DATE))
                        mList.add(dm)
                    } while (c.moveToNext())
                }
            }
            // The database is closed only after every row has been copied into plain objects, so
            // the list stays usable without an open connection.
            sqLiteDatabase.close()
        } else if (tab == 1) {
            // searchPoems returns its own list, so this branch does no cursor handling.
            mList = DBAdapterPoem(requireContext()).searchPoems("nao")
        } else if (tab == 2) {
            mList = DBAdapterPoem(requireContext()).searchPoems("women")
        } else if (tab == 3) {
            val db = DBAdapterPoem(requireContext())
            mList = ArrayList()
            // Same column mapping as the first branch, but with no limit and sorted by title, so
            // the whole table is loaded.
            val selectQuery: String =
                "SELECT * FROM " + DBAdapterPoem.TABLE_NAME + " order by " + DBAdapterPoem.COLUMN_TITLE
            val sqLiteDatabase = db.readableDatabase
            sqLiteDatabase.rawQuery(selectQuery, null).use { c ->
                if (c.moveToFirst()) {
                    do {
                        val dm = dbModelPoem()
                        dm.rowId = c.getInt(c.getColumnIndexOrThrow(DBAdapterPoem.COLUMN_ID))
                        dm.poetId =
                            c.getInt(c.getColumnIndexOrThrow(DBAdapterPoem.COLUMN_POET_ID))
                        dm.catId =
                            c.getInt(c.getColumnIndexOrThrow(DBAdapterPoem.COLUMN_CAT_ID))
                        dm.title =
                            c.getString(c.getColumnIndexOrThrow(DBAdapterPoem.COLUMN_TITLE))
                        dm.url =
                            c.getString(c.getColumnIndexOrThrow(DBAdapterPoem.COLUMN_CONTENT))
                        dm.text =
                            c.getString(c.getColumnIndexOrThrow(DBAdapterPoem.COLUMN_LINK))
                        dm.textBody =
                            c.getString(c.getColumnIndexOrThrow(DBAdapterPoem.COLUMN_PIC))
                        dm.description =
                            c.getString(c.getColumnIndexOrThrow(DBAdapterPoem.COLUMN_LOW_POET_ID))
                        dm.note =
                            c.getString(c.getColumnIndexOrThrow(DBAdapterPoem.COLUMN_PUB_DATE))
                        mList.add(dm)
                    } while (c.moveToNext())
                }
            }
            sqLiteDatabase.close()
        } else {
            val db = DBAdapterPoem(requireContext())
            mList = ArrayList()
            // Also loads every row with the same mapping, but ordered by poet id instead of title.
            val selectQuery: String =
                "SELECT * FROM " + DBAdapterPoem.TABLE_NAME + " order by " + DBAdapterPoem.COLUMN_POET_ID
            val sqLiteDatabase = db.readableDatabase
            sqLiteDatabase.rawQuery(selectQuery, null).use { c ->
                if (c.moveToFirst()) {
                    do {
                        val dm = dbModelPoem()
                        dm.rowId = c.getInt(c.getColumnIndexOrThrow(DBAdapterPoem.COLUMN_ID))
                        dm.poetId =
                            c.getInt(c.getColumnIndexOrThrow(DBAdapterPoem.COLUMN_POET_ID))
                        dm.catId =
                            c.getInt(c.getColumnIndexOrThrow(DBAdapterPoem.COLUMN_CAT_ID))
                        dm.title =
                            c.getString(c.getColumnIndexOrThrow(DBAdapterPoem.COLUMN_TITLE))
                        dm.url =
                            c.getString(c.getColumnIndexOrThrow(DBAdapterPoem.COLUMN_CONTENT))
                        dm.text =
                            c.getString(c.getColumnIndexOrThrow(DBAdapterPoem.COLUMN_LINK))
                        dm.textBody =
                            c.getString(c.getColumnIndexOrThrow(DBAdapterPoem.COLUMN_PIC))
                        dm.description =
                            c.getString(c.getColumnIndexOrThrow(DBAdapterPoem.COLUMN_LOW_POET_ID))
                        dm.note =
                            c.getString(c.getColumnIndexOrThrow(DBAdapterPoem.COLUMN_PUB_DATE))
                        mList.add(dm)
                    } while (c.moveToNext())
                }
            }
            sqLiteDatabase.close()
        }
        // The adapter gets the list as built; an empty list shows no rows.
        val mAdapter = MainRecyclerViewAdapter(requireContext(), mList)
        // R.id.recyclerview must exist in fragment_main_adab, otherwise findViewById returns null
        // and setting the adapter throws.
        val recyclerView = v.findViewById<RecyclerView>(R.id.recyclerview)
        recyclerView.adapter = mAdapter
        return v
    }
}
