/*
 * Handles a poet-database download. Start, progress and error updates each go to their own set of
 * views, and a finished download is unpacked on background threads. b() checks targetFile. It then
 * starts one single-thread executor that extracts the zip into filePath and, because autoOpenPoet
 * is true, a second that extracts it into extractPath. Each task posts back to the main thread
 * through a Handler to close the dialog. Only the second task, and only when all its entries were
 * written, deletes the zip, opens PoetActivity for the poet id and hides the icon button. Every
 * entry path passes through entryFile first.
 */
package app.obbefen.cal.ui.adab

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import app.obbefen.cal.R
import app.obbefen.cal.ui.adab.poem.poet.PoetActivity

import com.google.android.material.button.MaterialButton
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.evtador.internal.DownloadRequest

import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.util.concurrent.Executors
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/**
 * The constructor takes three view groups. onStart drives btn_try, txt_content, progressbar1,
 * txt_progress1 and txt_byte1. a() drives txt_content1, progressbar, txt_progress and txt_byte.
 * c() drives btn_try1, txt_content2, progressbar2, txt_progress2 and txt_byte2. filePath and
 * extractPath are joined to entry names as plain strings, so each needs its trailing separator. id
 * goes to PoetActivity and icon is changed after a successful extraction.
 */
class DownloaderOneListener(
    private val btn_try: MaterialButton,
    private val txt_content: TextView,
    private val progressbar1: com.google.android.material.progressindicator.LinearProgressIndicator,
    private val txt_progress1: TextView,
    private val txt_byte1: TextView,
    private val txt_content1: TextView,
    private val progressbar: LinearProgressIndicator,
    private val txt_progress: TextView,
    private val txt_byte: TextView,
    private val btn_try1: MaterialButton,
    private val txt_content2: TextView,
    private val progressbar2: LinearProgressIndicator,
    private val txt_progress2: TextView,
    private val txt_byte2: TextView,
    private val targetFile: File,
    private val context: Context,
    private val dialog: androidx.appcompat.app.AlertDialog?,
    private val filePath: String,
    private val extractPath: String,
    private val id: Int,
    private val icon: MaterialButton
) : com.evtador.internal.DownloadRequest.Listener {
    /**
     * Read only in b(): when true, a present zip is also extracted into extractPath and the poet
     * is opened; when false, success is only reported.
     */
    private val autoOpenPoet = true

    /**
     * Joins base and name as text and rejects any result whose canonical path leaves the base
     * folder. With base "/d/db/" and name "a/b.gdb", the path "/d/db/a/b.gdb" starts with "/d/db/"
     * and is returned. The name "../x" resolves to "/d/x" and throws. If base lacks a trailing
     * separator, its parent is the limit, so base "/d/db" with name "x" gives "/d/dbx", which is
     * accepted under "/d". A null name is appended as the text "null".
     */
    private fun entryFile(base: String, name: String?): File {
        val f = File(base + name)
        val baseDir = if (base.isEmpty() || base.endsWith(File.separator)) File(base)
        else File(base).parentFile ?: File("")
        val basePath = baseDir.canonicalPath
        val canonicalPath = f.canonicalPath
        if (canonicalPath != basePath && !canonicalPath.startsWith(basePath + File.separator)) {
            throw FileNotFoundException("Invalid path")
        }
        return f
    }

    /**
     * Shows the percentage as "n/100" and both byte counts via simpleDownloader.formatBytes, e.g.
     * 1536 of 5000000 bytes gives "1.5 KB / 4.8 MB".
     */
    override fun a(progress: Int, downloadedBytes: Long, totalBytes: Long) {
        txt_content1.text = "In Progress"
        progressbar.progress = progress
        txt_progress.text = "$progress/100"
        txt_byte.text = simpleDownloader.formatBytes(downloadedBytes) + " / " + simpleDownloader.formatBytes(totalBytes)
    }

    /**
     * Both extraction tasks are queued before either runs, so they read targetFile at the same
     * time. The zip is removed only by the second task, after its own pass completed.
     */
    override fun b() {
        try {
            println("evtaDor onCompleted")
            if (targetFile.exists()) {
                // Function to extract the zip file
                // Create a background thread for extraction
                val executor = Executors.newSingleThreadExecutor()
                // The dialog may only be touched on the main thread, so results from the executor
                // thread are posted through this Handler.
                val handler = Handler(Looper.getMainLooper())
                executor.execute(Runnable {

                    var error: Exception? = null
                    var fis: FileInputStream? = null
                    var zis: ZipInputStream? = null
                    var ze: ZipEntry? = null
                    // Set only after the last entry is written and the stream is closed, so any
                    // exception leaves it false.
                    var completed = false
                    try {
                        fis = FileInputStream(targetFile)
                        zis = ZipInputStream(fis)
                        ze = null
                        // Assigns the next entry to ze and stops when nextEntry returns null at
                        // the end of the archive.
                        while (zis.nextEntry.also { ze = it } != null) {
                            Log.v("Decompress", "Unzipping " + ze?.name)
                            if (ze?.isDirectory == true) {
                                // Directory entries are only created. A name that escapes filePath
                                // throws here and ends the whole pass through the catch below.
                                val f = entryFile(filePath, ze?.name)
                                if (!f.isDirectory) {
                                    f.mkdirs()
                                }
                            } else {
                                // Parent folders are created first because a file entry can appear
                                // without a preceding directory entry.
                                val fout = FileOutputStream(entryFile(filePath, ze?.name).also { it.parentFile?.mkdirs() })
                                var count: Int
                                val buffer = ByteArray(8192)
                                // read returns -1 at the end of the current entry, not the whole
                                // archive, so each entry is copied in 8192-byte chunks until then.
                                while ((zis.read(buffer)
                                        .also { count = it }) != -1
                                ) {
                                    fout.write(buffer, 0, count)
                                }
                                fout.close()
                                zis.closeEntry()
                            }
                        }
                        // Closing the ZipInputStream also closes the FileInputStream it wraps.
                        zis.close()
                        completed = true
                    } catch (e: Exception) {
                        error = e
                    }
                    if (!completed) {
                        Log.e("Decompress", "unzip", error)
                    }
                    // The first pass closes the dialog whether or not it succeeded; the second
                    // pass reports the outcome.
                    handler.post {
                        if (dialog != null) {
                            if (dialog.isShowing) {
                                dialog.cancel()
                            }
                        }
                    }
                })
                // Lets the queued task run to the end, then the thread exits; no further tasks are
                // accepted.
                executor.shutdown()

            } else {
                // A missing target file after completion is reported with the connectivity
                // message.
                Toast.makeText(context, simpleDownloader.noInternetMessage, Toast.LENGTH_SHORT).show()
                if (dialog != null) {
                    if (dialog.isShowing) {
                        dialog.cancel()
                    }
                }
            }
            // Second pass into extractPath: the same extraction loop, but its posted block also
            // decides success.
            if (targetFile.exists()) {
                if (autoOpenPoet) {
                    // Create a background thread for extraction
                    val executor = Executors.newSingleThreadExecutor()
                    val handler = Handler(Looper.getMainLooper())
                    executor.execute(Runnable {

                        var error: Exception? = null
                        var fis: FileInputStream? = null
                        var zis: ZipInputStream? = null
                        var ze: ZipEntry? = null
                        var completed = false
                        try {
                            fis = FileInputStream(targetFile)
                            zis = ZipInputStream(fis)
                            ze = null
                            while (zis.nextEntry.also { ze = it } != null) {
                                Log.v(simpleDownloader.decompressTag, "Unzipping " + ze?.name)
                                if (ze?.isDirectory == true) {
                                    val f = entryFile(extractPath, ze?.name)
                                    if (!f.isDirectory) {
                                        f.mkdirs()
                                    }
                                } else {
                                    val fout = FileOutputStream(entryFile(extractPath, ze?.name).also { it.parentFile?.mkdirs() })
                                    var count: Int
                                    val buffer = ByteArray(8192)
                                    while ((zis.read(buffer)
                                            .also { count = it }) != -1
                                    ) {
                                        fout.write(buffer, 0, count)
                                    }
                                    fout.close()
                                    zis.closeEntry()
                                }
                            }
                            zis.close()
                            completed = true
                        } catch (e: Exception) {
                            error = e
                        }
                        if (!completed) {
                            Log.e(simpleDownloader.decompressTag, "unzip", error)
                        }
                        // Runs on the main thread after the extraction ends, so toasts,
                        // startActivity and icon changes are made there.
                        handler.post {
                            if (dialog != null) {
                                if (dialog.isShowing) {
                                    dialog.cancel()
                                }
                            }

                            Log.i("Decompress", "Completed.")
                            //delete zip file, only after a whole extraction
                            var downloaded = completed && targetFile.exists()

                            if (downloaded) {
                                if (targetFile.exists()) {
                                    // The zip is deleted only here, after a complete extraction
                                    // into extractPath.
                                    targetFile.delete()
                                }
                                Toast.makeText(context, simpleDownloader.downloadSuccessMessage, Toast.LENGTH_SHORT).show()
                                val intent =
                                    Intent(context, PoetActivity::class.java)
                                // PoetActivity receives the poet id under the key "EXTRA_ID".
                                intent.putExtra("EXTRA_ID", id)
                                context.startActivity(intent)
                                // The done icon is set and the button is then hidden, so a
                                // finished poet cannot be downloaded again from it.
                                icon.setIconResource(R.drawable.ic_round_download_done_24)
                                icon.visibility = View.GONE
                            } else {
                                Toast.makeText(context, simpleDownloader.downloadFailedMessage, Toast.LENGTH_SHORT).show()
                            }


                        }
                    })
                    executor.shutdown()
                    return
                } else {
                    if (dialog != null) {
                        if (dialog.isShowing) {
                            dialog.cancel()
                        }
                    }
                    Toast.makeText(context, simpleDownloader.downloadSuccessMessage, Toast.LENGTH_SHORT).show()
                    return
                }
            } else {
                if (targetFile.exists()) {
                    targetFile.delete()
                }
                Toast.makeText(context, simpleDownloader.noInternetMessage, Toast.LENGTH_SHORT).show()
                if (dialog != null) {
                    if (dialog.isShowing) {
                        dialog.cancel()
                    }
                }
                return
            }
        }catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Shows the retry button and dims the progress views to 0.1 opacity. The error text is only
     * logged as "onError", not shown.
     */
    override fun c(error: String) {
        btn_try1.visibility =View.VISIBLE
        txt_content2.text = "Error!!!"
        progressbar2.alpha =0.1f
        txt_progress2.alpha =0.1f
        txt_byte2.alpha =0.1f
        println("evtaDor onError")
    }

    override fun onPause() {
        println("evtaDor onPause")
    }

    /**
     * Hides retry and restores full opacity on its own view group. When one set of views is passed
     * for all three groups, this undoes the dimming from c().
     */
    override fun onStart() {
        btn_try.visibility =View.GONE
        txt_content.text = "Started"
        txt_progress1.alpha =1f
        txt_byte1.alpha =1f
        progressbar1.alpha =1f
    }
}
