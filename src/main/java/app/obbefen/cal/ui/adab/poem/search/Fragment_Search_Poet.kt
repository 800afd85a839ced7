/*
 * Reads the tab, the poet's category id and the word from the arguments. It resolves the .gdb file
 * name through mypoem.db and runs a single LIKE query in that file. The id, title and text rows go
 * to VerseRecyclerViewAdapterSearh, which also gets the file name. A missing or blank word gives
 * an empty list without opening the poet's database.
 */
package app.obbefen.cal.ui.adab.poem.search

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.obbefen.cal.R
import app.obbefen.cal.ui.adab.db.DBAdapterPoem
import app.obbefen.cal.ui.adab.poem.db_poem.dbHelperPoem
import app.obbefen.cal.ui.adab.poem.db_poem.dbModelPoem
import app.obbefen.cal.ui.adab.poem.verse.db.VerseRecyclerViewAdapterSearh

/**
 * One tab of the poet search: FRG_Position 0 looks for FRG_Search in the verses, 1 in the poem
 * titles, 2 in the section (category) names, all in the .gdb of the poet FRG_cheesID.
 */
class Fragment_Search_Poet : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_main_adab, container, false)
        val position = requireArguments().getInt("FRG_Position")
        val catId = requireArguments().getInt("FRG_cheesID")
        val word = requireArguments().getString("FRG_Search")
        // The .gdb name is built the same way PoetActivity builds it, from the category text.
        val dbName = "${DBAdapterPoem(requireContext()).getPoemByCatId(catId.toString()).text}.gdb"
        // isNullOrBlank covers null, "" and spaces only, so any of these shows an empty list.
        val list = if (word.isNullOrBlank()) ArrayList() else find(dbName, position, word)
        view.findViewById<RecyclerView>(R.id.recyclerview).adapter =
            VerseRecyclerViewAdapterSearh(requireContext(), list, dbName)
        return view
    }

    /** The poems with the word: row id, the poem's title and the text that matched. */
    private fun find(dbName: String, position: Int, word: String): ArrayList<dbModelPoem> {
        // Any position other than 0 or 1 falls to the category-name search.
        val sql = when (position) {
            // This gives one row per matching verse, so a poem with three matching verses appears
            // three times, ordered by poem id and then by verse order.
            0 -> "SELECT poem.id AS id, poem.title AS title, verse.text AS text FROM verse JOIN poem ON verse.poem_id = poem.id WHERE verse.text LIKE ? ORDER BY poem.id, verse.vorder"
            // The title is also returned as text, so all three queries give the same id, title and
            // text columns that the loop reads.
            1 -> "SELECT id, title, title AS text FROM poem WHERE title LIKE ? ORDER BY id"
            else -> "SELECT poem.id AS id, poem.title AS title, cat.text AS text FROM poem JOIN cat ON poem.cat_id = cat.id WHERE cat.text LIKE ? ORDER BY poem.id"
        }
        val list = ArrayList<dbModelPoem>()
        val db = dbHelperPoem(requireContext(), dbName).readableDatabase
        // The word is bound as a parameter wrapped in %, so "gol" becomes "%gol%" and matches
        // anywhere; use closes the cursor even if reading throws.
        db.rawQuery(sql, arrayOf("%$word%")).use { cursor ->
            while (cursor.moveToNext()) {
                val item = dbModelPoem()
                item.rowId = cursor.getInt(cursor.getColumnIndexOrThrow("id"))
                item.title = cursor.getString(cursor.getColumnIndexOrThrow("title"))
                item.text = cursor.getString(cursor.getColumnIndexOrThrow("text"))
                list.add(item)
            }
        }
        // The database is closed after the cursor, once all rows have been copied into the list.
        db.close()
        return list
    }
}
