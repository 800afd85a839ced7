package home

import android.view.View

import app.obbefen.cal.ui.home.HomeFragment

import com.google.android.material.appbar.AppBarLayout

class HomeAppBarOffsetListener(
    val fragment: HomeFragment,
) : AppBarLayout.OnOffsetChangedListener {
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        // 1 when the bar is fully expanded and 0 when fully collapsed; for example offset -150 of
        // range 300 gives 0.5. A range of 0 divides by zero.
        val percentage = 1 - Math.abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange
        val percentage2 = Math.abs(verticalOffset).toFloat() / appBarLayout.totalScrollRange

        val binding = fragment.binding!!
        binding.viewPagerCal.setAlpha(percentage)
        // The header fades at one tenth of the month pager's alpha, so it never goes above 0.1.
        binding.headerBackground.setAlpha(percentage * 0.1f)

        // Fully collapsed app bar swaps the expanded header for the collapsed views
        if (percentage2 == 1F) {
            binding.collapsedTitle.visibility = View.VISIBLE
            binding.expandedHeader.visibility = View.GONE
            binding.collapsedToolbar.visibility = View.VISIBLE
        } else {
            binding.collapsedTitle.visibility = View.GONE
            binding.expandedHeader.visibility = View.VISIBLE
            binding.collapsedToolbar.visibility = View.GONE
        }
    }

}
