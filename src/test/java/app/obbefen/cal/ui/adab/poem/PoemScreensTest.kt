/*
 * Exercises the poet, poem and search screens and the recitation sheet under Robolectric, with a
 * StubServer on port 443 answering their requests. Setup downloads the hafez zip over HTTPS and
 * unzips its entry into the databases directory. It then adds the poet's row to mypoem.db through
 * DBAdapterPoem and marks the active network as Wi-Fi. Helpers open activities, switch ViewPager2
 * tabs and wait for each fragment's view, tap RecyclerView rows after forcing a layout, and read
 * the newest dialog or the next started activity. Most checks compare counts and text with what
 * StubServer.poet(2) and StubServer.poem(2131) hold.
 */
package app.obbefen.cal.ui.adab.poem

import android.app.Activity
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.obbefen.cal.R
import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.ui.adab.bookmark.DBAdapterBookmark
import app.obbefen.cal.ui.adab.db.DBAdapterPoem
import app.obbefen.cal.ui.adab.service.ExoPlayer_Service_Single
import app.obbefen.cal.ui.adab.poem.poet.PoetActivity
import app.obbefen.cal.ui.adab.poem.search.SearchActivityPoet
import app.obbefen.cal.ui.adab.poem.verse.Fragment_Comment
import app.obbefen.cal.ui.adab.poem.verse.Fragment_Gallery
import app.obbefen.cal.ui.adab.poem.verse.Fragment_Khanesh
import app.obbefen.cal.ui.adab.poem.verse.Fragment_Section
import app.obbefen.cal.ui.adab.poem.verse.Fragment_Song
import app.obbefen.cal.ui.adab.poem.verse.GalleryActivity
import app.obbefen.cal.ui.adab.poem.verse.MusicPlayerFragmentSingle
import app.obbefen.cal.ui.adab.poem.verse.VerseActivity
import com.android.volley.CacheDispatcher
import com.android.volley.NetworkDispatcher
import com.google.android.material.bottomsheet.BottomSheetDialog
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipInputStream

/** The poet and poem screens, run from a poet downloaded from the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PoemScreensTest {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * Nullable and reassignable because the error test stops the server and starts a new one
     * mid-test.
     */
    private var server: StubServer? = null
    /**
     * The expected poet data that the screens' output is compared against.
     */
    private val hafez = StubServer.poet(2)

    @Before
    fun setUp() {
        server = StubServer.start(System.getProperty("stubserver.keystore"), 443)
        // the poet's zip, unzipped into databases/ as the download does
        val connection = URL("https://dl.app.example/file/shahname/poem/db/hafez.zip").openConnection() as HttpURLConnection
        val dir = context.getDatabasePath("hafez.gdb").parentFile!!.apply { mkdirs() }
        // Only the zip's first entry is copied, under the entry's own name. The poet database
        // therefore has to be that entry for poem(id) to open hafez.gdb.
        ZipInputStream(connection.inputStream).use { zip -> File(dir, zip.nextEntry!!.name).outputStream().use { zip.copyTo(it) } }
        // the poet's row of mypoem.db
        DBAdapterPoem(context).writableDatabase.use {
            it.insert("poem", null, ContentValues().apply {
                // Links poet id 2 to the database name hafez (opened as hafez.gdb) and to category
                // 2.
                put("id", 1); put("title", hafez.name()); put("link", "hafez"); put("catid", 2); put("poetid", 2)
            })
        }
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // Gives the active network a Wi-Fi transport, so code that checks the connection type sees
        // Wi-Fi.
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork,
            ShadowNetworkCapabilities.newInstance().also { shadowOf(it).addTransportType(NetworkCapabilities.TRANSPORT_WIFI) })
    }

    @After
    fun tearDown() {
        server?.stop()
    }

    /**
     * Unlike the album test's helper, this one drains the looper before sleeping and once more
     * after the loop, so work posted just as done turned true still runs.
     */
    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * FragmentStateAdapter tags each page fragment "f" plus its item id, which by default equals
     * the position. The page is switched without smooth scrolling, then the helper waits until
     * that fragment has a view.
     */
    private fun tab(activity: FragmentActivity, position: Int): Fragment {
        activity.findViewById<ViewPager2>(R.id.view_pager).setCurrentItem(position, false)
        waitFor { activity.supportFragmentManager.findFragmentByTag("f$position")?.view != null }
        return activity.supportFragmentManager.findFragmentByTag("f$position")!!
    }

    /**
     * Yields -1 when the list has no adapter yet, so waits on "> 0" keep polling and count
     * assertions fail with a clear value.
     */
    private fun rows(view: View?, id: Int) = view!!.findViewById<RecyclerView>(id).adapter?.itemCount ?: -1

    private fun sheet() = ShadowDialog.getLatestDialog() as BottomSheetDialog

    /**
     * Pops one recorded startActivity intent per call and returns null once none are left. Tests
     * call it once per expected launch so that stale intents never pile up.
     */
    private fun started(): Intent? = shadowOf(context).nextStartedActivity

    private fun clickRow(recycler: RecyclerView, position: Int) {
        // Forces a 1000x2000 layout so the row's view holder exists before it is clicked.
        recycler.measure(0, 0); recycler.layout(0, 0, 1000, 2000)
        recycler.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun poet() = Robolectric.buildActivity(PoetActivity::class.java,
        Intent(context, PoetActivity::class.java).putExtra("EXTRA_ID", 2)).setup().get()

    private fun poem(id: Int) = Robolectric.buildActivity(VerseActivity::class.java,
        Intent(context, VerseActivity::class.java).putExtra("EXTRA_ID", id).putExtra("dbname", "hafez.gdb")).setup().get()

    @Test
    fun poetScreenShowsBioPhotosAndTheCategoryTreeDownToAPoem() {
        val activity = poet()
        val bio = tab(activity, 0).requireView()
        assertEquals(hafez.description(), bio.findViewById<TextView>(R.id.bio).text.toString())
        // The expected string here is the same place text that the map intent's query carries
        // later on.
        assertTrue(bio.findViewById<TextView>(R.id.text).text.contains("شیراز"))

        val gallery = tab(activity, 1)
        // The photo list fills from the network, so the count is read only after rows appear.
        waitFor { rows(gallery.view, R.id.recylcerView) > 0 }
        assertEquals(hafez.photos().size, rows(gallery.view, R.id.recylcerView))

        val tree = tab(activity, 2).requireView().findViewById<RecyclerView>(R.id.recyclerview)
        assertEquals(hafez.cats().size, tree.adapter!!.itemCount)
        // Tapping a category row opens a bottom sheet listing that category's poems.
        clickRow(tree, 1) // غزلیات
        val poems = sheet().findViewById<RecyclerView>(R.id.recylcerViewz)!!
        assertEquals(hafez.poems().size, poems.adapter!!.itemCount)
        clickRow(poems, 0)
        val intent = started()!!
        assertEquals(VerseActivity::class.java.name, intent.component!!.className)
        // Tapping the first poem row opens poem 2131 of hafez.gdb.
        assertEquals(2131, intent.getIntExtra("EXTRA_ID", 0))
        assertEquals("hafez.gdb", intent.getStringExtra("dbname"))
    }

    /**
     * Opens the options sheet from btn_menu, clicks one of its buttons, and returns the sheet.
     */
    private fun menu(activity: Activity, button: Int): BottomSheetDialog {
        activity.findViewById<View>(R.id.btn_menu).performClick()
        val menu = sheet()
        menu.findViewById<View>(button)!!.performClick()
        return menu
    }

    @Test
    fun poetMenuSharesMapsRandomPoemsWebsiteResumeAndMyList() {
        val activity = poet()
        menu(activity, R.id.btn_share)
        // The share goes out as a chooser, whose EXTRA_INTENT wraps the actual send intent
        // carrying the text.
        assertTrue(started()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!.contains(hafez.name()))
        menu(activity, R.id.btn_birth)
        // A geo URI with the birthplace's coordinates and the place text as its query.
        assertEquals("geo:29.6257,52.5583?q=شیراز", started()!!.data.toString())
        menu(activity, R.id.btn_website)
        assertEquals("https://ganjoor.net/hafez", started()!!.data.toString())
        menu(activity, R.id.btn_random)
        // The random option opens a poem sheet whose list holds every poem of the poet.
        assertEquals(hafez.poems().size, sheet().findViewById<RecyclerView>(R.id.recylcerViewz)!!.adapter!!.itemCount)

        activity.findViewById<View>(R.id.btn_resume).performClick()
        // With no history_verse_hafez.gdb key set, resume shows this toast instead of starting an
        // activity.
        assertEquals("تاریخچه خالی است", ShadowToast.getTextOfLatestToast())
        // The resume key is built from the database name; with 2132 stored, resume opens that
        // poem.
        simplePrefs.putInt("history_verse_hafez.gdb", 2132)
        activity.findViewById<View>(R.id.btn_resume).performClick()
        assertEquals(2132, started()!!.getIntExtra("EXTRA_ID", 0))

        // Nothing is bookmarked yet, so this toggle adds poem 2131, and the list sheet then shows
        // one row.
        DBAdapterBookmark.toggleBookmark(activity, 2131, "غزل شمارهٔ ۱", hafez.name(), "hafez.gdb", "poem_hafez.gdb")
        activity.findViewById<View>(R.id.btn_list).performClick()
        assertEquals(1, sheet().findViewById<RecyclerView>(R.id.recylcerViewz)!!.adapter!!.itemCount)
    }

    @Test
    fun poemScreenShowsVersesAndTheServersSongsImagesCommentsAndRecitations() {
        val activity = poem(2131)
        val poem = StubServer.poem(2131)
        assertEquals(poem.title(), activity.findViewById<TextView>(R.id.title_text).text.toString())
        // Tab 4 holds the verses, which come from the local database, so no wait is needed.
        assertEquals(poem.verses().size, rows(tab(activity, 4).view, R.id.recyclerview))
        // Opening a poem stores its id as the resume point for its database.
        assertEquals(2131, simplePrefs.getInt("history_verse_hafez.gdb", -1))
        // Expected row counts for tabs 0 to 3 in order: songs, images, comments, recitations.
        val expected = listOf(StubServer.SONGS[2131]!!.size, poem.images().size, poem.comments().size, poem.recitations().size)
        for (position in 0..3) {
            val fragment = tab(activity, position)
            waitFor { rows(fragment.view, R.id.recylcerView) > 0 }
            assertEquals(expected[position], rows(fragment.view, R.id.recylcerView))
        }
        // a recitation downloads into files/voice, and a second tap deletes it
        val recitation = tab(activity, 3).requireView().findViewById<RecyclerView>(R.id.recylcerView)
            .findViewHolderForAdapterPosition(0)!!.itemView.findViewById<View>(R.id.btn_download)
        // A recitation is saved as files/voice/ followed by its audio name and .ogg.
        val voice = File(activity.applicationInfo.dataDir, "files/voice/" + poem.recitations()[0].audio() + ".ogg")
        recitation.performClick()
        waitFor { voice.exists() }
        // The second tap on a saved recitation asks before deleting, and the positive button
        // confirms.
        recitation.performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertFalse(voice.exists())
        // the image opens in the gallery viewer
        clickRow(tab(activity, 1).requireView().findViewById(R.id.recylcerView), 0)
        // Robolectric only records the launch, so the viewer is built from the recorded intent to
        // check what it shows.
        val viewer = Robolectric.buildActivity(GalleryActivity::class.java, started()).setup().get()
        assertEquals(poem.images()[0].altText(), viewer.binding.statusText.text.toString())
        waitFor { viewer.binding.imageView.hasImage() }
        assertTrue(viewer.binding.imageView.hasImage())
    }

    @Test
    fun recitationSheetKeepsTheCheckedSpeedWhenSavedUntouched() {
        // the sheet's background loop (raw z2) opens as a one-second sound
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(1000, 0) }
        val service = Robolectric.buildService(ExoPlayer_Service_Single::class.java).create()
        shadowOf(context).setComponentNameAndServiceForBindService(
            ComponentName(context, ExoPlayer_Service_Single::class.java), service.get().binder)
        val activity = poem(2131)
        val recitations = tab(activity, 3).requireView()
        waitFor { rows(recitations, R.id.recylcerView) > 0 }
        clickRow(recitations.findViewById(R.id.recylcerView), 0)
        activity.supportFragmentManager.executePendingTransactions()
        // the sheet starts the service with the recitation, then binds to it
        service.withIntent(generateSequence { shadowOf(context).nextStartedService }.last()).startCommand(0, 1)
        shadowOf(Looper.getMainLooper()).idle()
        val player = activity.supportFragmentManager.fragments.filterIsInstance<MusicPlayerFragmentSingle>().single()
        // Opens the speed dialog, clicks a row when one is given, and confirms. Passing null
        // confirms with the dialog's preselected row untouched.
        fun speed(row: Int?) {
            player.speedButton.performClick()
            val dialog = ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog
            row?.let { dialog.listView.performItemClick(null, it, it.toLong()) }
            dialog.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
        }
        speed(4)
        // Reopening the dialog and confirming without a click must keep 1.5x, not reset the speed.
        speed(null)
        assertEquals(1.5f, player.playerView.player!!.playbackParameters.speed)
    }

    @Test
    fun aTabShowsTheErrorViewWhenTheServerFailsAndRetryLoadsIt() {
        // With the server stopped before the poem opens, the comments request fails and the tab
        // shows its error view.
        server!!.stop()
        val activity = poem(2131)
        val comments = tab(activity, 2).requireView()
        waitFor { comments.findViewById<View>(R.id.view_error).visibility == View.VISIBLE }
        assertEquals(View.VISIBLE, comments.findViewById<View>(R.id.view_error).visibility)
        // A new server is started before retry, so the second request succeeds and the error view
        // is hidden.
        server = StubServer.start(System.getProperty("stubserver.keystore"), 443)
        comments.findViewById<View>(R.id.btn_error).performClick()
        waitFor { rows(comments, R.id.recylcerView) > 0 }
        assertEquals(StubServer.poem(2131).comments().size, rows(comments, R.id.recylcerView))
        assertEquals(View.GONE, comments.findViewById<View>(R.id.view_error).visibility)
    }

    /**
     * Counts live Volley dispatcher threads, which are Thread subclasses, among all threads in the
     * JVM.
     */
    private fun requestThreads() = Thread.getAllStackTraces().keys.count { it is NetworkDispatcher || it is CacheDispatcher }

    @Test
    fun closingThePoetAndPoemScreensStopsTheirRequestThreads() {
        // Dispatcher threads left by earlier tests are counted as the baseline, so only threads
        // these screens start matter.
        val before = requestThreads()
        val poet = Robolectric.buildActivity(PoetActivity::class.java,
            Intent(context, PoetActivity::class.java).putExtra("EXTRA_ID", 2)).setup()
        val gallery = tab(poet.get(), 1)
        waitFor { rows(gallery.view, R.id.recylcerView) > 0 }
        poet.pause().stop().destroy()
        val verse = Robolectric.buildActivity(VerseActivity::class.java,
            Intent(context, VerseActivity::class.java).putExtra("EXTRA_ID", 2131).putExtra("dbname", "hafez.gdb")).setup()
        for (position in 0..3) {
            val fragment = tab(verse.get(), position)
            waitFor { rows(fragment.view, R.id.recylcerView) > 0 }
        }
        // The metre sheet issues its own request, so its text is awaited before the poem screen is
        // destroyed.
        option(verse.get(), R.id.btn_vazn)
        val metre = ShadowDialog.getLatestDialog() as BottomSheetDialog
        waitFor { metre.findViewById<TextView>(R.id.textview)!!.text.contains(StubServer.poem(2131).rhythm()) }
        verse.pause().stop().destroy()
        // Waits until the dispatcher count falls back to the baseline after both activities are
        // destroyed.
        waitFor { requestThreads() == before }
        assertEquals(before, requestThreads())
    }

    @Test
    fun listsLeftWhileLoadingLoadWhenTheUserComesBack() {
        val poem = StubServer.poem(2131)
        val controller = Robolectric.buildActivity(VerseActivity::class.java,
            Intent(context, VerseActivity::class.java).putExtra("EXTRA_ID", 2131).putExtra("dbname", "hafez.gdb")).setup()
        val manager = controller.get().supportFragmentManager
        fun args(id: Int) = Bundle().apply { putInt("EXTRA_ID", id) }
        // Each list fragment is paired with its expected row count. The poet gallery takes poet id
        // 2, while the poem's tabs take poem id 2131.
        val lists = listOf(
            app.obbefen.cal.ui.adab.poem.poet.Fragment_Gallery().apply { arguments = args(2) } to hafez.photos().size,
            Fragment_Gallery().apply { arguments = args(2131) } to poem.images().size,
            Fragment_Comment().apply { arguments = args(2131) } to poem.comments().size,
            Fragment_Khanesh().apply { arguments = args(2131) } to poem.recitations().size,
            Fragment_Song().apply { arguments = args(2131) } to StubServer.SONGS[2131]!!.size)
        // commitNow attaches each fragment to the activity's content view at once, so its request
        // goes out before the activity stops.
        lists.forEach { manager.beginTransaction().add(android.R.id.content, it.first).commitNow() }
        val section = Fragment_Section().apply { arguments = args(2131) }
        section.showNow(manager, "section")
        // the user leaves before the answers come, and comes back
        controller.pause().stop()
        controller.restart().resume()
        // Every list must reach its expected count and the section sheet must show the metre after
        // the user returns.
        waitFor { lists.all { rows(it.first.view, R.id.recylcerView) == it.second } && section.textView!!.text.contains(poem.rhythm()) }
        lists.forEach { assertEquals(it.second, rows(it.first.view, R.id.recylcerView)) }
        assertTrue(section.textView!!.text.contains(poem.rhythm()))
    }

    @Test
    fun nextAndPreviousPoemStayInTheCategory() {
        // From 2131 the first button opens 2132, and from 2132 the second button opens 2131. From
        // 2131 the second button starts nothing, since 2131 is the first poem of the category.
        poem(2131).findViewById<View>(R.id.first_button).performClick()
        assertEquals(2132, started()!!.getIntExtra("EXTRA_ID", 0))
        poem(2132).findViewById<View>(R.id.second_button).performClick()
        assertEquals(2131, started()!!.getIntExtra("EXTRA_ID", 0))
        poem(2131).findViewById<View>(R.id.second_button).performClick()
        assertNull(started())
    }

    /**
     * Opens the poem's options sheet from action_button, clicks one of its buttons, and drains the
     * looper.
     */
    private fun option(activity: Activity, button: Int) {
        activity.findViewById<View>(R.id.action_button).performClick()
        sheet().findViewById<View>(button)!!.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun optionsSheetShowsTheMetreSharesCopiesBookmarksAndOpensTheWebsite() {
        val activity = poem(2131)
        val poem = StubServer.poem(2131)
        option(activity, R.id.btn_vazn)
        val metre = (ShadowDialog.getLatestDialog() as BottomSheetDialog)
        waitFor { metre.findViewById<TextView>(R.id.textview)!!.text.contains(poem.rhythm()) }
        assertTrue(metre.findViewById<TextView>(R.id.textview)!!.text.contains(poem.rhythm()))

        option(activity, R.id.btn_share)
        val shared = started()!!.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text must contain the second verse, and the copied clip the first.
        assertTrue(shared.contains(poem.verses()[1].text()))
        option(activity, R.id.btn_copy)
        val clip = (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertTrue(clip.getItemAt(0).text.contains(poem.verses()[0].text()))

        // The same button adds the bookmark on the first click and removes it on the second.
        option(activity, R.id.btn_bookmark)
        assertTrue(DBAdapterBookmark(context).isBookmarked(2131, "poem_hafez.gdb"))
        option(activity, R.id.btn_bookmark)
        assertFalse(DBAdapterBookmark(context).isBookmarked(2131, "poem_hafez.gdb"))

        option(activity, R.id.btn_website)
        // The website option opens the site address built from the poem's url() path.
        assertEquals("https://ganjoor.net/" + poem.url(), started()!!.data.toString())
    }

    @Test
    fun searchFindsAPoemByAWordOfAVerse() {
        val activity = Robolectric.buildActivity(SearchActivityPoet::class.java,
            Intent(context, SearchActivityPoet::class.java).putExtra("EXTRA_ID", 2)).setup().get()
        activity.binding.searchInput.setText("مشکل")
        // Triggers the search the same way the keyboard's search key does.
        activity.binding.searchInput.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val hits = tab(activity, 0).requireView().findViewById<RecyclerView>(R.id.recyclerview)
        // The query word matches exactly one verse, and its row opens poem 2131.
        assertEquals(1, hits.adapter!!.itemCount)
        clickRow(hits, 0)
        assertEquals(2131, started()!!.getIntExtra("EXTRA_ID", 0))
    }
}
