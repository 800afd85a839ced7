/*
 * Plays a test azan sound through Ui_Design, and treats any kind other than 0 as 1.
 */
package click;

import android.view.View;

import app.obbefen.cal.fragment.Fragment_azan;
import app.obbefen.cal.lib.Ui_Design;

/** The notification sheet's last two test buttons of Fragment_azan: 0 sound 10, 1 sound 9. */
public class SheetClickListener implements View.OnClickListener {
    public final Fragment_azan fragment;
    /**
     * Compared only with 0.
     */
    public final int kind;

    public SheetClickListener(Fragment_azan fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        new Ui_Design().showAzanTestNotification(kind == 0 ? 10 : 9, fragment.requireContext());
    }
}
