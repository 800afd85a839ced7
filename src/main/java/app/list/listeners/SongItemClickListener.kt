/*
 * Handles clicks for a song row and for the link buttons of its options sheet. Action 0 builds a
 * bottom sheet whose track, album and author buttons each get a new listener for the same song
 * with action 1, 2 or 3. Those actions open the matching URL in any app that handles ACTION_VIEW,
 * so one class serves both the menu and its entries.
 */
package app.list.listeners

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.LinearLayout

import app.obbefen.cal.R
import app.obbefen.cal.ui.adab.poem.verse.db.ListModelSong
import app.obbefen.cal.ui.adab.poem.verse.db.SongRecyclerViewAdapter

import app.sheet.DismissListener

import com.google.android.material.bottomsheet.BottomSheetDialog

class SongItemClickListener(
    private val adapter: SongRecyclerViewAdapter,
    private val song: ListModelSong,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                val sheetDialog = BottomSheetDialog(adapter.context)
                sheetDialog.setContentView(R.layout.bottom_song)

                // A button is hidden when its URL is null or empty, so the user cannot open a
                // blank link.
                if (song.trackUrl.isNullOrEmpty()) {
                    sheetDialog.findViewById<LinearLayout>(R.id.btn_track)!!.setVisibility(View.GONE)
                }
                if (song.albumUrl.isNullOrEmpty()) {
                    sheetDialog.findViewById<LinearLayout>(R.id.btn_album)!!.setVisibility(View.GONE)
                }
                if (song.artistUrl.isNullOrEmpty()) {
                    sheetDialog.findViewById<LinearLayout>(R.id.btn_author)!!.setVisibility(View.GONE)
                }

                // Listeners are set on all three buttons, hidden ones included; a hidden button
                // cannot be tapped, so its listener never runs.
                sheetDialog.findViewById<LinearLayout>(R.id.btn_track)!!
                    .setOnClickListener(SongItemClickListener(adapter, song, 1))
                sheetDialog.findViewById<LinearLayout>(R.id.btn_album)!!
                    .setOnClickListener(SongItemClickListener(adapter, song, 2))
                sheetDialog.findViewById<LinearLayout>(R.id.btn_author)!!
                    .setOnClickListener(SongItemClickListener(adapter, song, 3))

                sheetDialog.findViewById<LinearLayout>(R.id.btn_close)!!
                    .setOnClickListener(DismissListener(sheetDialog, 3))

                sheetDialog.show()
            }
            // Each link action uses the adapter's context to start the viewer.
            1 -> {
                val trackIntent = Intent(Intent.ACTION_VIEW, Uri.parse(song.trackUrl))
                adapter.context.startActivity(trackIntent)
            }
            2 -> {
                val albumIntent = Intent(Intent.ACTION_VIEW, Uri.parse(song.albumUrl))
                adapter.context.startActivity(albumIntent)
            }
            else -> {
                val authorIntent = Intent(Intent.ACTION_VIEW, Uri.parse(song.artistUrl))
                adapter.context.startActivity(authorIntent)
            }
        }
    }
}
