package app.obbefen.cal.lib

/** Channel and id of the ongoing calendar notification that service/UpdateService posts and cancels. */
object SimpleNotificationCalendar {
    /**
     * Android keeps a channel's settings under its id, so a new id makes a separate channel.
     */
    const val CHANNEL_ID = "calendar_notification"
    const val CHANNEL_NAME = "Calendar"
    /**
     * Posting again with this id replaces the shown notification instead of adding another.
     */
    const val NOTIFICATION_ID = 2020
}
