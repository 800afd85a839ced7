package app.obbefen.cal.adapter;

/**
 * One row of event.db: an event (month, day, type) or a daily item of the quran, pribemex, hekayat,
 * story, masal, robaee and ghazal tables.
 */
public class Sh_Flower {
    /**
     * Fields are public and unchecked; an unset int reads 0 and an unset String null.
     */
    public int id;
    public int fav;
    public int month;
    public int day;
    public String type;
    public String title;
    public String content;
    public String more;
}
