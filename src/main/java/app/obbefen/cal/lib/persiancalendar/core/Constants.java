package app.obbefen.cal.lib.persiancalendar.core;

/** Digit sets for writing numbers; currentDigits is the one in use. */
public class Constants {
    public static final char[] latinDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9'};
    public static char[] currentDigits = {'\u06f0', '\u06f1', '\u06f2', '\u06f3', '\u06f4', '\u06f5', '\u06f6', '\u06f7', '\u06f8', '\u06f9'};
}
