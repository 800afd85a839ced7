package app.obbefen.cal.ui.home.tools.date_distance

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import app.obbefen.cal.R
import app.obbefen.cal.databinding.ActivityDateDistanceBinding

import app.ui.web.ViewClickListener
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Date distance: one tab per calendar the two dates are picked in (Persian, Gregorian, Islamic).
 */
class DateDistanceActivity : AppCompatActivity() {

    lateinit var binding: ActivityDateDistanceBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDateDistanceBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        // The position becomes the page's TYPE, so tab order must follow DateDistanceFragment's
        // numbering: 0 Persian, 1 Gregorian, 2 Islamic.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 3
            override fun createFragment(position: Int): Fragment = DateDistanceFragment.newInstance(position)
        }
        // Indexed by tab position, so this array must keep the same order as the pages.
        val titles = intArrayOf(R.string.calendar_persian, R.string.calendar_civil, R.string.calendar_islamic)
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setText(titles[position])
        }.attach()
        // Kind 2 is the value ViewClickListener is given for this screen's calculate button.
        binding.calculateButton.setOnClickListener(ViewClickListener(this, 2))
    }

    /** Calculates the distance picked on the tab shown. */
    fun calculateShownTab() {
        // ViewPager2 tags each page's fragment "f" + its item id, which is its position here.
        val page = supportFragmentManager.findFragmentByTag("f" + binding.viewPager.currentItem)
        (page as? DateDistanceFragment)?.calculate()
    }
}
