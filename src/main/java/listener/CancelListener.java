package listener;

import android.content.DialogInterface;

import app.obbefen.cal.fragment.Fragment_azan;

/** Fragment_azan's notification sheet closed: the icons show the stored modes. */
public class CancelListener implements DialogInterface.OnCancelListener {
    public final Fragment_azan fragment;

    public CancelListener(Fragment_azan fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling saves nothing, so the icons are redrawn from the stored modes alone.
        fragment.refreshNotifIcons();
    }
}
