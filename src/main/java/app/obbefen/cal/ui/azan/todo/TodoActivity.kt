package app.obbefen.cal.ui.azan.todo

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.obbefen.cal.R
import app.obbefen.cal.lib.hejri_cal.hejriCal
import app.obbefen.cal.ui.azan.adapter.database_function

/**
 * The daily worship to-do: a strip of seven days (three before today, today, three after) with
 * each day's progress, and the chosen day's list with its check boxes.
 */
class TodoActivity : AppCompatActivity(), RecyclerViewAdapterList_todo.ListenerCallBack {

    /** The chosen day, as an offset from today. */
    var selectedDay = 0
    private lateinit var weekView: RecyclerView
    private lateinit var listView: RecyclerView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_todo)
        weekView = findViewById(R.id.recyclerview_week)
        weekView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        listView = findViewById(R.id.recyclerview_todo)
        listView.layoutManager = LinearLayoutManager(this)
        showDay(0)
    }

    /** Shows the list of the day at this offset from today. */
    fun showDay(day: Int) {
        selectedDay = day
        // Both adapters are rebuilt on every day change. The strip always holds the seven entries
        // 0..6, with the chosen day passed along.
        weekView.adapter = Todo_Recycler_view_Adapter(this, arrayListOf(0, 1, 2, 3, 4, 5, 6), selectedDay, TodoCalEventListener(this))
        // getMonthIndex(selectedDay) == 8 picks the other list, and it is checked per chosen day.
        // Days on either side of that month's edge can therefore show different lists.
        listView.adapter = RecyclerViewAdapterList_todo(this, database_function.setData_Todo(this, hejriCal.getMonthIndex(selectedDay) == 8), selectedDay, this)
    }

    /** A box was checked: the week strip's progress follows. */
    override fun onItemChecked(context: Context?) {
        // Only the strip is redrawn, since the list already shows the check.
        weekView.adapter?.notifyDataSetChanged()
    }
}
