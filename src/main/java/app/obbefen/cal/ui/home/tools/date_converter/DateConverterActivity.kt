package app.obbefen.cal.ui.home.tools.date_converter

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

import app.obbefen.cal.R
import app.obbefen.cal.databinding.ActivityDateConverterBinding

import app.ui.web.ViewClickListener
import com.google.android.material.tabs.TabLayoutMediator

/**
 * Date converter: one tab per calendar the date is picked in (Persian, Gregorian, Islamic).
 */
class DateConverterActivity : AppCompatActivity() {

    lateinit var binding: ActivityDateConverterBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityDateConverterBinding.inflate(layoutInflater, null, false)
        setContentView(binding.root)

        // The position becomes the page's TYPE, so tab order must follow DateConverterFragment's
        // numbering: 0 Persian, 1 Gregorian, 2 Islamic.
        binding.viewPager.adapter = object : FragmentStateAdapter(this) {
            override fun getItemCount(): Int = 3
            override fun createFragment(position: Int): Fragment = DateConverterFragment.newInstance(position)
        }
        // Indexed by tab position, so this array must keep the same order as the pages.
        val titles = intArrayOf(R.string.calendar_persian, R.string.calendar_civil, R.string.calendar_islamic)
        TabLayoutMediator(binding.tabLayout, binding.viewPager) { tab, position ->
            tab.setText(titles[position])
        }.attach()
        // Kind 1 is the value ViewClickListener is given for this screen's convert button.
        binding.convertButton.setOnClickListener(ViewClickListener(this, 1))
    }

    /** Converts the date picked on the tab shown. */
    fun convertShownTab() {
        // ViewPager2 tags each page's fragment "f" + its item id, which is its position here.
        val page = supportFragmentManager.findFragmentByTag("f" + binding.viewPager.currentItem)
        (page as? DateConverterFragment)?.convert()
    }
}
