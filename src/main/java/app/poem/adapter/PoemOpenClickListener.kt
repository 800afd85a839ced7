/*
 * Handles a tap on a poet row in MainRecyclerViewAdapter. It builds the path of the poet's .gdb
 * file under the app's databases folder. When that file exists it opens PoetActivity with the
 * row's catId, and otherwise it passes the row to the adapter's toggleDownload. Mode 0 and every
 * other mode value run the same steps.
 */
package app.poem.adapter

import android.content.Intent
import android.view.View
import app.obbefen.cal.ui.adab.poem.db_poem.dbModelPoem
import app.obbefen.cal.ui.adab.poem.fragment.MainRecyclerViewAdapter
import app.obbefen.cal.ui.adab.poem.poet.PoetActivity
import java.io.File

class PoemOpenClickListener(private val adapter: MainRecyclerViewAdapter, private val position: Int,
                            private val holder: MainRecyclerViewAdapter.ViewHolder, private val mode: Int): View.OnClickListener {
    // Opens the poet when its database file is already there, otherwise starts the download
    override fun onClick(view: View) {
        when(mode) {
            0 -> {
                // The adapter's context and items are read at click time, but position was fixed
                // when the listener was built, so it indexes whatever list the adapter holds now.
                // text!! throws if the row has no text.
                val context = adapter.context
                val items = adapter.items
                // For a dataDir of /data/x and a text of abc, this gives
                // /data/x/databases/abc.gdb.
                val gdbPath = context.applicationInfo.dataDir + "/databases/" + items[position].text!! + ".gdb"
                if (File(gdbPath).exists()) {
                    val intent = Intent(context, PoetActivity::class.java)
                    intent.putExtra("EXTRA_ID", items[position].catId)
                    context.startActivity(intent)
                } else {
                    MainRecyclerViewAdapter.toggleDownload(context, items[position].text!!, holder.downloadButton, items[position].catId)
                }
            }
            else -> {
                val context = adapter.context
                val items = adapter.items
                val gdbPath = context.applicationInfo.dataDir + "/databases/" + items[position].text!! + ".gdb"
                if (File(gdbPath).exists()) {
                    val intent = Intent(context, PoetActivity::class.java)
                    intent.putExtra("EXTRA_ID", items[position].catId)
                    context.startActivity(intent)
                } else {
                    MainRecyclerViewAdapter.toggleDownload(context, items[position].text!!, holder.downloadButton, items[position].catId)
                }
            }
        }
    }
}
