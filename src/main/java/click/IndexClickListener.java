/*
 * Each instance carries one kind fixed at construction, and onClick dispatches on it, either
 * starting activities through the fragment or calling the fragment's helpers. Kinds outside the
 * listed cases and outside 22..28 do nothing. openApp is static and works with any context.
 */
package click;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import app.obbefen.cal.SettingsActivity;
import app.obbefen.cal.fragment.Fragment_azan;
import app.obbefen.cal.lib.FindLocation;
import app.obbefen.cal.lib.SmoothCheckBoxz;
import app.obbefen.cal.lib.Ui_Design;

/**
 * Fragment_azan's taps by kind: 0 and 20 find the location, 1 the prayer settings, 2-6 the day's
 * check boxes, 7 and 8 the Quran and Muslim apps, 9-19 the notification mode of a prayer, 21 the
 * app's notification settings, 22-28 a test azan sound 2-8.
 */
public class IndexClickListener implements View.OnClickListener {
    public final Fragment_azan fragment;
    public final int kind;

    public IndexClickListener(Fragment_azan fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void onClick(View v) {
        // requireContext throws when the fragment is detached, so taps are expected only while it
        // is attached.
        Context context = fragment.requireContext();
        switch (kind) {
            case 0:
            case 20:
                fragment.startActivity(new Intent(context, FindLocation.class));
                break;
            case 1:
                fragment.startActivity(new Intent(context, SettingsActivity.class));
                break;
            // Kinds 2-6 require the tapped view itself to be a SmoothCheckBoxz, and each passes
            // its own key suffix to toggleCheck.
            case 2: fragment.toggleCheck((SmoothCheckBoxz) v, "_check_0"); break;
            case 3: fragment.toggleCheck((SmoothCheckBoxz) v, "_check_2"); break;
            case 4: fragment.toggleCheck((SmoothCheckBoxz) v, "_check_3"); break;
            case 5: fragment.toggleCheck((SmoothCheckBoxz) v, "_check_4"); break;
            case 6: fragment.toggleCheck((SmoothCheckBoxz) v, "_check_5"); break;
            case 7: openApp(context, "app.obbefen.quran"); break;
            case 8: openApp(context, "app.islamhub.azkar"); break;
            // Two kinds lead to each dialog: 9 and 16 to 0, 12 and 17 to 2, 13 and 18 to 3, 14 and
            // 19 to 4, 15 and 10 to 5. Kind 11 alone opens 1.
            case 9: case 16: fragment.showNotifDialog(0); break;
            case 11: fragment.showNotifDialog(1); break;
            case 12: case 17: fragment.showNotifDialog(2); break;
            case 13: case 18: fragment.showNotifDialog(3); break;
            case 14: case 19: fragment.showNotifDialog(4); break;
            case 15: case 10: fragment.showNotifDialog(5); break;
            case 21:
                // The per-app notification settings screen exists from API 26, so older systems
                // get the app's details page instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    fragment.startActivity(new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
                            .putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName()));
                } else {
                    fragment.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", context.getPackageName(), null)));
                }
                break;
            default:
                // The kind minus 20 picks the sound, so 22 plays 2 and 28 plays 8.
                if (kind >= 22 && kind <= 28) new Ui_Design().showAzanTestNotification(kind - 20, context);
        }
    }

    /** Opens the installed app, else its store page (the web page when no store app is there). */
    public static void openApp(Context context, String packageName) {
        // This is null when the package is not installed or has no launcher entry.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch != null) {
            context.startActivity(launch);
            return;
        }
        try {
            // The market scheme needs a store app, and when none handles it,
            // ActivityNotFoundException leads to the store's web page.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
