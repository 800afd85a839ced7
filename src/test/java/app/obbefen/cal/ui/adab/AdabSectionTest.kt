/*
 * Exercises the poetry section of MainActivity on a tall screen, starting with the first-run
 * install of the poem and bookmark databases and the poet tabs and list. It downloads and deletes
 * a poet's database through StubServer, feeds poet archives to DownloaderOneListener, and works
 * the story and saying sheets. It also covers bookmarks made on other screens, the fal and history
 * buttons, and TopActivity's pager. Background work is awaited with a local waitFor that idles the
 * main looper. The list, row and dialog helpers idle it first too, so posted updates have run.
 */
package app.obbefen.cal.ui.adab

import android.app.Dialog
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import app.obbefen.cal.MainActivity
import app.obbefen.cal.R
import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.ui.adab.album.DescActivity
import app.obbefen.cal.ui.adab.bookmark.DBAdapterBookmark
import app.obbefen.cal.ui.adab.db.DBAdapterPoem
import app.obbefen.cal.ui.adab.poem.fragment.MainRecyclerViewAdapter
import app.obbefen.cal.ui.adab.poem.poet.PoetActivity
import app.obbefen.cal.ui.adab.top.TopActivity
import com.google.android.material.button.MaterialButton
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.progressindicator.LinearProgressIndicator
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import stubserver.StubServer
import java.io.File
import java.io.FileOutputStream
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

/** The poetry section as a user reaches it: MainActivity's poetry item, on the first run. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1400dp")
class AdabSectionTest {
    /**
     * Application context used for database paths, system services and database adapters outside
     * any activity.
     */
    private val context: Context = RuntimeEnvironment.getApplication()

    private fun waitFor(done: () -> Boolean) {
        // Polls for up to 20,000 ms; each round idles the main looper so results posted from
        // background threads are delivered, then sleeps 10 ms. The final assert checks once more,
        // so a timeout fails the test instead of returning quietly.
        val end = System.currentTimeMillis() + 20_000
        while (!done() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        assertTrue(done())
    }

    /** MainActivity on its poetry section, once the first run's install has set the views up. */
    private fun open(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        activity.findViewById<BottomNavigationView>(R.id.bottom_navigation).selectedItemId = R.id.navigation_adab
        // The first run installs the databases in the background; the section counts as ready only
        // when the four tabs exist and the poet list on the first page holds five rows.
        waitFor { activity.findViewById<TabLayout>(R.id.tabs)?.tabCount == 4 && poets(activity)?.adapter?.itemCount == 5 }
        return activity
    }

    /**
     * The ViewPager2's first child is its internal RecyclerView, and page 0's item view holds the
     * poet list; the result is null while that page is unbound.
     */
    private fun poets(activity: MainActivity): RecyclerView? =
        (activity.findViewById<ViewPager2>(R.id.view_pager).getChildAt(0) as RecyclerView)
            .findViewHolderForAdapterPosition(0)?.itemView?.findViewById(R.id.recyclerview)

    private fun sheetList(): RecyclerView {
        shadowOf(Looper.getMainLooper()).idle()
        // Sheets open as dialogs; the latest one holds its list under R.id.recylcerViewz.
        return ShadowDialog.getLatestDialog().findViewById(R.id.recylcerViewz)
    }

    private fun row(list: RecyclerView, position: Int): View {
        shadowOf(Looper.getMainLooper()).idle()
        // The !! fails when the row at that position has not been laid out.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun click(id: Int) = ShadowDialog.getLatestDialog().findViewById<View>(id).performClick()

    @Test
    fun firstRunInstallsBothDatabasesAndShowsThePoetTabs() {
        val activity = open()
        // mypoem.db exists once open returns, but the bookmark database may still be filling,
        // hence the wait on its length.
        assertTrue(context.getDatabasePath("mypoem.db").exists())
        waitFor { context.getDatabasePath("mybookmark.db").length() > 0 }
        val tabs = activity.findViewById<TabLayout>(R.id.tabs)
        assertEquals(listOf("برای شما", "شعر نو", "بانوان شاعر", "الفبایی"), (0..3).map { tabs.getTabAt(it)!!.text })
        val poets = poets(activity)!!
        assertEquals(listOf("حافظ", "خیام", "سعدی", "نیما یوشیج", "پروین اعتصامی"),
            (0..4).map { row(poets, it).findViewById<TextView>(R.id.txt_title).text.toString() })
        // a poet's title by its link; a link the table lacks gives no title
        assertEquals("حافظ", DBAdapterPoem(context).getTitleByLink("hafez"))
        assertEquals("", DBAdapterPoem(context).getTitleByLink("ferdowsi"))
    }

    @Test
    fun downloadingAPoetUnzipsItsDatabaseAndOpensThePoetAndDeleteRemovesIt() {
        // The download goes to StubServer on port 443; the finally block stops it even when an
        // assertion fails.
        val server = StubServer.start(System.getProperty("stubserver.keystore"), 443)
        try {
            val activity = open()
            val button = row(poets(activity)!!, 0).findViewById<MaterialButton>(R.id.btn_download)
            button.performClick()
            val gdb = context.getDatabasePath("hafez.gdb")
            // the first section's permission request may come first: the poet screen is the one with a component
            var opened: Intent? = null
            waitFor {
                // generateSequence reads queued intents until one is null, and firstOrNull stops
                // at the first one with a component; the elvis keeps that first find across later
                // polls.
                opened = opened ?: generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component != null }
                opened != null
            }
            val started = opened!!
            assertEquals(PoetActivity::class.java.name, started.component!!.className)
            // The first poet row opens PoetActivity with EXTRA_ID 2.
            assertEquals(2, started.getIntExtra("EXTRA_ID", 0))
            // After unzipping, hafez.gdb holds data, the downloaded zip is gone and the row's
            // download button is hidden.
            assertTrue(gdb.length() > 0)
            assertFalse(File(gdb.parent, "hafez.zip").exists())
            assertEquals(View.GONE, button.visibility)

            // toggleDownload on a downloaded poet opens a confirmation dialog; its positive button
            // deletes the .gdb file.
            MainRecyclerViewAdapter.toggleDownload(activity, "hafez", button, 2)
            (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
            shadowOf(Looper.getMainLooper()).idle()
            assertFalse(gdb.exists())
        } finally {
            server.stop()
        }
    }

    @Test
    fun aPoetZipOfFilesInFoldersUnzipsWholeAndOneCutShortIsReportedAsFailed() {
        val activity = open()
        // The databases folder is taken as the parent of mypoem.db.
        val databases = context.getDatabasePath("mypoem.db").parentFile!!
        val zip = File(databases, "poet.zip")
        // the end of a poet download, as downloadPoet wires it
        fun downloaded() {
            val v = LayoutInflater.from(activity).inflate(R.layout.simple_downloader, null)
            val btn = v.findViewById<MaterialButton>(R.id.btn_try)
            val txt = v.findViewById<TextView>(R.id.txt_content)
            val bar = v.findViewById<LinearProgressIndicator>(R.id.progressbar)
            // The listener takes the three inflated views in its many slots, then the zip, the
            // activity, the cache folder and the databases folder, each folder path ending in a
            // slash; b() runs the step that follows a finished download.
            DownloaderOneListener(btn, txt, bar, txt, txt, txt, bar, txt, txt, btn, txt, bar, txt, txt,
                zip, activity, null, context.cacheDir.path + "/", databases.path + "/", 2, btn).b()
        }
        // Random(1) always yields the same 50,000 bytes, and random bytes barely compress, so the
        // zip stays about that size.
        val gdb = ByteArray(50_000).also { java.util.Random(1).nextBytes(it) }
        // files listed without entries for their folders, as most zip tools write them
        ZipOutputStream(FileOutputStream(zip)).use {
            // Two entries in nested folders, with no entries for poet/ or poet/db/, so extraction
            // must create the parent folders itself.
            it.putNextEntry(ZipEntry("poet/db/poet.gdb")); it.write(gdb); it.closeEntry()
            it.putNextEntry(ZipEntry("poet/readme.txt")); it.write("poet".toByteArray()); it.closeEntry()
        }
        val bytes = zip.readBytes()
        val started = { generateSequence { shadowOf(activity).nextStartedActivity }.filter { it.component != null }.toList() }
        // Drains the intents started earlier, so the later call sees only what this unzip started.
        started()
        downloaded()
        // Waits for the success toast and then for the cache copy, before both folders are read.
        waitFor { ShadowToast.getTextOfLatestToast() == simpleDownloader.downloadSuccessMessage }
        waitFor { File(context.cacheDir, "poet/readme.txt").exists() }
        for (folder in listOf(databases, context.cacheDir)) {
            // Each file must arrive byte for byte in both the databases folder and the cache
            // folder.
            assertTrue(gdb.contentEquals(File(folder, "poet/db/poet.gdb").readBytes()))
            assertEquals("poet", File(folder, "poet/readme.txt").readText())
        }
        assertFalse(zip.exists())
        // Exactly one screen, PoetActivity, is started for the whole archive.
        assertEquals(listOf(PoetActivity::class.java.name), started().map { it.component!!.className })

        // a download cut short: the poet is not opened and the zip stays for another try
        zip.writeBytes(bytes.copyOf(bytes.size / 2))
        // Counting toasts detects a new one even when its text matches an earlier toast.
        val toasts = ShadowToast.shownToastCount()
        downloaded()
        waitFor { ShadowToast.shownToastCount() > toasts }
        assertEquals(simpleDownloader.downloadFailedMessage, ShadowToast.getTextOfLatestToast())
        assertTrue(zip.exists())
        assertEquals(listOf<Intent>(), started())
    }

    @Test
    fun dastanAndPribemexListsWithTheirRelatedItemsAndActions() {
        val activity = open()
        // The story card opens a sheet of five stories; a row's author card opens a sheet of that
        // author's stories, and its more card opens an action dialog for that row.
        activity.findViewById<View>(R.id.card_dastan).performClick()
        val stories = sheetList()
        assertEquals(5, stories.adapter!!.itemCount)
        row(stories, 0).findViewById<View>(R.id.card_author).performClick()
        assertEquals(3, sheetList().adapter!!.itemCount) // Saadi's stories
        row(stories, 0).findViewById<View>(R.id.card_more).performClick()
        click(R.id.btn_copy)
        val clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        // Copy puts the title, a newline and the text on the clipboard.
        assertEquals("حکایت بازرگان\nبازرگانی را شنیدم که صد و پنجاه شتر بار داشت.", clipboard.primaryClip!!.getItemAt(0).text)
        // a story is bookmarked as a story
        row(stories, 0).findViewById<View>(R.id.card_more).performClick()
        click(R.id.btn_bookmark)
        // The story bookmark is stored with id 1 under the kind "dastan"; the saying below is
        // stored under "pribemex".
        assertTrue(DBAdapterBookmark(context).isBookmarked(1, "dastan"))

        activity.findViewById<View>(R.id.card_pribemex).performClick()
        val sayings = sheetList()
        assertEquals(5, sayings.adapter!!.itemCount)
        row(sayings, 0).findViewById<View>(R.id.card_topic).performClick()
        assertEquals(2, sheetList().adapter!!.itemCount) // the sayings titled "دانایی"
        row(sayings, 0).findViewById<View>(R.id.card_more).performClick()
        click(R.id.btn_bookmark)
        assertTrue(DBAdapterBookmark(context).isBookmarked(1, "pribemex"))
        row(sayings, 0).findViewById<View>(R.id.card_more).performClick()
        click(R.id.btn_share)
        val share = shadowOf(activity).nextStartedActivity
        // Sharing a saying wraps its intent in a chooser.
        assertEquals(Intent.ACTION_CHOOSER, share.action)
    }

    @Test
    fun aPoetAndAnAlbumBookmarkedOnTheirScreensShowInTheBookmarksOpenAndUnbookmark() {
        val server = StubServer.start(System.getProperty("stubserver.keystore"), 443)
        try {
            val activity = open()
            // Downloading the first poet starts PoetActivity, and that same intent is used below
            // to build the poet screen.
            row(poets(activity)!!, 0).findViewById<MaterialButton>(R.id.btn_download).performClick()
            var opened: Intent? = null
            waitFor {
                opened = opened ?: generateSequence { shadowOf(activity).nextStartedActivity }.firstOrNull { it.component != null }
                opened != null
            }
            val poet = Robolectric.buildActivity(PoetActivity::class.java, opened).setup().get()
            val album = Robolectric.buildActivity(DescActivity::class.java,
                Intent(context, DescActivity::class.java).putExtra("EXTRA_ID", 1)).setup().get()
            poet.findViewById<View>(R.id.btn_bookmark).performClick()
            album.findViewById<View>(R.id.btn_bookmark).performClick()
            // a poem bookmark, as the verse sheet stores it, belongs to the poet's "my list"
            DBAdapterBookmark.toggleBookmark(activity, 5, "غزل", "حافظ", "hafez.gdb", "poem_hafez.gdb")
            activity.findViewById<View>(R.id.btn_bookmark).performClick()
            val bookmarks = sheetList()
            // Only the poet and album bookmarks become rows, in that order; the poem bookmark adds
            // no row.
            assertEquals(listOf("حافظ", "آلبوم یک (صوتی)"), (0 until bookmarks.adapter!!.itemCount).map {
                row(bookmarks, it).findViewById<TextView>(R.id.item_title).text.toString() })
            listOf(PoetActivity::class.java to 2, DescActivity::class.java to 1).forEachIndexed { position, (screen, id) ->
                row(bookmarks, position).performClick()
                val started = shadowOf(activity).nextStartedActivity
                assertEquals(screen.name, started.component!!.className)
                assertEquals(id, started.getIntExtra("EXTRA_ID", 0))
            }

            // Clicking both bookmark buttons again removes those bookmarks, and the sheet is empty
            // even though the poem bookmark was never removed.
            poet.findViewById<View>(R.id.btn_bookmark).performClick()
            album.findViewById<View>(R.id.btn_bookmark).performClick()
            activity.findViewById<View>(R.id.btn_bookmark).performClick()
            assertEquals(0, sheetList().adapter!!.itemCount)
        } finally {
            server.stop()
        }
    }

    @Test
    fun falShowsARandomGhazalAndHistoryResumesTheLastPoet() {
        val activity = open()
        activity.findViewById<View>(R.id.btn_fal).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val fal = (ShadowDialog.getLatestDialog() as Dialog).findViewById<TextView>(android.R.id.message).text.toString()
        // The drawn text is passed as the assertion message, so a failure shows what was drawn.
        assertTrue(fal, fal.startsWith("غزل "))

        activity.findViewById<View>(R.id.btn_history).performClick()
        // With no history saved, the button only shows a toast.
        assertTrue(ShadowToast.getLatestToast() != null) // nothing read yet
        // The two history keys are saved as if a poem had been read: with model 2 the button opens
        // PoetActivity, passing History_Poem as EXTRA_ID.
        simplePrefs.putInt("History_Model", 2)
        simplePrefs.putInt("History_Poem", 3)
        activity.findViewById<View>(R.id.btn_history).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(PoetActivity::class.java.name, started.component!!.className)
        assertEquals(3, started.getIntExtra("EXTRA_ID", 0))
    }

    @Test
    fun theTopPagerPagesThroughItsKindAndSharesThePageShown() {
        val activity = open()
        activity.findViewById<View>(R.id.item_card_2).performClick()
        val intent = shadowOf(activity).nextStartedActivity
        // The second card starts TopActivity with model 2, and its pager holds 15 pages.
        assertEquals(2, intent.getIntExtra("model", 0))
        val top = Robolectric.buildActivity(TopActivity::class.java, intent).setup().get()
        val pager = top.binding.viewPager
        assertEquals(15, pager.adapter!!.itemCount)
        // Moving to page 4 and idling binds that page, so its view holder can be read below.
        pager.currentItem = 4
        shadowOf(Looper.getMainLooper()).idle()
        top.binding.addButton.performClick()
        // The share button wraps a SEND intent in a chooser. Its text starts with the shown page's
        // content and more text joined by a newline, and it contains the kind's name checked
        // below.
        val text = shadowOf(top).nextStartedActivity.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
            .getStringExtra(Intent.EXTRA_TEXT)!!
        val shown = (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(4)!!.itemView
        assertTrue(text.startsWith(shown.findViewById<TextView>(R.id.txt_content).text.toString() + "\n" +
            shown.findViewById<TextView>(R.id.txt_more).text))
        assertTrue(text.contains("رباعی"))
    }
}
