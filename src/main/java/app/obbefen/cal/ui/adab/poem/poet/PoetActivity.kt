/*
 * Opens a downloaded poet from its mypoem.db category row. The row's text names the poet's .gdb
 * file, and the first poet of that file supplies the title, bio url and bookmark data. Three tabs
 * come from ViewPagerPoet keyed by the category id, and every page change is copied into the
 * static selectPosition. The button listeners carry either the category id (search, bookmark) or
 * the .gdb name (resume, my list, menu).
 */
package app.obbefen.cal.ui.adab.poem.poet

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import app.bookmark.BookmarkToggleListener
import app.obbefen.cal.R
import app.obbefen.cal.lib.simplePrefs
import app.obbefen.cal.ui.adab.bookmark.DBAdapterBookmark
import app.obbefen.cal.ui.adab.db.DBAdapterPoem
import app.obbefen.cal.ui.adab.poem.db_poem.dbHelperPoet
import app.poem.listeners.PoetShareClickListener
import app.sheet.PoemActionListener
import com.google.android.material.button.MaterialButton
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import kotlin.jvm.internal.Ref
import listeners.ActionClickListener

/**
 * A downloaded poet: bio, photos and the category tree in three tabs, with the poet menu, the bio
 * sheet, resume, my list and search. EXTRA_ID is the poet's category id in mypoem.db, which is also
 * the root category of the poet's .gdb.
 */
class PoetActivity : AppCompatActivity() {

    /**
     * Static, so every PoetActivity and any outside reader share one value; it is rewritten on
     * each page change.
     */
    companion object {
        /** The tab shown last. */
        @JvmStatic
        var selectPosition = 0
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_poet)
        val catId = intent.getIntExtra("EXTRA_ID", 0)
        val cat = DBAdapterPoem(this).getPoemByCatId(catId.toString())
        // The file name is the category text plus ".gdb"; for example, category text "hafez" gives
        // "hafez.gdb".
        val dbName = "${cat.text}.gdb"
        // Needs at least one poet row in the file; an empty list makes the [0] index throw.
        val poet = dbHelperPoet(this, dbName).getAllPoets()[0]
        // the home screen's history button reopens this poet
        simplePrefs.putInt("History_Model", 2)
        simplePrefs.putInt("History_Poem", catId)

        findViewById<TextView>(R.id.title_text).text = poet.title
        val viewPager = findViewById<ViewPager2>(R.id.view_pager)
        viewPager.adapter = ViewPagerPoet(supportFragmentManager, lifecycle, catId)
        // poet_tabs needs an entry for each adapter page, or titles[position] throws.
        val titles = resources.getStringArray(R.array.poet_tabs)
        TabLayoutMediator(findViewById<TabLayout>(R.id.tab_layout), viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()
        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                selectPosition = position
            }
        })

        findViewById<View>(R.id.btn_menu).setOnClickListener(PoemActionListener(this, cat, poet, dbName))
        // The trailing int picks the action inside PoetShareClickListener: 1 shows the bio from
        // the poet's url, and 2 and 3 take the .gdb name for resume and my list.
        findViewById<View>(R.id.btn_bio).setOnClickListener(PoetShareClickListener(this, poet.url.toString(), 1))
        findViewById<View>(R.id.btn_resume).setOnClickListener(PoetShareClickListener(this, dbName, 2))
        findViewById<View>(R.id.btn_list).setOnClickListener(PoetShareClickListener(this, dbName, 3))
        findViewById<View>(R.id.btn_search).setOnClickListener(ActionClickListener(catId, this, 4))
        val btnBookmark = findViewById<MaterialButton>(R.id.btn_bookmark)
        btnBookmark.setIconResource(if (DBAdapterBookmark(this).isBookmarked(catId, "poet")) R.drawable.ic_round_bookmark_24 else R.drawable.ic_round_bookmark_border_24)
        // The stored bookmark carries the poet title, the bio url and the category text (the .gdb
        // base name) under the kind "poet".
        btnBookmark.setOnClickListener(BookmarkToggleListener(Ref.BooleanRef(), this, catId, "poet", btnBookmark, poet.title.toString(), poet.url.toString(), cat.text.toString()))
    }
}
