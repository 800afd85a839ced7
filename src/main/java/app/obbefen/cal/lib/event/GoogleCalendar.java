package app.obbefen.cal.lib.event;

/**
 * Holds one event's id, title and note, with no checks on any field.
 */
public final class GoogleCalendar {
   public int eventId;
   public String title;
   public String note;
}
