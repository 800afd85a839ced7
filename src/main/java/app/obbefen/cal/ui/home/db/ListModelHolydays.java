/*
 * Mutable holder for one public name string, null until assigned.
 */
package app.obbefen.cal.ui.home.db;

public final class ListModelHolydays {

    public String name;

}
