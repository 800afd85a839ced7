/*
 * Does background work in one of two modes, chosen by the constructor. The FirebaseMessaging
 * constructor selects type 0, which loads an image synchronously with Glide into largeIcon. The
 * fragment constructor selects type 1, which copies the bundled mypoem.db asset into the app's
 * databases folder. Each mode ends by posting a FollowUpRunnable with code 2 or 3 to the handler,
 * so that follow-up runs on the handler's thread. Fields the chosen mode does not use stay null.
 */
package tasks

import android.content.Context
import android.os.Handler
import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import app.obbefen.cal.lib.firebase.FirebaseMessaging
import app.obbefen.cal.ui.adab.AdabFragment
import com.bumptech.glide.Glide
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.concurrent.ExecutionException

class BackgroundTaskRunnable : Runnable {

    /**
     * Set only by the constructors, 0 for messaging and 1 for the database copy, and run treats
     * any non-zero value as the copy.
     */
    val type: Int
    val context: Context
    val handler: Handler
    val url: String?
    val title: String?
    val content: String?
    val body: String?
    val fragment: AdabFragment?
    val dialog: AlertDialog?
    val items: ArrayList<*>?
    val view: CoordinatorLayout?

    constructor(context: FirebaseMessaging, url: String, handler: Handler, title: String?, content: String?, body: String?) {
        type = 0
        this.context = context
        this.url = url
        this.handler = handler
        this.title = title
        this.content = content
        this.body = body
        fragment = null
        dialog = null
        items = null
        view = null
    }

    constructor(context: Context, handler: Handler, fragment: AdabFragment, dialog: AlertDialog, items: ArrayList<*>, view: CoordinatorLayout) {
        type = 1
        this.context = context
        this.handler = handler
        this.fragment = fragment
        this.dialog = dialog
        this.items = items
        this.view = view
        url = null
        title = null
        content = null
        body = null
    }

    override fun run() {
        when (type) {
            0 -> {
                // Load the image off the main thread, then continue on the handler's thread.
                val messaging = context as FirebaseMessaging
                download(messaging, url)
                // Posted even when the download failed, in which case largeIcon keeps its previous
                // value.
                handler.post(FollowUpRunnable(messaging, title, content, url, body, 2))
            }
            else -> {
                // Copy the bundled database into the app's databases folder.
                var inputStream: InputStream? = null
                var outputStream: OutputStream? = null
                try {
                    // If this folder does not exist, FileOutputStream throws
                    // FileNotFoundException, an IOException caught below.
                    val databasesDir = context.applicationInfo.dataDir + "/databases/"
                    inputStream = context.assets.open("mypoem.db")
                    outputStream = FileOutputStream(databasesDir + "mypoem.db")
                    val buf = ByteArray(1024)
                    var len: Int
                    // read returns -1 at end of stream, which ends the loop, and the file moves
                    // across in chunks of at most 1024 bytes.
                    while (inputStream.read(buf).also { len = it } > 0) {
                        outputStream.write(buf, 0, len)
                    }
                    inputStream.close()
                    outputStream.close()
                } catch (e2: IOException) {
                    e2.printStackTrace()
                } finally {
                    // After an IOException the streams are closed here.
                    inputStream?.close()
                    outputStream?.close()
                }
                // Posted whether or not the copy succeeded.
                handler.post(FollowUpRunnable(fragment, dialog, items, context, view, 3))
            }
        }

    }

    private fun download(messaging: FirebaseMessaging, url: String?) {
        try {
            // get blocks the calling thread until Glide has loaded the bitmap, which is why run
            // does this off the handler's thread.
            messaging.largeIcon = Glide.with(messaging).asBitmap().load(url).submit()
                .get()
        } catch (e: ExecutionException) {
            e.printStackTrace()
        } catch (e: InterruptedException) {
            e.printStackTrace()
        }
    }
}
