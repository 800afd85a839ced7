package app.obbefen.cal.lib.holiday

/** The month grid's view of SimpleEvent's tables. */
object SimpleEventZ {
    val persian: List<CalendarRecordZ> get() = SimpleEvent.persianEvents
    val islamic: List<CalendarRecordZ> get() = SimpleEvent.islamicEvents
    val civil: List<CalendarRecordZ> get() = SimpleEvent.civilEvents

    /** A marked day of the month grid. */
    data class itemHoliday(val month: Int, val day: Int, val isHoliday: Boolean)
}
