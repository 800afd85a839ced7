package app.obbefen.cal.lib

/** Built by the calendar screens; they use none of its members. */
class Persian_Number
