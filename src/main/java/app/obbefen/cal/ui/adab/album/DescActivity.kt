/*
 * Builds the album screen from one audio-table row found by the EXTRA_ID extra, then loads the
 * main-table rows that share its subject as the playlist. That one playlist list goes to the
 * random and fal listeners and to the RecyclerView adapter, so all three index the same rows.
 * Before the views are filled, the album is recorded as the history target. The bookmark icon is
 * read from the bookmark table before the toggle listener is attached.
 */
package app.obbefen.cal.ui.adab.album

import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.bookmark.BookmarkToggleListener
import app.obbefen.cal.R
import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.ui.adab.album.fragment.PlaylistRecyclerViewAdapter
import app.obbefen.cal.ui.adab.bookmark.DBAdapterBookmark
import app.obbefen.cal.ui.adab.db.DBAdapterAlbum
import app.obbefen.cal.ui.adab.db.DBAdapterMain
import app.obbefen.cal.ui.adab.db.Sh_Flower
import com.bumptech.glide.Glide
import com.google.android.material.button.MaterialButton
import fenvolio.DescActionClickListener
import fenvolio.RandomPlayClickListener
import kotlin.jvm.internal.Ref

/**
 * An album (a row of the audio table, id EXTRA_ID): its cover, text and playlist (the main rows of
 * its subject). The buttons resume or start the playlist, play a random track, take a fal or show
 * the description; the player sheet (MusicPlayerFragment) opens over this activity.
 */
class DescActivity : AppCompatActivity() {
    /**
     * Set at the start of onCreate; because it is lateinit, reading it before then throws.
     */
    lateinit var item: Sh_Flower

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_desc)
        val id = intent.getIntExtra("EXTRA_ID", 0)
        // When getAlbum returns null, a blank Sh_Flower is used so the rest of onCreate still
        // runs; a missing extra gives id 0.
        item = DBAdapterAlbum(this).getAlbum(id) ?: Sh_Flower()
        // the Adab home's history button reopens this album (ClickHandler 14)
        simplePrefs.setInt("History_Model", 1)
        // The id is stored as passed, even when no album row matched it.
        simplePrefs.setInt("History_Home", id)

        val database = DBAdapterMain(this)
        // The database is open only for the one query; the returned list is used after close.
        database.openDatabase()
        // toString turns a null subject into the text "null", which is then the value searched
        // for.
        val playlist = database.queryBySubject(item.subject.toString())
        database.close()

        findViewById<TextView>(R.id.txt_title).text = item.title
        findViewById<TextView>(R.id.txt_content).text = item.content
        Glide.with(this).load("https://dl.media-host.example/file/shahname/pic/" + item.imgAddress + ".png")
            .into(findViewById<ImageView>(R.id.cover))
        findViewById<MaterialButton>(R.id.btn_resume).setOnClickListener(DescActionClickListener(this, 0))
        findViewById<MaterialButton>(R.id.btn_play).setOnClickListener(DescActionClickListener(this, 1))
        findViewById<MaterialButton>(R.id.btn_more).setOnClickListener(DescActionClickListener(this, 2))
        // The same listener class is built with its arguments in the opposite order on the next
        // line: (playlist, this) here for random play, (this, playlist) there for the fal.
        findViewById<MaterialButton>(R.id.btn_random).setOnClickListener(RandomPlayClickListener(playlist, this))
        findViewById<MaterialButton>(R.id.btn_fal).setOnClickListener(RandomPlayClickListener(this, playlist))
        findViewById<RecyclerView>(R.id.recyclerview).adapter = PlaylistRecyclerViewAdapter(this, playlist)
        val btnBookmark = findViewById<MaterialButton>(R.id.btn_bookmark)
        // The icon shows the current bookmark state for this id under the kind "album".
        btnBookmark.setIconResource(if (DBAdapterBookmark(this).isBookmarked(id, "album")) R.drawable.ic_round_bookmark_24 else R.drawable.ic_round_bookmark_border_24)
        // A new BooleanRef goes to each listener; the title, content and imgAddress are each made
        // text with toString, so a null field arrives as "null".
        btnBookmark.setOnClickListener(BookmarkToggleListener(Ref.BooleanRef(), this, id, "album", btnBookmark, item.title.toString(), item.content.toString(), item.imgAddress.toString()))
    }
}
