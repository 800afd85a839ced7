package app.obbefen.cal.lib.holiday

/** Where a record of the holiday tables is observed: Iran, Afghanistan, or both. */
enum class EventType {
    Iran, Afghanistan, Both
}
