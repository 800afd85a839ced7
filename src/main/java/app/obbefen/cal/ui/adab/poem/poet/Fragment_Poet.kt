/*
 * Lists the child categories of one category. The EXTRA_ID argument, 97 when the key is absent,
 * picks a category row whose text names a .gdb database. The children read from that database go
 * to ListRecyclerViewAdapter together with the id and the database path.
 */
package app.obbefen.cal.ui.adab.poem.poet

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.obbefen.cal.R
import app.obbefen.cal.ui.adab.db.DBAdapterPoem
import app.obbefen.cal.ui.adab.poem.db_poem.dbHelperCat
import app.obbefen.cal.ui.adab.poem.db_poem.dbModelPoem
import app.obbefen.cal.ui.adab.poem.fragment.ListRecyclerViewAdapter

class Fragment_Poet : Fragment() {
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        val layout = inflater.inflate(R.layout.fragment_main_adab, container, false)
        val arguments = arguments
        val catId = if (arguments != null) arguments.getInt("EXTRA_ID", 97) else null
        val dbHelper = DBAdapterPoem(requireContext())
        val cat: dbModelPoem = dbHelper.getPoemByCatId(catId.toString())
        // A category whose text is X opens X.gdb, and the same path is passed to the adapter.
        val path = "${cat.text}.gdb"
        val dbHelperCat = dbHelperCat(requireContext(), path)

        // Children are looked up by the argument id itself, not by a field of cat.
        val listItem = dbHelperCat.getChildCats(catId!!)
        val recyclerView: RecyclerView = layout.findViewById(R.id.recyclerview)
        recyclerView.adapter = ListRecyclerViewAdapter(
            requireContext(),
            listItem,
            catId,
            path
        )
        return layout
    }
}
