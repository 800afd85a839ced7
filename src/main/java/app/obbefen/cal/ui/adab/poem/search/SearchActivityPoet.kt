package app.obbefen.cal.ui.adab.poem.search

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.obbefen.cal.R
import app.obbefen.cal.databinding.ActivitySearchPoetBinding
import com.google.android.material.tabs.TabLayoutMediator
import search.SearchEditorActionListener

/**
 * Search in one poet's poems. EXTRA_ID is the poet's category id in mypoem.db; the word typed in
 * the search field is looked up in the three tabs of ViewPagerAdapterSearchPoet.
 */
class SearchActivityPoet : AppCompatActivity() {

    lateinit var binding: ActivitySearchPoetBinding

    /** The poet's category id the search runs in. */
    var searchSource = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_poet)
        binding = ActivitySearchPoetBinding(
            findViewById(R.id.coordinator_layout), findViewById(R.id.tab_layout),
            findViewById(R.id.search_input), findViewById(R.id.view_pager)
        )
        searchSource = intent.getIntExtra("EXTRA_ID", 0)
        binding.searchInput.setOnEditorActionListener(SearchEditorActionListener(this, 0))
    }

    /** Shows the hits of word in the poet source, on the tab mode. */
    fun search(source: Int, mode: Int, word: String) {
        // the tabs of an earlier search go, so that no page shows its old hits
        val old = supportFragmentManager.fragments
        // The new adapter is set before the old fragments are removed. Its pages are built fresh
        // with the new word.
        binding.viewPager.adapter = ViewPagerAdapterSearchPoet(supportFragmentManager, lifecycle, source, word)
        // commitNow removes the old fragments at once, before the mediator attaches again. With no
        // old fragments, no transaction is made.
        if (old.isNotEmpty()) supportFragmentManager.beginTransaction().apply { old.forEach { remove(it) } }.commitNow()
        val titles = resources.getStringArray(R.array.search_poet_tabs)
        // A new mediator is needed because the pager now has a new adapter.
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.text = titles[position]
        }.attach()
        // mode picks the tab: 0 verses, 1 titles, 2 sections. false jumps straight there without
        // the swipe animation.
        binding.viewPager.setCurrentItem(mode, false)
    }
}
