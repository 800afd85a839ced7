/*
 * Shares a date text, fixed when the listener is built, each time the button is clicked.
 */
package actions;

import android.view.View;

import app.obbefen.cal.fragment.Fragment_events;
import app.obbefen.cal.lib.simple_Code;

/** Fragment_events' new-event button: shares the day's date text. */
public class ShareDateClickListener implements View.OnClickListener {
    public final Fragment_events fragment;
    public final String text;

    public ShareDateClickListener(Fragment_events fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        // The same text fills both shareText arguments, and requireContext throws if the fragment
        // is no longer attached.
        simple_Code.INSTANCE.shareText(fragment.requireContext(), text, text);
    }
}
