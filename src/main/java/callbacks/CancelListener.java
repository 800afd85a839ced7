package callbacks;

import android.content.DialogInterface;

import app.obbefen.cal.SettingsActivity;

/**
 * A SettingsActivity sheet closed (code 0 notification mode, 1 mazhab, 2 daylight saving,
 * 3 method, 4 extreme latitude): the summaries show the stored values and the alarms are set again.
 */
public class CancelListener implements DialogInterface.OnCancelListener {
    public final SettingsActivity activity;
    public final int code;

    public CancelListener(SettingsActivity activity, int code) {
        this.activity = activity;
        this.code = code;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Every sheet refreshes alike: SettingsActivity.defaultCode is passed whatever the code.
        activity.refreshSummaries(SettingsActivity.defaultCode);
    }
}
