package it.pelnorel.network;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import it.pelnorel.PreferencesManager;

/**
 * Remembers, per cache name, the md5 of the last body that was stored, and keeps that body in a
 * file of the same name in the cache directory.
 */
public class CacheManager {

    private static final String TAG = "CacheManager";

    /**
     * All cache md5s share one preferences file, named after the package followed by "_cache".
     */
    private static String file(Context context) {
        return context.getPackageName() + "_cache";
    }

    /**
     * The md5 of the stored body, or "" when nothing is stored under this name.
     */
    public static String getCacheStatus(Context context, String name) {
        String md5 = PreferencesManager.readString(context, file(context), name);
        // "" never equals a hex md5, so a name never stored always counts as out of date.
        return md5 == null ? "" : md5;
    }

    /**
     * When the body's md5 differs from the stored one, writes the body to its file and calls
     * onCacheOutOfDate; the new md5 is stored only when that returns true.
     */
    public static void updateCacheStatus(Context context, String name, String body, RunnableCacheFile runnable) {
        String md5 = md5(body);
        // For the same body as last stored, there is no file write and no callback.
        if (md5.equals(getCacheStatus(context, name))) return;

        File f = new File(context.getCacheDir(), name);
        // Overwrites any earlier file of this name. An IOException is only logged, and the
        // callback still runs.
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.e(TAG, "Cache file not written: " + f, e);
        }

        // Returning false keeps the old md5, so the next identical body is written and offered
        // again.
        if (runnable.onCacheOutOfDate(f.getAbsolutePath())) {
            PreferencesManager.writeString(context, file(context), name, md5);
        }
    }

    public static void resetCacheStatus(Context context, String name) {
        // Removing the key makes getCacheStatus give "", so the next update always runs.
        PreferencesManager.writeString(context, file(context), name, null);
    }

    /**
     * Lower-case hex md5 of the UTF-8 bytes, as the back end computes it for {hash}.
     */
    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            // Two hex digits per byte, so 16 bytes give 32 characters. %02x keeps the leading
            // zero, e.g. 0x0a prints as "0a".
            for (byte b : digest) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5.
            throw new IllegalStateException(e);
        }
    }
}
