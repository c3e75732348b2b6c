// Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging): the
// device token is made once per install and kept in a preferences file of this stand-in.
package com.google.firebase.messaging;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseMessaging {

    private static final String PREF_FILE = "firebase_messaging_stand_in";
    private static final String PREF_TOKEN = "token";

    private static final FirebaseMessaging sInstance = new FirebaseMessaging();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        // No FirebaseApp has to be initialised first, unlike Firebase, which throws
        // IllegalStateException without one.
        return sInstance;
    }

    /** A task giving this install's device token. */
    public Task<String> getToken() {
        return new Task<String>() {
            @Override
            public Task<String> addOnSuccessListener(final Activity activity, final OnSuccessListener<? super String> listener) {
                // Read once for each listener, not once for each task, and it never fails, as a
                // Firebase token task can.
                final String token = token(activity);
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isDestroyed()) {
                            listener.onSuccess(token);
                        }
                    }
                });
                return this;
            }
        };
    }

    /** Replaces this install's token, as when the push service renews it (for tests and runs). */
    public static void setTokenForTest(Context context, String token) {
        preferences(context).edit().putString(PREF_TOKEN, token).apply();
    }

    private static String token(Context context) {
        SharedPreferences preferences = preferences(context);
        String token = preferences.getString(PREF_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            preferences.edit().putString(PREF_TOKEN, token).apply();
        }
        return token;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getApplicationContext().getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    }
}
