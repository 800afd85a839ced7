/*
 * Supplies tab titles to a TabLayoutMediator, taking each tab's label from tabArray at that tab's
 * position.
 */
package home

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

class TabTitleConfigurator(
    private val tabArray: Array<String>,
    private val variant: Int
): TabLayoutMediator.TabConfigurationStrategy {

    override fun onConfigureTab(tab: TabLayout.Tab, position: Int) {
        // Every branch assigns the same array entry, so variant does not change the title.
        // position must lie within tabArray, or the lookup throws.
        when (variant) {
            0 -> {
                tab.text = tabArray[position]
            }
            1 -> {
                tab.text = tabArray[position]
            }
            2 -> {
                tab.text = tabArray[position]
            }
            3 -> {
                tab.text = tabArray[position]
            }
            4 -> {
                tab.text = tabArray[position]
            }
            5 -> {
                tab.text = tabArray[position]
            }
            else -> {
                tab.text = tabArray[position]
            }
        }
    }
}
