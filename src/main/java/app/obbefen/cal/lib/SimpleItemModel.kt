package app.obbefen.cal.lib

/** List-row models. */
class SimpleItemModel {
    /**
     * One countdown row (ui/home/countdown): a civil date, and for device-calendar events the
     * event id that a click opens (clickActivity). The id is kept as the Long the provider URI takes.
     */
    class itemCountDown(
        val title: String,
        eventId: Int,
        val year: Int,
        val month: Int,
        val clickActivity: Boolean,
        val day: Int,
    ) {
        /**
         * The constructor's Int is not kept; only this Long form can be read.
         */
        val eventId: Long = eventId.toLong()
    }
}
