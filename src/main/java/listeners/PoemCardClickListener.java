/*
 * kind indexes NAMES to pick the search term, so it must lie in 0 to 2, or the lookup throws
 * ArrayIndexOutOfBoundsException. The market: scheme is tried first, and when no app handles it,
 * the same search opens as a web address.
 */
package listeners;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import app.obbefen.cal.fragment.Fragment_poem;

/** Fragment_poem's app cards: 0 pribemex, 1 saghi, 2 shaeraneh, looked up in the store. */
public class PoemCardClickListener implements View.OnClickListener {
    public static final String[] NAMES = {"pribemex", "saghi", "shaeraneh"};
    public final Fragment_poem fragment;
    public final int kind;

    public PoemCardClickListener(Fragment_poem fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        String name = NAMES[kind];
        try {
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=" + name)));
        } catch (ActivityNotFoundException e) {
            // This second start has no catch, so a device with neither handler throws from here.
            fragment.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=" + name)));
        }
    }
}
