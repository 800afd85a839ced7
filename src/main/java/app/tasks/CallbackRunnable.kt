package app.tasks

import android.content.Context
import android.os.Handler
import android.util.Log
import app.handlers.PostedRunnable
import app.obbefen.cal.ui.adab.bookmark.DBAdapterBookmark
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream

/**
 * Runs one of the app's deferred actions chosen by kind: 22 installs the bookmark database. target and argument must have the runtime types
 * that branch casts to, or run throws a ClassCastException. Other kinds do nothing.
 */
class CallbackRunnable(val kind: Int, val target: Any, val argument: Any) : Runnable {

    override fun run() {
        if (kind == 22){

            val context = target as Context
            val handler = argument as Handler


            // The stream variables are declared before the try, so the finally closes what an
            // IOException thrown after opening left open.
            var `is`: InputStream? = null
            var os: OutputStream? = null
            try {
                Log.i("installDB", "install...")

                // Path to the app's databases folder
                val databasesDir = context.applicationInfo.dataDir + "/databases/"

                // Open the bundled database asset as the input stream
                `is` = context.assets.open(DBAdapterBookmark.DATABASE_NAME)

                // Open the target database file as the output stream
                os = FileOutputStream(databasesDir + DBAdapterBookmark.DATABASE_NAME)

                // transfer bytes from the input-stream to the output-stream
                val buffer = ByteArray(1024)
                var length = 0
                while (`is`.read(buffer).also { length = it } > 0) {
                    os.write(buffer, 0, length)
                }

                // Close the streams
                `is`!!.close()
                os.close()
                // Posted only when the whole database was copied; a failed copy is only printed.
                handler.post(PostedRunnable(1))
            } catch (e: IOException) {
                e.printStackTrace()
            } finally {
                `is`?.close()
                os?.close()
            }

        }


    }

}
