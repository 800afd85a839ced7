package app.obbefen.cal.lib.event;

/**
 * Holds one event's id, title and note (dtstart), with organizer, date (dtend) and location
 * (description), with no checks on any field.
 */
public final class GoogleCalendar {
   public int eventId;
   public String title;
   public String note;
   public String organizer;
   public String date;
   public String location;
}
