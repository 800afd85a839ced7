/*
 * Immutable pair of a text label and an enabled flag, fixed once by the constructor.
 */
package app.obbefen.cal.ui.home.db;

public final class ListModel {

    public final String label;
    public final boolean enabled;

    /**
     * Arguments come flag first, then label.
     */
    public ListModel(boolean enabled, String label) {
        this.label = label;
        this.enabled = enabled;
    }

}
