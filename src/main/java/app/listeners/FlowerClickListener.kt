/*
 * Handles two kinds of clicks, chosen by which constructor built the listener. Kind 0 checks
 * whether the item's audio file is already stored under the app data directory. If it is missing,
 * the file is downloaded; if it exists, a dialog offers to delete it. Kind 1 builds text from the
 * flower on the activity's current pager page and hands it to the share helper. source and target
 * are held as Any and cast back in onClick, so they must match the kind.
 */
package app.listeners

import android.content.Context
import android.view.View
import listeners3.CancelClickListener
import app.obbefen.cal.R
import app.obbefen.cal.lib.simple_Code
import app.obbefen.cal.ui.adab.album.fragment.PlaylistRecyclerViewAdapter
import app.obbefen.cal.ui.adab.db.Sh_Flower
import app.obbefen.cal.ui.adab.simpleDownloader
import app.obbefen.cal.ui.adab.top.TopActivity
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import java.io.File

class FlowerClickListener : View.OnClickListener
{
	val kind: Int
	val position: Int
	val source: Any

	//<editor-fold desc="Temp">
	val target: Any

	// Downloader
	constructor(bind_adapter: PlaylistRecyclerViewAdapter, position: Int, bind_holder: PlaylistRecyclerViewAdapter.ViewHolder) {
		this.kind = 0
		this.source = bind_adapter
		this.target = bind_holder
		this.position = position
	}

	// Share
	constructor(bind_flowers: ArrayList<*>, bind_activity: TopActivity, position: Int) {
		this.kind = 1
		this.source = bind_flowers
		this.target = bind_activity
		this.position = position
	}

	override fun onClick(view: View?) {
		when (kind) {
			0    -> {
				val adapter: PlaylistRecyclerViewAdapter = source as PlaylistRecyclerViewAdapter
				val holder: PlaylistRecyclerViewAdapter.ViewHolder = target as PlaylistRecyclerViewAdapter.ViewHolder
				// The !! throws if the item has no imgAddress; the same name is used for both the
				// local file and the download.
				val img: String = adapter.items[position].imgAddress!!

				// ---------------------------------------------------------------------------------------
				val ctx: Context = adapter.context
				// For example, an imgAddress of "a1" gives <dataDir>/files/a1.ogg.
				val localFile: File = File(ctx.applicationInfo.dataDir + "/files/" + img + ".ogg")
				val isFileExist: Boolean = localFile.exists()
				if ( ! isFileExist) {
					val onlineFile: String = "https://dl.files.example/file/shahname/ogg/" + img + ".ogg"
					simpleDownloader.download(ctx, onlineFile, "/files/", holder.downloadButton);
				} else {
					MaterialAlertDialogBuilder(ctx, R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog)
						.setTitle("حذف فایل!!")
						.setPositiveButton("حذف", DeleteFileListener(localFile, holder.downloadButton, 0))
						.setNegativeButton("انصراف", CancelClickListener(1))
						.setCancelable(false).show()
				}
			}

			else -> {
				val select_position: Int = TopActivity.selectPosition
				val listFlowers: List<Sh_Flower> = source as List<Sh_Flower>
				val activity: TopActivity = target as TopActivity
				// The flower comes from the pager's current page, not from position; position only
				// picks the text format.
				val flower: Sh_Flower = listFlowers[activity.binding.viewPager.getCurrentItem()]
				var shareText: String
				// Positions 1 to 3 share content plus more; 4 and any other position share title
				// plus more.
				shareText = when (position) {
				    1, 2, 3 ->
						flower.content + "\n" + flower.more

				    4    -> flower.title + "\n" + flower.more
				    else -> flower.title + "\n" + flower.more
				}
				shareText += " " + "\n\nDownload: https://play.google.com/store/apps/details?id=" + activity.packageName
				simple_Code.shareText(activity, "share", shareText)
			}
		}
	}
	//</editor-fold>
}
