package app.obbefen.cal.ui.azan.todo

/** The week strip's listener: a tapped day opens that day's list in the activity. */
class TodoCalEventListener(@JvmField val activity: TodoActivity) : Todo_Recycler_view_Adapter.ListenerCallBack
