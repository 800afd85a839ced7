package app.obbefen.cal.lib.hejri_cal;

/** The Java callers' name for the user's Hijri day shift that hejriCal holds. */
public class Hejri_Cal {
    public int getDayOffset() {
        return hejriCal.INSTANCE.getOffset();
    }
}
