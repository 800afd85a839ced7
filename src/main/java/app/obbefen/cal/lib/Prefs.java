/*
 * Static wrapper over one SharedPreferences instance, and every read and write goes through it.
 * The preferences field must be assigned before first use; until then every accessor throws a
 * RuntimeException from getPreferences. Doubles are stored as a long holding their bit pattern, so
 * they keep full precision.
 */
package app.obbefen.cal.lib;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

public final class Prefs {


    public static SharedPreferences preferences;

    /**
     * Shared null check used by every put and get method, so a missing setup fails with this
     * message instead of a NullPointerException.
     */
    public static SharedPreferences getPreferences() {
        if (preferences == null) {
            throw new RuntimeException("Prefs class not correctly instantiated. Please "
                    + "call Builder.setContext().build() in the Application class onCreate.");
        }
        return preferences;
    }
    //setting
    public static void putBoolean(@NonNull String key, @NonNull boolean value) {
        // apply updates the in-memory map at once and writes to disk in the background, so a read
        // straight after sees the new value.
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public static void putInt(@NonNull String key, @NonNull int value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putInt(key, value);
        editor.apply();

    }

    public static void putDouble(@NonNull String key, @NonNull double value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        // Example: 1.5 is stored as the long 0x3FF8000000000000, so reading this key later with
        // getInt or getString throws ClassCastException.
        editor.putLong(key, Double.doubleToRawLongBits(value));
        editor.apply();
    }

    public static void putString(@NonNull String key, @NonNull String value) {
        SharedPreferences.Editor editor = getPreferences().edit();
        editor.putString(key, value);
        editor.apply();

    }

    // gettings
    public static boolean getBoolean2(@NonNull String key, @NonNull boolean def) {
        return getPreferences().getBoolean(key, def);
    }

    public static int getInt2(@NonNull String key, @NonNull int def) {
        return getPreferences().getInt(key, def);
    }

    public static boolean getBoolean(@NonNull String key, boolean def) {
        return getBoolean2(key, def);
    }

    public static int getInt(@NonNull String key, int def) {
        return getInt2(key, def);
    }

    public static double getDouble(@NonNull String key, @NonNull double def) {
        // The default goes through the same bit conversion, so it comes back unchanged when the
        // key is absent; a key holding another type makes getLong throw ClassCastException.
        return Double.longBitsToDouble(getPreferences().getLong(key, Double.doubleToLongBits(def)));
    }

    public static String getString2(@NonNull String key, @NonNull String def) {
        return getPreferences().getString(key, def);
    }


    public static final class Builder {

        public String fileName;
        public Context context;
        public int mode = -1;
        public boolean commit = false;

    }
}
