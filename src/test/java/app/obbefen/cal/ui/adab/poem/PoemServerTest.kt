/*
 * Calls the poem screens' network requests directly, without any activity. It sends a Volley
 * CommentRequest for a poem's comments, makes a Glide bitmap load of a poet avatar, and downloads
 * a poet zip over HttpURLConnection, which it unzips and reads through the app's db helpers. Each
 * test starts a StubServer on port 443 and stops it afterwards. Results come back through
 * callbacks, and the shared waitFor from app.obbefen.cal polls until one of them has set a value.
 */
package app.obbefen.cal.ui.adab.poem

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import app.obbefen.cal.ui.adab.poem.db_poem.dbHelperPoem
import app.obbefen.cal.ui.adab.poem.db_poem.dbHelperPoet
import app.obbefen.cal.ui.adab.poem.db_poem.dbHelperVerse
import app.obbefen.cal.ui.adab.poem.verse.CommentRequest
import app.obbefen.cal.waitFor
import com.android.volley.VolleyError
import com.android.volley.toolbox.Volley
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import org.json.JSONArray
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import stubserver.StubServer
import java.io.File
import java.net.HttpURLConnection
import java.net.URL
import java.util.zip.ZipInputStream

/** The poem screens' network jobs, at the URLs the app uses, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class PoemServerTest {
    private val context = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer

    @Before
    fun start() {
        server = StubServer.start(System.getProperty("stubserver.keystore"), 443)
    }

    @After
    fun stop() = server.stop()

    /**
     * Returns the body on success or the VolleyError on failure. If waitFor times out, both sides
     * of the pair are null.
     */
    private fun comments(poemId: Int): Pair<String?, VolleyError?> {
        var body: String? = null
        var error: VolleyError? = null
        // the request Fragment_Comment sends
        Volley.newRequestQueue(context).add(CommentRequest("https://api.ganjoor.net/api/ganjoor/poem/$poemId/comments",
            { body = it }, { error = it }))
        waitFor { body != null || error != null }
        return body to error
    }

    @Test
    fun commentsOfAPoemComeBackAndAnUnknownPoemGivesTheErrorPath() {
        val array = JSONArray(comments(2131).first)
        // the keys CommentResponseListener reads
        val authors = (0 until array.length()).map { array.getJSONObject(it).getString("authorName") }
        assertEquals(StubServer.poem(2131).comments().map { it.authorName() }, authors)
        // The first comment's id is expected to be 101.
        assertEquals(101, array.getJSONObject(0).getInt("id"))
        // An unknown poem id makes the server answer 404, which reaches the error listener with
        // its networkResponse set.
        assertEquals(404, comments(99999).second!!.networkResponse.statusCode)
    }

    /**
     * Returns the decoded Bitmap, or the string "failed" when Glide reports a load failure.
     */
    private fun avatar(name: String): Any? {
        var result: Any? = null
        // MainRecyclerViewAdapter's avatar
        Glide.with(context).asBitmap().load("https://dl.app.example/file/shahname/poem/avatar/$name.png")
            .into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) { result = resource }
                override fun onLoadFailed(errorDrawable: Drawable?) { result = "failed" }
                // Nothing to release, because the target only records the result.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        waitFor { result != null }
        return result
    }

    @Test
    fun glideLoadsAPoetAvatarAndFailsOnAMissingOne() {
        val bitmap = avatar("hafez") as Bitmap
        // The avatar is expected to be a single colour, so any pixel, here (5, 5), must equal the
        // colour the server assigns that path.
        assertEquals(StubServer.colourOf("/file/shahname/poem/avatar/hafez.png").rgb, bitmap.getPixel(5, 5))
        assertEquals("failed", avatar("nobody"))
    }

    @Test
    fun poetZipDownloadsAndTheAppReadsItsDatabase() {
        // the download MainRecyclerViewAdapter starts, unzipped into databases/ as DownloaderOneListener does
        val connection = URL("https://dl.app.example/file/shahname/poem/db/hafez.zip").openConnection() as HttpURLConnection
        val dir = context.getDatabasePath("hafez.gdb").parentFile!!.apply { mkdirs() }
        // As in the screens test, only the first entry is copied, under its own name.
        ZipInputStream(connection.inputStream).use { zip ->
            val entry = zip.nextEntry!!
            File(dir, entry.name).outputStream().use { zip.copyTo(it) }
        }
        val hafez = StubServer.poet(2)
        assertEquals(listOf(hafez.name()), dbHelperPoet(context, "hafez.gdb").getAllPoets().map { it.title })
        // Category 24 of hafez.gdb is expected to hold the poet's poems in the server's order.
        assertEquals(hafez.poems().map { it.title() }, dbHelperPoem(context, "hafez.gdb").getPoemsByCat(24).map { it.title })
        assertEquals(StubServer.poem(2131).verses().map { it.text() },
            dbHelperVerse(context, "hafez.gdb").getVersesByPoem(2131).map { it.title })

        val missing = URL("https://dl.app.example/file/shahname/poem/db/nobody.zip").openConnection() as HttpURLConnection
        // Reading responseCode sends the request; a missing zip returns 404.
        assertEquals(404, missing.responseCode)
    }
}
