/*
 * Hosts HolydayFragment in a plain AppCompatActivity with Persian year 1403, month 5, day 28 in
 * its FRG_ arguments, and checks that the Afghan holidays card is visible and lists exactly one
 * holiday for that day.
 */
package app.obbefen.cal.ui.home

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView
import app.obbefen.cal.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The older holidays page, hosted as a pager hosts it: a Persian date in FRG_ keys. */
@RunWith(RobolectricTestRunner::class)
class HolydayFragmentTest {

    @Test
    fun afghanHolidaysAreMatchedOnThePersianDay() {
        // 28 Asad (5/28): Afghanistan's independence day
        val page = HolydayFragment().apply {
            arguments = Bundle().apply { putInt("FRG_YEAR", 1403); putInt("FRG_MONTH", 5); putInt("FRG_DAY", 28) }
        }
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // commitNow attaches the fragment synchronously, so requireView works on the next line
        // without draining the looper.
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, page).commitNow()
        assertEquals(View.VISIBLE, page.requireView().findViewById<View>(R.id.card_a).visibility)
        // Exactly one row must match, so the holiday is found on the Persian day without being
        // duplicated.
        assertEquals(1, page.requireView().findViewById<RecyclerView>(R.id.recycler_view_a).adapter!!.itemCount)
    }
}
