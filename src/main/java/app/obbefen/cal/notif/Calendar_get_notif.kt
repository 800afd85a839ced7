package app.obbefen.cal.notif

import app.obbefen.cal.lib.CalendarTool

/** The texts and dates of today's calendar notification, as services/Update_Service fills them. */
class Calendar_get_notif {
    var year = 0
    var month = 0
    var day = 0
    var calendarTool: CalendarTool? = null
    var islamicDay = 0
    var islamicMonth = 0
    var islamicYear = 0
    var gregorianDay = 0
    var gregorianMonth = 0
    var gregorianYear = 0
    var todayLabel: String? = null
    var dateLabel: String? = null
    var details: String? = null
}
