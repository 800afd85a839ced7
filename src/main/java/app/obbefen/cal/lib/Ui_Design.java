/*
 * Applies the user's stored appearance and language choices and posts test prayer-call
 * notifications. Theme and language come from integer preferences read through Prefs and mapped by
 * if-chains to AppCompat night-mode constants or to Locale objects. A language choice reaches the
 * app through setLocale, which changes the process default locale and the Resources configuration
 * of the given Context. The test notification path builds one AzanNotificationTest per request and
 * posts it through that object's own NotificationManager.
 */
package app.obbefen.cal.lib;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.app.NotificationCompat;

import app.obbefen.cal.notif.AzanNotificationTest;

import java.util.Locale;

public class Ui_Design {

    /**
     * Maps the "themez" preference to a night mode: 1 gives light, 2 gives dark, and 0 or any
     * other value follows the system setting. For example, a stored 7 falls through to
     * MODE_NIGHT_FOLLOW_SYSTEM.
     */
    public int getThemeMode() {
        int themeId = Prefs.getInt2("themez", 0);

        if (themeId == 0) {
            return AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        } else if (themeId == 1) {
            return AppCompatDelegate.MODE_NIGHT_NO;
        }else if (themeId == 2) {
            return AppCompatDelegate.MODE_NIGHT_YES;
        }else {
            return AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM;
        }
    }

    /**
     * Returns exactly what getThemeMode returns, so callers of either name always get the same
     * mode.
     */
    public int getNightMode() {
        return getThemeMode();
    }

    /**
     * Accepts only azanId values 2 through 9; any other id matches no case and posts nothing. Each
     * case passes azanId unchanged to AzanNotificationTest and posts under 10000 + azanId, so each
     * sound has its own notification id.
     */
    public void showAzanTestNotification(int azanId, Context context) {
        String titleText ="";
        String messageText = "";
        // For example, azanId 4 builds a notification titled "Test Azan 1" and posts it with id
        // 10004. Posting the same azanId again reuses that id, so NotificationManager replaces the
        // earlier notification instead of adding a second one.
        switch (azanId) {
            case 2:
                titleText = "Test Azan Default";
                messageText = "Test Notification Azan Default";
                AzanNotificationTest azanNotificationDef = new AzanNotificationTest(context, titleText, messageText, 2);
                NotificationCompat.Builder builderDef = azanNotificationDef.createWidgetNotification();

                // Menampilkan notifikasi menggunakan NotificationManager
                azanNotificationDef.getNotificationManager().notify(10002, builderDef.build());

                break;
            case 3:
                titleText = "Test Azan Takbir";
                messageText = "Test Notification Azan Takbir";
                AzanNotificationTest azanNotificationTakbir = new AzanNotificationTest(context, titleText, messageText, 3);
                NotificationCompat.Builder builderTakbir = azanNotificationTakbir.createWidgetNotification();

                // Menampilkan notifikasi menggunakan NotificationManager
                azanNotificationTakbir.getNotificationManager().notify(10003, builderTakbir.build());

                break;
            case 4:
                titleText = "Test Azan 1";
                messageText = "Test Notification Azan 1";
                AzanNotificationTest azanNotificationAzan1 = new AzanNotificationTest(context, titleText, messageText, 4);
                NotificationCompat.Builder builderAzan1 = azanNotificationAzan1.createWidgetNotification();

                // Menampilkan notifikasi menggunakan NotificationManager
                azanNotificationAzan1.getNotificationManager().notify(10004, builderAzan1.build());

                break;
            case 5:
                titleText = "Test Azan 2";
                messageText = "Test Notification Azan 2";
                AzanNotificationTest azanNotificationAzan2 = new AzanNotificationTest(context, titleText, messageText, 5);
                NotificationCompat.Builder builderAzan2 = azanNotificationAzan2.createWidgetNotification();

                // Menampilkan notifikasi menggunakan NotificationManager
                azanNotificationAzan2.getNotificationManager().notify(10005, builderAzan2.build());

                break;
            case 6:
                titleText = "Test Azan 3";
                messageText = "Test Notification Azan 3";
                AzanNotificationTest azanNotificationAzan3 = new AzanNotificationTest(context, titleText, messageText, 6);
                NotificationCompat.Builder builderAzan3 = azanNotificationAzan3.createWidgetNotification();

                // Menampilkan notifikasi menggunakan NotificationManager
                azanNotificationAzan3.getNotificationManager().notify(10006, builderAzan3.build());

                break;
            case 7:
                titleText = "Test Azan 4";
                messageText = "Test Notification Azan 4";
                AzanNotificationTest azanNotificationAzan4 = new AzanNotificationTest(context, titleText, messageText, 7);
                NotificationCompat.Builder builderAzan4 = azanNotificationAzan4.createWidgetNotification();

                // Menampilkan notifikasi menggunakan NotificationManager
                azanNotificationAzan4.getNotificationManager().notify(10007, builderAzan4.build());

                break;
            case 8:
                titleText = "Test Azan 5";
                messageText = "Test Notification Azan 5";
                AzanNotificationTest azanNotificationAzan5 = new AzanNotificationTest(context, titleText, messageText, 8);
                NotificationCompat.Builder builderAzan5 = azanNotificationAzan5.createWidgetNotification();

                // Menampilkan notifikasi menggunakan NotificationManager
                azanNotificationAzan5.getNotificationManager().notify(10008, builderAzan5.build());

                break;
            case 9:
                titleText = "Test Azan 6";
                messageText = "Test Notification Azan 6";
                AzanNotificationTest azanNotificationAzan6 = new AzanNotificationTest(context, titleText, messageText, 9);
                NotificationCompat.Builder builderAzan6 = azanNotificationAzan6.createWidgetNotification();

                // Menampilkan notifikasi menggunakan NotificationManager
                azanNotificationAzan6.getNotificationManager().notify(10009, builderAzan6.build());

                break;
        }

    }

    /**
     * Maps the "languagez" preference to a locale. 0 uses the current default language, and 1 to 6
     * select ar, en, fr, it, fa and es in that order. Any other value keeps the "en" locale
     * created on the first line.
     */
    public void applyLanguage(Context context) {
        Locale locale = new Locale("en");
        int languagez = Prefs.getInt2("languagez", 0);

        if (languagez == 0) {
            // Only the language code of the default locale is passed on, so lang builds a locale
            // without the country or variant parts.
            lang(Locale.getDefault().getLanguage(), context);
        } else if (languagez == 1) {
            locale = new Locale("ar");
            setLocale(locale, context);
        } else if (languagez == 2) {
            locale = new Locale("en");
            setLocale(locale,context);
        } else if (languagez == 3) {
            locale = new Locale("fr");
            setLocale(locale,context);
        } else if (languagez == 4) {
            locale = new Locale("it");
            setLocale(locale,context);
        } else if (languagez == 5) {
            locale = new Locale("fa");
            setLocale(locale,context);
        } else if (languagez == 6) {
            locale = new Locale("es");
            setLocale(locale,context);
        } else {
            // This branch relies on locale still holding the "en" value it was given when
            // declared, because no earlier branch ran.
            setLocale(locale,context);
        }
    }

    /**
     * Wraps a bare language code in a Locale with no region and applies it.
     */
    private void lang(String languageToLoad, Context context) {
        Locale locale = new Locale(languageToLoad);
        setLocale(locale,context);
    }
    /**
     * Changes the locale in two places: the process-wide default used by Locale-aware formatting,
     * and the Resources of this one Context. Other Context objects keep their existing
     * configuration until this is called with them.
     */
    private void setLocale(Locale locale, Context context) {
        Locale.setDefault(locale);
        Resources resources = context.getResources();
        Configuration configuration = resources.getConfiguration();
        // The Configuration from getConfiguration is changed in place and then passed back through
        // updateConfiguration. Without that second call the new locale would not be pushed to the
        // resources, and strings would keep loading in the old language.
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

}
