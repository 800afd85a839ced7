package app.obbefen.cal

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View.MeasureSpec
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.android.util.concurrent.PausedExecutorService
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlarmManager
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPausedAsyncTask
import java.io.File
import java.time.Duration

/**
 * The host's part of starting the app (README: `mvn -B -o test -Dtest=StartApp [-Dlink=URL]`): starts the
 * launcher activity of the manifest as the launcher does, runs the main looper and background tasks, follows
 * each activity the app starts, and saves a PNG of every screen as it first shows (with its dialog) in
 * target/screens/.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {

    @Test
    fun start() {
        val app = RuntimeEnvironment.getApplication()
        ShadowAlarmManager.setCanScheduleExactAlarms(true) // exact alarms allowed, as the user grants them
        val background = PausedExecutorService() // AsyncTask work runs after each screen's first shot
        ShadowPausedAsyncTask.overrideExecutor(background)
        // This is the launcher's own intent. Its component names the first screen the loop builds.
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        System.getProperty("link")?.let { intent!!.putExtra("link", it) }
        val dir = File("target/screens").apply { mkdirs() }
        var n = 0
        // The walk stops after five screens, so two screens that start each other cannot loop for
        // ever.
        while (intent != null && n < 5) {
            val name = intent.component?.className
            // A view intent such as a link names no component, and an intent may name another
            // app's class. Robolectric cannot build either, so the walk prints the intent and
            // ends.
            if (name == null || !name.startsWith(app.packageName)) {
                println("start: the app opens ${intent.action} ${intent.data}")
                break
            }
            @Suppress("UNCHECKED_CAST")
            val activity = Robolectric.buildActivity(Class.forName(name) as Class<Activity>, intent).setup().get()
            // The count starts at 1, so the files sort in the order the screens showed:
            // 1-<Activity>.png, 2-<Activity>.png.
            val png = File(dir, "${++n}-${activity.javaClass.simpleName}.png")
            shot(activity, png)
            println("start: ${activity.javaClass.simpleName} -> $png")
            intent = shadowOf(activity).nextStartedActivity
            // Thirty rounds of 100 ms give each screen up to 3 s of looper time to start the next
            // one. A finishing screen starts none.
            for (i in 0 until 30) { // the looper and background work, until the screen starts the next one
                if (intent != null || activity.isFinishing) break
                background.runAll()
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
                intent = shadowOf(activity).nextStartedActivity
            }
        }
    }

    /**
     * The dialog has its own window, which the decor view does not draw. It is laid out here
     * within the screen's size and drawn centred over the screen.
     */
    private fun shot(activity: Activity, png: File) {
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        root.draw(canvas)
        val dialog = ShadowDialog.getLatestDialog()
        if (dialog != null && dialog.isShowing) {
            val view = dialog.window!!.decorView
            // AT_MOST lets the dialog keep its natural size, but never more than the screen.
            view.measure(MeasureSpec.makeMeasureSpec(root.width, MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(root.height, MeasureSpec.AT_MOST))
            view.layout(0, 0, view.measuredWidth, view.measuredHeight)
            // A 600 px wide dialog on a 720 px screen is shifted 60 px right; the same is done
            // vertically.
            canvas.translate((root.width - view.width) / 2f, (root.height - view.height) / 2f)
            view.draw(canvas)
        }
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
