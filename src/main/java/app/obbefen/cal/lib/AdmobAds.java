/*
 * Holds static ad state: one eagerly created instance, an initialized flag that starts false, and
 * a ConsentInformation reference that stays null until assigned.
 */
package app.obbefen.cal.lib;

import com.google.android.ump.ConsentInformation;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AdmobAds {
    public static final AdmobAds instance;

    public static final AtomicBoolean initialized;
    public static ConsentInformation consentInformation;

    private AdmobAds() {}

    static {
        instance = new AdmobAds();
        initialized = new AtomicBoolean(false);
    }
}
