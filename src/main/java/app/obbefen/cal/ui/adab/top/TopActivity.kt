package app.obbefen.cal.ui.adab.top

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import app.listeners.FlowerClickListener
import app.obbefen.cal.R
import app.obbefen.cal.databinding.ActivityTopBinding
import app.obbefen.cal.ui.adab.db.DBAdapterMain
import app.obbefen.cal.ui.adab.db.Sh_Flower
import kotlin.random.Random

/**
 * The top pager: 15 random rows of the main table of one kind (extra "model", the rows' pay), a
 * page each (ViewPagerAdapterTop, Fragment_Top), with a page indicator and a share button for the
 * page shown.
 */
class TopActivity : AppCompatActivity() {
    lateinit var binding: ActivityTopBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_top)
        binding = ActivityTopBinding(findViewById(R.id.coordinator_layout), findViewById(R.id.indicator_view),
            findViewById(R.id.add_button), findViewById(R.id.view_pager))
        // With no extra, rows of pay 1 are shown.
        val model = intent.getIntExtra("model", 1)
        val dbAdapter = DBAdapterMain(this)
        dbAdapter.openDatabase()
        // This returns distinct rows of this pay in random order, at most 15. Fewer rows give
        // fewer pages, and none gives an empty pager.
        val cursor = dbAdapter.database.query(true, "main", dbAdapter.columns, "pay == ?", arrayOf("$model"),
            null, null, "RANDOM()", "15")
        val flowers: ArrayList<Sh_Flower> = DBAdapterMain.readFlowers(cursor)
        cursor.close()
        dbAdapter.close()
        // one background a page, drawn from the top colours
        val colours = resources.obtainTypedArray(R.array.top_colors)
        val randomIds = ArrayList<Int>()
        // There is one index per row, each in 0 until the colour count; with 8 colours, each page
        // gets 0..7. They are drawn before recycle(), since length() cannot be read after it.
        repeat(flowers.size) { randomIds.add(Random.nextInt(colours.length())) }
        colours.recycle()
        binding.viewPager.adapter = ViewPagerAdapterTop(supportFragmentManager, lifecycle, randomIds, flowers, model)
        binding.indicatorView.setupWithViewPager(binding.viewPager)
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // This lives in the companion, so it stays set after the activity closes, until a
                // page is next selected.
                selectPosition = position
            }
        })
        binding.addButton.setOnClickListener(FlowerClickListener(flowers, this, model))
    }

    companion object {
        /** The page shown last. */
        var selectPosition = 0
    }
}
