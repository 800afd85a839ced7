/*
 * Builds one pager page: it reads the main table row whose id matches the "listitem" argument,
 * puts its title, content and more into three text views, and paints the page with the colour at
 * index "listRandom". requireArguments throws when no arguments are set.
 */
package app.obbefen.cal.ui.adab.top

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.obbefen.cal.R
import app.obbefen.cal.ui.adab.db.DBAdapterMain

/**
 * One page of the top pager: the main row with id "listitem", on the background colour number
 * "listRandom" of the top colours.
 */
class Fragment_Top : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v = inflater.inflate(R.layout.fragment_top, container, false)
        val args = requireArguments()
        val dbAdapter = DBAdapterMain(requireContext())
        dbAdapter.openDatabase()
        // The id is passed as a string selection argument, e.g. listitem 42 gives "id == ?" with
        // "42".
        val cursor = dbAdapter.database.query("main", dbAdapter.columns, "id == ?",
            arrayOf("${args.getInt("listitem")}"), null, null, null)
        // Only the first row read is used. With no matching id the three texts are set to null and
        // show empty.
        val flower = DBAdapterMain.readFlowers(cursor).firstOrNull()
        cursor.close()
        dbAdapter.close()
        v.findViewById<TextView>(R.id.txt_title).text = flower?.title
        v.findViewById<TextView>(R.id.txt_content).text = flower?.content
        v.findViewById<TextView>(R.id.txt_more).text = flower?.more
        val colours = resources.obtainTypedArray(R.array.top_colors)
        // A missing index falls back to colour 0, transparent. The typed array is recycled right
        // after, since it must not be read once recycled.
        v.setBackgroundColor(colours.getColor(args.getInt("listRandom"), 0))
        colours.recycle()
        return v
    }
}
