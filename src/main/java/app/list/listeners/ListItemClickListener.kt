/*
 * Routes a click on a list row to one of two actions chosen by `kind`: kind 0 opens a single-track
 * audio player sheet, and any other value opens VerseActivity for a search result. The constructor
 * takes `target` and `payload` as Any and casts them in onClick, and their roles swap between
 * branches, so the caller must pass the pair that matches `kind`.
 */
package app.list.listeners

import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.fragment.app.FragmentActivity

import app.obbefen.cal.ui.adab.poem.db_poem.dbModelPoem
import app.obbefen.cal.ui.adab.poem.verse.MusicPlayerFragmentSingle
import app.obbefen.cal.ui.adab.poem.verse.VerseActivity
import app.obbefen.cal.ui.adab.poem.verse.db.KhaneshRecyclerViewAdapter
import app.obbefen.cal.ui.adab.poem.verse.db.ListModelKhanesh
import app.obbefen.cal.ui.adab.poem.verse.db.VerseRecyclerViewAdapterSearh

class ListItemClickListener(
    private val kind: Int,
    private val target: Any,
    private val payload: Any
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (kind) {
            0 -> {
                // Here `target` is the row model and `payload` its adapter; a mismatched pair
                // throws ClassCastException.
                val listItem = target as ListModelKhanesh
                val adapter = payload as KhaneshRecyclerViewAdapter
                val audioModal = MusicPlayerFragmentSingle()
                val bundle = Bundle().apply {
                    putString("title", listItem.audioTitle!!)
                    putString("content", listItem.audioArtist!!)
                    putString("link", listItem.mp3Url!!)
                    // The non-null assertions throw if the row has no audio fields or the adapter
                    // has no poem id.
                    putInt("EXTRA_ID", adapter.poemId!!)
                    putString("dbname", adapter.dbName)
                    putString("titlename", adapter.titleName)
                }
                audioModal.arguments = bundle
                // The adapter's context must be a FragmentActivity for the cast to succeed.
                audioModal.show((adapter.context as FragmentActivity).supportFragmentManager, "")
            }
            else -> {
                // In this branch the adapter comes first and the row model second.
                val adapter = target as VerseRecyclerViewAdapterSearh
                val listItem = payload as dbModelPoem
                val context = adapter.context
                val intent = Intent(context, VerseActivity::class.java).apply {
                    putExtra("EXTRA_ID", listItem.rowId)
                    putExtra("dbname", adapter.dbName)
                }
                context.startActivity(intent)
            }
        }
    }
}
