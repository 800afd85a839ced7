package app.obbefen.cal.ui.home.db;

public final class ListModel {

    public final String label;
    public final boolean enabled;

    public ListModel(boolean enabled, String id) {
        // The constructor's id argument is stored as label; the argument order is enabled first,
        // then id.
        this.label = id;
        this.enabled = enabled;
    }

}
