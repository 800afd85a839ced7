package app.obbefen.cal.lib.holiday

/**
 * One entry of the holiday tables (raw/event.json): a day of its own calendar (Persian, Islamic
 * or Gregorian month and day), its title, region and whether it is a day off. text is the line the
 * widgets show; the days off are the important ones.
 */
data class CalendarRecord(
    val title: String,
    val month: Int,
    val day: Int,
    val type: EventType,
    val isHoliday: Boolean,
    val important: Boolean = isHoliday,
    val text: String = title,
)

/** The month grid's name for the same record. */
typealias CalendarRecordZ = CalendarRecord
