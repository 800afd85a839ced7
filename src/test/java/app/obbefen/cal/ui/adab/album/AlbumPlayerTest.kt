/*
 * Drives an album screen under Robolectric, with a StubServer listening on port 443 for every
 * test. Setup writes a two-table mypoem.db holding album 5 and its two tracks of subject gh. It
 * then hands the album service's binder to Robolectric so that the player sheet's bind reaches an
 * instance the test controls, and launches DescActivity for id 5. Each test clicks views, replays
 * the sheet's start intent into the service through openSheet, and drains the main looper before
 * checking views, the player, simplePrefs and files. Teardown stops the server and deletes the
 * files directory, so a download made in one test is gone before the next.
 */
package app.obbefen.cal.ui.adab.album

import android.content.ComponentName
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.obbefen.cal.R
import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.ui.adab.album.fragment.MusicPlayerFragment
import app.obbefen.cal.ui.adab.service.ExoPlayer_Service
import com.google.android.material.button.MaterialButton
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import stubserver.StubServer
import java.io.File
import java.util.concurrent.TimeUnit

/** An album's screen as a user drives it: the playlist, the player sheet and its service, downloads. */
@RunWith(RobolectricTestRunner::class)
class AlbumPlayerTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The app's files directory under its data dir. Album downloads are expected to appear here,
     * and close() wipes it after each test.
     */
    private val files = File(context.applicationInfo.dataDir, "files")
    private lateinit var server: StubServer
    private lateinit var service: ServiceController<ExoPlayer_Service>
    private lateinit var activity: DescActivity

    @Before
    fun open() {
        // The keystore path comes from the stubserver.keystore system property.
        server = StubServer.start(System.getProperty("stubserver.keystore"), 443)
        // album 5 (audio table) and its two tracks (main rows of its subject), as assets/mypoem.db holds them
        val db = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("mypoem.db").apply { parentFile!!.mkdirs() }, null)
        db.execSQL("CREATE TABLE audio (title TEXT, fav INTEGER NOT NULL DEFAULT 0, pay INTEGER NOT NULL DEFAULT 0, subject TEXT, content TEXT, img_adrs TEXT, more TEXT, id INTEGER PRIMARY KEY NOT NULL)")
        db.execSQL("CREATE TABLE main (title TEXT, content TEXT, more TEXT, more2 TEXT, more3 TEXT, fav INTEGER NOT NULL DEFAULT 0, pay INTEGER NOT NULL DEFAULT 0, subject TEXT, img_adrs TEXT, id INTEGER PRIMARY KEY NOT NULL)")
        db.execSQL("INSERT INTO audio (id, title, content, more, subject, img_adrs) VALUES (5, 'Album', 'About', 'More', 'gh', 'a1')")
        // Track 1 has more set to 'text' and pay 1, while track 2 has an empty more and pay 4.
        // Their img_adrs values a1 and a2 are the names the download test later looks for, as
        // a2.ogg.
        db.execSQL("INSERT INTO main (id, title, content, more, subject, img_adrs, pay) VALUES (1, 'T1', 'C1', 'text', 'gh', 'a1', 1), (2, 'T2', 'C2', '', 'gh', 'a2', 4)")
        // Stamps user_version 2 on the file before closing, so the app's helper finds the schema
        // already at that version.
        db.version = 2
        db.close()
        // the raw background loops (z0..z2) open as one-second sounds
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        // the service the sheet binds to
        service = Robolectric.buildService(ExoPlayer_Service::class.java).create()
        // Robolectric returns this binder to any bindService call for that component, so the sheet
        // binds to the very service the test holds. A startService call is only recorded, and
        // openSheet has to replay it.
        shadowOf(context).setComponentNameAndServiceForBindService(
            ComponentName(context, ExoPlayer_Service::class.java), service.get().binder)
        // setup() runs the activity through create, start and resume. EXTRA_ID 5 selects the audio
        // row inserted above.
        activity = Robolectric.buildActivity(DescActivity::class.java,
            Intent(context, DescActivity::class.java).putExtra("EXTRA_ID", 5)).setup().get()
    }

    @After
    fun close() {
        server.stop()
        files.deleteRecursively()
    }

    /**
     * Runs every task already posted to the paused main looper. Without this, work the app posts
     * to the main thread stays queued.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Polls done every 10 ms and drains the main looper between polls, so background work that
     * posts back can land. It gives up quietly after 20 s, so a timeout only shows up as the
     * caller's next assertion failing.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            Thread.sleep(10)
            idle()
        }
    }

    /** Taps a button of the activity; the sheet it opens starts the service, which gets that start. */
    private fun openSheet(button: Int): MusicPlayerFragment {
        activity.findViewById<View>(button).performClick()
        activity.supportFragmentManager.executePendingTransactions()
        // Consumes the whole queue of recorded service starts and keeps the last one whose action
        // is start_service. last throws if the click started no such service.
        val start = generateSequence { shadowOf(context).nextStartedService }.last { it.action == "start_service" }
        // Delivering that intent with start id 1 runs the service's onStartCommand, as a real
        // start would. The idle after it lets the work that step posts finish before the sheet is
        // read.
        service.withIntent(start).startCommand(0, 1)
        idle()
        // Takes the newest sheet, so a second openSheet in the same test returns the sheet it just
        // opened.
        return activity.supportFragmentManager.fragments.filterIsInstance<MusicPlayerFragment>().last()
    }

    private fun choose(row: Int) {
        // Rows are zero-based: choose(4) in the speed dialog clicks the fifth entry, which the
        // test expects to be 1.5x, and choose(1) in the sleep dialog clicks the second, expected
        // to be 15 minutes.
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.listView.performItemClick(null, row, row.toLong())
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
    }

    @Test
    fun theAlbumStartsOrResumesItsPlaylistAndTheSheetsControlsTakeEffect() {
        assertEquals("Album", activity.findViewById<TextView>(R.id.txt_title).text.toString())
        assertEquals(2, activity.findViewById<RecyclerView>(R.id.recyclerview).adapter!!.itemCount)
        // Opening album 5 is expected to record its id under History_Home.
        assertEquals(5, simplePrefs.getInt("History_Home", 0))

        // play from the start: the service queues the album's tracks from the first
        var sheet = openSheet(R.id.btn_play)
        val player = service.get().player!!
        assertEquals(player, sheet.playerView.player)
        assertEquals(2, player.mediaItemCount)
        assertEquals(0, player.currentMediaItemIndex)
        assertEquals("T1", sheet.titleText.text.toString())

        // next track: the title follows and the track is saved for a resume
        sheet.layout.findViewById<View>(R.id.exo_next).performClick()
        assertEquals(1, player.currentMediaItemIndex)
        assertEquals("T2", sheet.titleText.text.toString())
        // The resume key is prefixed with the subject gh, so stepping to index 1 stores 1.
        assertEquals(1, simplePrefs.getInt("gh_currentTracks", 0))
        sheet.layout.findViewById<View>(R.id.exo_prev).performClick()
        assertEquals(0, player.currentMediaItemIndex)

        // speed 1.5x
        sheet.speedButton.performClick()
        choose(4)
        assertEquals(1.5f, player.playbackParameters.speed)

        // sleep timer 15 min: counts down, then pauses the player
        sheet.sleepButton.performClick()
        choose(1)
        assertEquals(View.VISIBLE, sheet.sleepTimeView.visibility)
        // Advancing the looper clock by two seconds moves the countdown from 15:00 to 14:58, so
        // the label contains " 14:5".
        shadowOf(Looper.getMainLooper()).idleFor(2, TimeUnit.SECONDS)
        assertTrue(sheet.sleepTimeView.text.contains(" 14:5"))
        // Calls onFinish directly instead of advancing fifteen minutes of clock.
        sheet.sleepTimer!!.onFinish()
        assertFalse(player.playWhenReady)
        assertEquals(View.INVISIBLE, sheet.sleepTimeView.visibility)

        // background music off, then on again; the choice is kept
        sheet.muteButton.performClick()
        assertFalse(simplePrefs.getBoolean("backplayer", true))
        assertFalse(sheet.backgroundPlay)
        sheet.muteButton.performClick()
        assertTrue(simplePrefs.getBoolean("backplayer", false))

        // leaving saves the resume point and stops the service
        player.seekTo(1, 300)
        sheet.dismiss()
        idle()
        assertEquals(1, simplePrefs.getInt("gh_currentTracks", 0))
        assertEquals(300L, simplePrefs.getPrefs().getLong("gh_contentPosition", 0))
        // Drains the started-service queue; any returns true at the first stop_service intent it
        // meets.
        assertTrue(generateSequence { shadowOf(context).nextStartedService }.any { it.action == "stop_service" })

        // resume: the service restarts at the saved track and position
        service.get().onDestroy()
        sheet = openSheet(R.id.btn_resume)
        assertEquals(1, service.get().player!!.currentMediaItemIndex)
        assertEquals(300L, service.get().position)
        assertEquals("T2", sheet.titleText.text.toString())
    }

    @Test
    fun aTrackDownloadsIntoFilesItsIconChangesAndDeleteRemovesIt() {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerview)
        // Giving the RecyclerView a 480x800 frame makes it bind view holders; without a layout,
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0); list.layout(0, 0, 480, 800)
        // Adapter position 1 is track T2, whose img_adrs a2 names the file a2.ogg.
        val button = list.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<MaterialButton>(R.id.btn_download)
        button.performClick()
        // Waits for the file and for the latest dialog to be closed. Before any dialog exists,
        // null?.isShowing == false is false, so the wait keeps going.
        waitFor { File(files, "a2.ogg").exists() && ShadowDialog.getLatestDialog()?.isShowing == false }
        // the served tone: one second of 8 kHz 16-bit WAV
        assertEquals(44L + 8000 * 2, File(files, "a2.ogg").length())
        assertEquals(R.drawable.ic_round_download_done_24, shadowOf(button.icon).createdFromResId)

        // the downloaded track plays from the file
        val sheet = openSheet(R.id.btn_play)
        // Track index 1 is queued with the local file path instead of a network address.
        assertEquals(File(files, "a2.ogg").path, service.get().player!!.getMediaItemAt(1).localConfiguration!!.uri.toString())
        sheet.dismiss()
        idle()

        // tapping again offers to delete it
        button.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idle()
        assertFalse(File(files, "a2.ogg").exists())
        assertEquals(R.drawable.ic_round_download_24, shadowOf(button.icon).createdFromResId)
    }
}
