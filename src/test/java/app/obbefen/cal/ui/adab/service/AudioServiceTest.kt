/*
 * Starts each playback service directly under Robolectric and checks the ExoPlayer queue it
 * builds, its repeat mode and start position, and the notification posted with id 123. Setup
 * writes mypoem.db's main table with two tracks of subject gh and one of another subject, which
 * the album service must leave out of its queue. Teardown deletes the files directory so cached
 * audio from one test does not reach the next. notification() polls the shadow NotificationManager
 * while draining the main looper, then checks that the channel exists.
 */
package app.obbefen.cal.ui.adab.service

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import app.obbefen.cal.MainActivity
import com.google.android.exoplayer2.Player
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

/** The two playback services: what they queue, where from, and their media notification. */
@RunWith(RobolectricTestRunner::class)
class AudioServiceTest {
    private val context = RuntimeEnvironment.getApplication()
    private val files = File(context.applicationInfo.dataDir, "files")

    @Before
    fun albumTracks() {
        // two tracks of the album "gh" in mypoem.db's main table, as the asset holds them
        val db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("mypoem.db").apply { parentFile!!.mkdirs() }, null)
        db.execSQL("CREATE TABLE main (title TEXT, content TEXT, more TEXT, more2 TEXT, more3 TEXT, fav INTEGER NOT NULL DEFAULT 0, pay INTEGER NOT NULL DEFAULT 0, subject TEXT, img_adrs TEXT, id INTEGER PRIMARY KEY NOT NULL)")
        // Row 3 has subject 'other', so queuing subject gh must give exactly two items.
        db.execSQL("INSERT INTO main (id, title, content, subject, img_adrs) VALUES (1, 'T1', 'C1', 'gh', 'a1'), (2, 'T2', 'C2', 'gh', 'a2'), (3, 'X', 'X', 'other', 'a1')")
        db.version = 2
        db.close()
    }

    @After
    fun clean() {
        files.deleteRecursively()
    }

    private fun notification(): android.app.Notification {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // the services build their notification on a worker thread that posts back to the main looper
        val end = System.currentTimeMillis() + 10_000
        // Polls for up to ten seconds, draining the looper on each pass so the posted notification
        // call runs.
        while (shadowOf(manager).getNotification(123) == null && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("CHANNEL_ID", manager.getNotificationChannel("CHANNEL_ID").id)
        return shadowOf(manager).getNotification(123)
    }

    @Test
    fun albumServiceQueuesTheSubjectsTracksStreamingOrLocalAndItsNotificationOpensMainActivity() {
        // a1 is downloaded, a2 is not
        File(files, "a1.ogg").apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(4))
        val intent = Intent(context, ExoPlayer_Service::class.java).setAction("start_service")
            .putExtra("number", 1).putExtra("model", "gh").putExtra("position", 700L)
        val service = Robolectric.buildService(ExoPlayer_Service::class.java, intent).create().startCommand(0, 1).get()
        val player = service.player!!
        assertEquals(2, player.mediaItemCount)
        assertEquals(File(files, "a1.ogg").path, player.getMediaItemAt(0).localConfiguration!!.uri.toString())
        // A track with no local file is queued with an address built from its img_adrs value, a2.
        assertEquals("https://dl.media.example/file/shahname/ogg/a2.ogg", player.getMediaItemAt(1).localConfiguration!!.uri.toString())
        assertEquals(1, player.currentMediaItemIndex)
        assertEquals(700L, player.contentPosition)
        assertTrue(player.playWhenReady)
        // The album queue plays through once, while the single service below repeats its one item.
        assertEquals(Player.REPEAT_MODE_OFF, player.repeatMode)

        val shown = notification()
        assertEquals("T2", shown.extras.getCharSequence("android.title").toString())
        // savedIntent is the intent wrapped in the notification's PendingIntent.
        val tap = shadowOf(shown.contentIntent).savedIntent
        assertEquals(MainActivity::class.java.name, tap.component!!.className)
        assertEquals(Intent.ACTION_MAIN, tap.action)

        // the binder hands the running service to the player sheets
        assertEquals(service, (service.onBind(intent) as ExoPlayer_Service.LocalBinder).getService())
        // A stop_service start with id 2 must make the service stop itself.
        service.onStartCommand(Intent(context, ExoPlayer_Service::class.java).setAction("stop_service"), 0, 2)
        assertTrue(shadowOf(service).isStoppedBySelf)
    }

    @Test
    fun singleServiceLoopsTheRecitationFromItsCachedVoiceFileElseTheLink() {
        val link = "https://dl.media.example/file/shahname/ogg/r501.ogg"
        // Builds and starts a fresh service instance on each call, so each start reads the voice
        // cache anew.
        fun start() = Robolectric.buildService(ExoPlayer_Service_Single::class.java,
            Intent(context, ExoPlayer_Service_Single::class.java).setAction("start_service")
                .putExtra("title", "خوانش غزل ۱").putExtra("content", "گوینده نمونه").putExtra("link", link))
            .create().startCommand(0, 1).get()

        val streaming = start()
        assertEquals(link, streaming.player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
        assertEquals(Player.REPEAT_MODE_ONE, streaming.player!!.repeatMode)
        val shown = notification()
        assertEquals("خوانش غزل ۱", shown.extras.getCharSequence("android.title").toString())
        assertEquals("گوینده نمونه", shown.extras.getCharSequence("android.text").toString())
        assertEquals(MainActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component!!.className)
        // The first instance is destroyed before the second start so the two do not overlap.
        streaming.onDestroy()

        // The cached file is expected under files/voice with the same name as the link's last
        // segment, r501.ogg.
        File(files, "voice/r501.ogg").apply { parentFile!!.mkdirs() }.writeBytes(ByteArray(4))
        assertEquals(File(files, "voice/r501.ogg").path, start().player!!.currentMediaItem!!.localConfiguration!!.uri.toString())
    }
}
