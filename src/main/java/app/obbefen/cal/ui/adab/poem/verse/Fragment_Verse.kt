/*
 * Shows one poem's verses: it reads the poem id and .gdb name from the arguments and gets the
 * verses through dbHelperVerse. They are shown in the same recycler layout the search tabs use,
 * and the adapter keeps the file name.
 */
package app.obbefen.cal.ui.adab.poem.verse

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.obbefen.cal.R
import app.obbefen.cal.ui.adab.poem.db_poem.dbHelperVerse
import app.obbefen.cal.ui.adab.poem.verse.db.VerseRecyclerViewAdapter

/**
 * The verses of the poem "EXTRA_ID" from the .gdb "dbname".
 */
class Fragment_Verse : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_main_adab, container, false)
        // requireArguments throws when the fragment has no arguments; a missing EXTRA_ID reads as
        // 0.
        val poemId = requireArguments().getInt("EXTRA_ID")
        // toString turns a missing dbname into the text "null", which is then used as the file
        // name.
        val dbName = requireArguments().getString("dbname").toString()
        val verses = dbHelperVerse(requireContext(), dbName).getVersesByPoem(poemId)
        view.findViewById<RecyclerView>(R.id.recyclerview).adapter =
            VerseRecyclerViewAdapter(requireContext(), verses, dbName)
        return view
    }
}
