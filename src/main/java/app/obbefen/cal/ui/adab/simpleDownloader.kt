/*
 * Starts downloads through the EvtaDor instance held by App and shows their progress in a
 * non-cancelable Material dialog built from R.layout.simple_downloader. download() saves a file
 * under a folder of the app data dir, and its inline listener only checks that the file exists
 * when finished. downloadPoet() saves into the databases folder and passes the result to
 * DownloaderOneListener, which unpacks it and opens the poet. Both delete earlier target and .tmp
 * files first, because completion is judged by whether the target file exists. The message
 * strings, the log tag and formatBytes are shared with DownloaderOneListener.
 */
package app.obbefen.cal.ui.adab

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import android.widget.Toast

import app.obbefen.cal.R
import app.obbefen.cal.lib.App

import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.evtador.EvtaDor
import com.evtador.internal.DownloadRequest

import dialogs.DownloadCancelClickListener
import dialogs.DownloadCancelListener
import dialogs.EventShareClickListener

import java.io.File
import java.util.Locale

object simpleDownloader {
    val downloadSuccessMessage = "دانلود با موفقیت انجام شد"
    val downloadFailedMessage = "دانلود با اشکال مواجه شد"
    val noInternetMessage = "لطفا ارتباط اینترنتی خود را بررسی نمایید!!!"
    val decompressTag = "Decompress"
    /**
     * Replaced from App on every download call before use, so it is always set by the time a
     * request is made.
     */
    lateinit var evtaDor: EvtaDor
    /**
     * Every download call overwrites this with the value evtaDor.a returns, so it only
     * reflects the most recent request.
     */
    internal var downloadId = 0

    /**
     * folder is appended to the data dir without a separator, so it should begin with "/", e.g.
     * "/files".
     */
    fun download(context: Context, link: String, folder: String,downloadButton: MaterialButton) {
        downloadButton.setIconResource(R.drawable.ic_round_download_24)
        // download config
        val dirPath = "${context.applicationInfo.dataDir}${folder}"
        // The file name is the last path segment of link, so ".../a.zip" gives "a.zip" and
        // "a.zip.tmp" in dirPath.
        val tempfile = File(dirPath+"/"+File(link).name+".tmp")
        val targetFile = File(dirPath+"/"+File(link).name)
        // Stale files are removed so that an old copy cannot make b() report success for a
        // download that failed.
        if (tempfile.exists()) {
            tempfile.delete()
        }
        if (targetFile.exists()) {
            targetFile.delete()
        }
        evtaDor = (context.applicationContext as App).evtaDor

        val v: View =
            LayoutInflater.from(context).inflate(R.layout.simple_downloader, null, true)
        val eventDialogueBuilder: MaterialAlertDialogBuilder = MaterialAlertDialogBuilder(
            context
            ,R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog // your custom style for the overlay
        )
        eventDialogueBuilder.setView(v)
        // Back presses and outside taps do not close the dialog; it closes only through the
        // cancel() calls in the listeners or the cancel button.
        eventDialogueBuilder.setCancelable(false)
        val dialog = eventDialogueBuilder.show()

        // ids
        val progressbar = v.findViewById<LinearProgressIndicator>(R.id.progressbar)
        val txt_title = v.findViewById<TextView>(R.id.txt_title)
        val txt_content =  v.findViewById<TextView>(R.id.txt_content)
        val txt_progress =  v.findViewById<TextView>(R.id.txt_progress)
        val txt_byte =  v.findViewById<TextView>(R.id.txt_byte)
        val btn_cancel = v.findViewById<MaterialButton>(R.id.btn_cancel)
        val btn_try = v.findViewById<MaterialButton>(R.id.btn_try)

        btn_try.visibility =View.GONE
        progressbar.progress = 0
        progressbar.max = 100
        val request = evtaDor.b(link, dirPath,File(link).name).a()
        txt_title.text = "Download"
        txt_content.text = "..."
        // execute this when downloader must be fired

        downloadId = evtaDor.a(
            request,
            object : DownloadRequest.Listener {

                // Shows the percentage as "n/100" and the downloaded and total byte counts in
                // readable units.
                override fun a(progress: Int, downloadedBytes: Long, totalBytes: Long) {
                    txt_content.text = "In Progress"
                    progressbar.progress = progress
                    txt_progress.text = "$progress/100"
                    txt_byte.text = formatBytes(downloadedBytes) + " / " + formatBytes(totalBytes)
                }

                // Success is judged only by whether targetFile exists. The dialog closes in both
                // cases.
                override fun b() {
                    try {
                        println("evtaDor onCompleted")
                        if (targetFile.exists()) {
                            Toast.makeText(context, downloadSuccessMessage, Toast.LENGTH_SHORT).show()
                            downloadButton.setIconResource(R.drawable.ic_round_download_done_24)
                        } else {
                            Toast.makeText(context, noInternetMessage, Toast.LENGTH_SHORT).show()
                        }
                        if (dialog != null) {
                            if (dialog.isShowing) {
                                dialog.cancel()
                            }
                        }
                    }catch (e: Exception) {
                        e.printStackTrace()
                    }
                }

                // Shows retry and dims the progress views; the dialog stays open so retry or
                // cancel can be pressed.
                override fun c(error: String) {
                    btn_try.visibility =View.VISIBLE
                    txt_content.text = "Error!!!"
                    progressbar.alpha =0.1f
                    txt_progress.alpha =0.1f
                    txt_byte.alpha =0.1f
                    println("evtaDor onError")
                }

                override fun onPause() {
                    println("evtaDor onPause")
                }

                // Hides retry and restores full opacity on the views c() dimmed.
                override fun onStart() {
                    btn_try.visibility =View.GONE
                    txt_content.text = "Started"
                    progressbar.alpha =1f
                    txt_progress.alpha =1f
                    txt_byte.alpha =1f
                }
            })
        btn_try.setOnClickListener(
            EventShareClickListener(
                context,
                btn_try,
                progressbar,
                txt_progress,
                txt_byte
            )
        )
        btn_cancel.setOnClickListener(DownloadCancelClickListener(dialog, 0))

        dialog.show()

        // Because the dialog is not cancelable, this listener fires only through the cancel()
        // calls made in code.
        dialog.setOnCancelListener(DownloadCancelListener(0))
    }

    /**
     * Downloads a poet's database zip into the app's databases folder with the same dialog as
     * download; DownloaderOneListener unzips it there, deletes it and opens the poet (id).
     */
    fun downloadPoet(context: Context, link: String, downloadButton: MaterialButton, id: Int) {
        // Ends with "/", so file names are appended without adding a separator, unlike download().
        val dirPath = "${context.applicationInfo.dataDir}/databases/"
        val tempfile = File(dirPath + File(link).name + ".tmp")
        val targetFile = File(dirPath + File(link).name)
        if (tempfile.exists()) {
            tempfile.delete()
        }
        if (targetFile.exists()) {
            targetFile.delete()
        }
        evtaDor = (context.applicationContext as App).evtaDor

        val v: View =
            LayoutInflater.from(context).inflate(R.layout.simple_downloader, null, true)
        val eventDialogueBuilder = MaterialAlertDialogBuilder(
            context, R.style.MyThemeOverlay_MaterialComponents_MaterialAlertDialog
        )
        eventDialogueBuilder.setView(v)
        eventDialogueBuilder.setCancelable(false)
        val dialog = eventDialogueBuilder.show()

        val progressbar = v.findViewById<LinearProgressIndicator>(R.id.progressbar)
        val txt_title = v.findViewById<TextView>(R.id.txt_title)
        val txt_content = v.findViewById<TextView>(R.id.txt_content)
        val txt_progress = v.findViewById<TextView>(R.id.txt_progress)
        val txt_byte = v.findViewById<TextView>(R.id.txt_byte)
        val btn_cancel = v.findViewById<MaterialButton>(R.id.btn_cancel)
        val btn_try = v.findViewById<MaterialButton>(R.id.btn_try)

        btn_try.visibility = View.GONE
        progressbar.progress = 0
        progressbar.max = 100
        val request = evtaDor.b(link, dirPath, File(link).name).a()
        txt_title.text = "Download"
        txt_content.text = "..."
        // The same dialog views are passed for all three of DownloaderOneListener's view groups,
        // so its start, progress and error updates all land in this one dialog. The cache path and
        // dirPath both carry a trailing "/" because entryFile joins them to entry names as text.
        downloadId = evtaDor.a(
            request,
            DownloaderOneListener(
                btn_try, txt_content, progressbar, txt_progress, txt_byte,
                txt_content, progressbar, txt_progress, txt_byte,
                btn_try, txt_content, progressbar, txt_progress, txt_byte,
                // the listener unzips twice at once: the first pass goes to the cache folder so it
                // cannot rewrite the .gdb the second pass (databases folder) opens the poet with
                targetFile, context, dialog, context.cacheDir.path + "/", dirPath, id, downloadButton
            )
        )
        btn_try.setOnClickListener(EventShareClickListener(context, btn_try, progressbar, txt_progress, txt_byte))
        btn_cancel.setOnClickListener(DownloadCancelClickListener(dialog, 0))
        // This dialog is already showing from builder.show(), so only the listeners are attached
        // here.
        dialog.setOnCancelListener(DownloadCancelListener(0))
    }

    /**
     * The shift exponent is the highest set bit rounded down to a multiple of 10, and that bit
     * divided by 10 indexes " KMGTPE". For 1536 the highest bit is 10, giving 1536 / 1024 = "1.5
     * KB". For 5000000 it is 22, giving 5000000 / 1048576 = "4.8 MB". Locale.ENGLISH keeps the
     * decimal point a ".". Values under 1024 print as plain bytes.
     */
    internal fun formatBytes(bytes: Long) = if (bytes < 1024) "$bytes B"
    else String.format(
        Locale.ENGLISH, "%.1f %sB", bytes.toDouble() / (1L shl (63 - java.lang.Long.numberOfLeadingZeros(bytes)) / 10 * 10),
        " KMGTPE"[(63 - java.lang.Long.numberOfLeadingZeros(bytes)) / 10]
    )

    /**
     * Returns true only when the active network has a cellular, Wi-Fi or Ethernet transport on
     * Android 10 and above. Older versions use the connected state of the active network info.
     * Without an active network it returns false.
     */
    fun isNetworkAvailable(context: Context): Boolean {
        val connectivityManager =
            context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val activeNetwork = connectivityManager.activeNetwork
            val networkCapabilities =
                connectivityManager.getNetworkCapabilities(activeNetwork) ?: return false
            return when {
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> true
                networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> true
                else -> false
            }
        } else {
            @Suppress("DEPRECATION") val networkInfo =
                connectivityManager.activeNetworkInfo ?: return false
            @Suppress("DEPRECATION")
            return networkInfo.isConnected
        }
    }
}
