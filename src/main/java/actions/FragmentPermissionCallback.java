/*
 * Turns the result of the permission request into a call to the fragment's event loader.
 */
package actions;

import androidx.activity.result.ActivityResultCallback;

import app.obbefen.cal.fragment.Fragment_events;

/** Fragment_events' READ_CALENDAR request: granted, the day's events are listed. */
public class FragmentPermissionCallback implements ActivityResultCallback<Boolean> {
    public final Fragment_events fragment;

    public FragmentPermissionCallback(Fragment_events fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onActivityResult(Boolean granted) {
        // Boolean.TRUE.equals treats a null result like false, so only an explicit grant loads the
        // events.
        if (Boolean.TRUE.equals(granted)) fragment.loadEvents();
    }
}
