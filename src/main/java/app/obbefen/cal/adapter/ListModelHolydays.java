/*
 * Holds the text shown for one holiday row.
 */
package app.obbefen.cal.adapter;

public class ListModelHolydays {
    public String text;

    public ListModelHolydays(int year, int month, int day, String text, boolean isHoliday) {
        this.text = text;
    }
}
