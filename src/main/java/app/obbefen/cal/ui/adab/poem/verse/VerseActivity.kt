/*
 * Opens one poem of a poet's .gdb. It reads the poem row with getPoem, the author from the file's
 * first poet, and the verse list. It saves the poem as that file's resume point and builds
 * ViewPagerVerse on tab 4. The verse list and the page address go to the options listener. The two
 * neighbor listeners get the category and poem id and move through openPoem, which replaces this
 * activity.
 */
package app.obbefen.cal.ui.adab.poem.verse

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.obbefen.cal.R
import app.obbefen.cal.databinding.ActivityVerseBinding
import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.ui.adab.poem.db_poem.dbHelperPoem
import app.obbefen.cal.ui.adab.poem.db_poem.dbHelperPoet
import app.obbefen.cal.ui.adab.poem.db_poem.dbHelperVerse
import app.obbefen.cal.ui.adab.poem.db_poem.dbModelPoem
import app.verse.listeners.PoemNeighborClickListener
import app.verse.listeners.VerseOptionsClickListener
import com.google.android.material.tabs.TabLayoutMediator

/**
 * One poem of a downloaded poet: title and poet, the five tabs of ViewPagerVerse (songs, images,
 * comments, recitations, verses), the options sheet and the next/previous poem buttons.
 * Extras: EXTRA_ID the poem id, dbname the poet's .gdb file name.
 */
class VerseActivity : AppCompatActivity() {

    /**
     * Static and shared, like PoetActivity's; each page change rewrites it.
     */
    companion object {
        /** The tab shown last. */
        @JvmStatic
        var selectPosition = 0
    }

    lateinit var binding: ActivityVerseBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_verse)
        binding = ActivityVerseBinding(
            findViewById(R.id.coordinator_layout), findViewById(R.id.action_button),
            findViewById(R.id.first_button), findViewById(R.id.second_button), findViewById(R.id.tab_layout),
            findViewById(R.id.title_text), findViewById(R.id.body_text), findViewById(R.id.view_pager)
        )
        val poemId = intent.getIntExtra("EXTRA_ID", 0)
        // A missing extra becomes the text "null" through toString.
        val dbName = intent.getStringExtra("dbname").toString()

        // When no row has this id, getPoem returns a blank dbModelPoem, so the later reads of
        // title, catId and url get its defaults.
        val poem = getPoem(poemId, dbName)
        // Needs at least one poet row; an empty list makes the [0] index throw.
        val author = dbHelperPoet(this, dbName).getAllPoets()[0].title.toString()
        val verses = dbHelperVerse(this, dbName).getVersesByPoem(poemId)
        binding.titleText.text = poem.title
        binding.bodyText.text = author
        // the poet screen's resume button reopens this poem
        simplePrefs.putInt("history_verse_$dbName", poemId)

        // The adapter gets the poem id, the file name and the title so each tab can load its own
        // data.
        binding.viewPager.adapter = ViewPagerVerse(supportFragmentManager, lifecycle, poemId, dbName, poem.title)
        val titles = resources.getStringArray(R.array.verse_tabs)
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()
        binding.viewPager.registerOnPageChangeCallback(object : androidx.viewpager2.widget.ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                selectPosition = position
            }
        })
        // the poem's text is the tab shown first
        binding.viewPager.setCurrentItem(4, false)

        binding.actionButton.setOnClickListener(
            VerseOptionsClickListener(author, poem.title, verses, this, poemId, dbName, "https://ganjoor.net/" + poem.url)
        )
        // Both listeners get the same category, poem id and file; the last argument, 0 or 1, tells
        // them apart.
        binding.firstButton.setOnClickListener(PoemNeighborClickListener(this, dbName, poem.catId, poemId, 0))
        binding.secondButton.setOnClickListener(PoemNeighborClickListener(this, dbName, poem.catId, poemId, 1))
    }

    /** Opens another poem of the same database in place of this one. */
    fun openPoem(rowId: Int, dbName: String) {
        // The new activity is started before this one finishes, so Back skips the poems visited
        // through the neighbor buttons.
        val intent = Intent(this, VerseActivity::class.java)
        intent.putExtra("EXTRA_ID", rowId)
        intent.putExtra("dbname", dbName)
        startActivity(intent)
        finish()
    }

    /**
     * Runs a parameterized query on the id and reads only the first row; when nothing matches, the
     * defaults are left. The cursor is closed by use and the database right after.
     */
    private fun getPoem(poemId: Int, dbName: String): dbModelPoem {
        val poem = dbModelPoem()
        val db = dbHelperPoem(this, dbName).readableDatabase
        db.rawQuery(
            "SELECT * FROM " + dbHelperPoem.TABLE_NAME + " WHERE " + dbHelperPoem.COLUMN_ID + " == ?",
            arrayOf(poemId.toString())
        ).use { cursor ->
            if (cursor.moveToFirst()) {
                poem.rowId = cursor.getInt(cursor.getColumnIndexOrThrow(dbHelperPoem.COLUMN_ID))
                poem.catId = cursor.getInt(cursor.getColumnIndexOrThrow(dbHelperPoem.COLUMN_CAT_ID))
                poem.title = cursor.getString(cursor.getColumnIndexOrThrow(dbHelperPoem.COLUMN_TITLE))
                poem.url = cursor.getString(cursor.getColumnIndexOrThrow(dbHelperPoem.COLUMN_URL))
            }
        }
        db.close()
        return poem
    }
}
