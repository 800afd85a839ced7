/*
 * One listener type serves two Fragment_events buttons. Kind 0 starts the fragment's permission
 * launcher, whose registered callback then receives the user's answer. Any other kind calls
 * loadEvents directly.
 */
package listeners;

import android.Manifest;
import android.view.View;

import app.obbefen.cal.fragment.Fragment_events;

/** Fragment_events' buttons: 0 asks for READ_CALENDAR, 1 reloads the events. */
public class FragmentButtonClickListener implements View.OnClickListener {
    public final Fragment_events fragment;
    public final int kind;

    public FragmentButtonClickListener(Fragment_events fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        if (kind == 0) fragment.permissionLauncher.launch(Manifest.permission.READ_CALENDAR);
        else fragment.loadEvents();
    }
}
