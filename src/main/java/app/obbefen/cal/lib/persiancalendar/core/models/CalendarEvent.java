package app.obbefen.cal.lib.persiancalendar.core.models;

/** A day marked on the calendar. */
public class CalendarEvent {
    public PersianDate date;
    public boolean holiday;
}
