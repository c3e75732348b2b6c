package it.pelnorel;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes single values in the SharedPreferences file of the given name.
 */
public class PreferencesManager {

    /**
     * Each call opens the file by name with MODE_PRIVATE, so only this app can read it.
     */
    private static SharedPreferences prefs(Context context, String file) {
        return context.getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    /**
     * Returns null when the key is absent.
     */
    public static String readString(Context context, String file, String key) {
        return prefs(context, file).getString(key, null);
    }

    public static void writeString(Context context, String file, String key, String value) {
        // apply() saves in the background, but reads see the new value at once. A null value
        // removes the key.
        prefs(context, file).edit().putString(key, value).apply();
    }

    /**
     * A key stored with another type makes getInt throw ClassCastException.
     */
    public static int readInt(Context context, String file, String key, int defaultValue) {
        return prefs(context, file).getInt(key, defaultValue);
    }

    public static void writeInt(Context context, String file, String key, int value) {
        prefs(context, file).edit().putInt(key, value).apply();
    }

    /**
     * Returns false when the key is absent.
     */
    public static boolean readBoolean(Context context, String file, String key) {
        return prefs(context, file).getBoolean(key, false);
    }

    public static void writeBoolean(Context context, String file, String key, boolean value) {
        prefs(context, file).edit().putBoolean(key, value).apply();
    }
}
