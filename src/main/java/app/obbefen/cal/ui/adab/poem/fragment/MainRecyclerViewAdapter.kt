/*
 * Shows the poem list's top level. Each row has a title, an avatar loaded with Glide from a remote
 * URL, and a download button. The button's look depends on whether a local .gdb database named
 * after the item's text field exists. Row taps and download taps both go to PoemOpenClickListener,
 * told apart by its last argument. The companion object holds file helpers callable without an
 * adapter instance. toggleDownload either starts a download of a zipped database or asks to delete
 * the existing file. updateDownloadButton sets the button to match whether the file is present.
 */
package app.obbefen.cal.ui.adab.poem.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import app.obbefen.cal.R
import app.obbefen.cal.ui.adab.poem.db_poem.dbModelPoem
import app.obbefen.cal.ui.adab.simpleDownloader

import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder

import java.io.File
import java.util.ArrayList

import listeners3.CancelClickListener
import app.poem.adapter.PoemOpenClickListener
import app.listeners.DeleteFileListener

class MainRecyclerViewAdapter(
    val context: Context,
    val items: ArrayList<dbModelPoem>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val v: View? = LayoutInflater.from(parent.context)
            .inflate(R.layout.list_item_poem_main, parent, false)
        return ViewHolder(v!!)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val viewHolder = holder as ViewHolder
        viewHolder.titleText.text = items[position].title
        // The avatar URL is a fixed remote folder plus the item's text and .png. The catch only
        // covers exceptions thrown while the Glide request is being set up, not load failures.
        try {
            Glide.with(context)
                .load("https://dl.app.example/file/shahname/poem/avatar/" + items[position].text + ".png")
                .into(viewHolder.avatarImage)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // text!! throws if the item has no text. The catch keeps that from stopping the bind,
        // leaving the button as the recycled view last had it.
        try {
            updateDownloadButton(context, items[position].text!!, viewHolder.downloadButton)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The same listener class handles both taps and gets the adapter, position and holder. The
        // final argument is 0 here for a row tap and 1 below for the download button.
        viewHolder.rootView.setOnClickListener(
            PoemOpenClickListener(
                this,
                position,
                viewHolder,
                0
            )
        )

        viewHolder.downloadButton.setOnClickListener(
            PoemOpenClickListener(
                this,
                position,
                viewHolder,
                1
            )
        )

    }

    override fun getItemCount(): Int = items.size

    inner class ViewHolder(v: View) : RecyclerView.ViewHolder(v) {
        val rootView: View = v
        val titleText: TextView = v.findViewById(R.id.txt_title)
        val avatarImage: ImageView = v.findViewById(R.id.avatar)
        val downloadButton: MaterialButton = v.findViewById(R.id.btn_download)
    }

    companion object {
        /**
         * catId is only forwarded to simpleDownloader.downloadPoet. The server file is dbName plus
         * .zip in a fixed remote folder.
         */
        fun toggleDownload(context:Context, dbName: String, downloadButton: MaterialButton, catId:Int) {
            // The path is built from the app's data folder under its databases directory, with a
            // .gdb suffix. It must match the path checked in updateDownloadButton.
            val dbFile = File(context.applicationInfo.dataDir + "/databases/" + dbName + ".gdb")
            // Same as !dbFile.exists(): a missing file means start a download.
            if (dbFile.exists().equals(false)) {
                simpleDownloader.downloadPoet(context, "https://dl.app.example/file/shahname/poem/db/"+dbName+".zip", downloadButton, catId)
            } else {
                // When the file exists, a non-cancelable dialog warns about deleting it and offers
                // Delete and Cancel buttons, so it can only close through one of them.
                MaterialAlertDialogBuilder(
                    context,
                    R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog
                )
                    .setTitle("حذف فایل!!")
                    .setPositiveButton(
                        "حذف",
                        DeleteFileListener(
                            dbFile,
                            downloadButton,
                            1
                        )
                    )
                    .setNegativeButton(
                        "انصراف",
                        CancelClickListener(1)
                    )
                    .setCancelable(false)
                    .show()
            }
        }

        /**
         * A present file gets the done icon but the button is hidden (GONE). So only rows without
         * a local database show a visible button, and it carries the download icon.
         */
        fun updateDownloadButton(context:Context, dbName: String, downloadButton: MaterialButton) {
            val dbFile =
                File(context.applicationInfo.dataDir + "/databases/" + dbName + ".gdb")
            if (dbFile.exists()) {
                downloadButton.setIconResource(R.drawable.ic_round_download_done_24)
                downloadButton.visibility = View.GONE
            } else {
                downloadButton.setIconResource(R.drawable.ic_round_download_24)
                downloadButton.visibility = View.VISIBLE
            }
        }
    }
}
