/*
 * Mutable holder for one event's id, title and millisecond start-time text.
 */
package app.obbefen.cal.lib.events;

public class GoogleCalendar {
    public int eventId;
    public String title;
    public  String startTime;
}
