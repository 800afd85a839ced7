/*
 * Opens the share dialog for the playlist entry at index, with mode 0 sharing its more field, mode
 * 1 more2 and any other mode more3. The index must be within the playlist and the chosen field
 * non-null, or the click throws.
 */
package app.listeners

import android.view.View
import app.obbefen.cal.ui.adab.album.fragment.MusicPlayerFragment

class PlaylistItemClickListener(private val fragment: MusicPlayerFragment,private val index:Int,private val mode:Int) : View.OnClickListener {
	override fun onClick(v: View?) {
		when (mode) {
			0 -> {    MusicPlayerFragment.showShareDialog(
				fragment.requireContext(),
				fragment.playlist[index].more!!)
			}
			1 -> {    MusicPlayerFragment.showShareDialog(
				fragment.requireContext(),
				fragment.playlist[index].more2!!)
			}
			else -> {
				MusicPlayerFragment.showShareDialog(
					fragment.requireContext(),
					fragment.playlist[index].more3!!)
			}
			}
	}
}
