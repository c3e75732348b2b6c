/*
 * Receives Firebase Cloud Messaging pushes, turns those with a notification payload into system
 * notifications on the CHANNEL_ID channel, and keeps the stored FCM token in step with the server.
 * onMessageReceived logs each message and passes notification payloads to sendNotification.
 * sendNotification asks intentFromData for a tap target chosen by the message's data type and
 * falls back to ActivityMain. On API 26+ createNotificationChannel must run before anything is
 * posted, because the builder names the same channel. updateTokenIfNeed compares the current token
 * with the one saved in a per-package preferences file, then either saves it or has the server
 * renew subscriptions first.
 */
package it.datamove.differenziatisilea;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import it.pelnorel.PreferencesManager;
import it.pelnorel.network.RunnableResponse;

import java.util.Date;
import java.util.Map;

public class NotificationService extends FirebaseMessagingService {

    /**
     * Preference key for the last FCM token, inside the file named by getPrefFile.
     */
    public static final String 	GCM_TOKEN						= "token";

    /**
     * Shared by the channel created in createNotificationChannel and by every notification built
     * in sendNotification, so the two always name the same channel.
     */
    static String CHANNEL_ID = AppConsts.CHANNELID;

    public static void createNotificationChannel(Context ctx) {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = AppConsts.NOTIFICATION_TITLE;
            String description = AppConsts.NOTIFICATION_DESCRIPTION;
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = ctx.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        // Only logs. The new token reaches the preferences and the server later, when
        // updateTokenIfNeed runs from an activity.
        Log.d("tokenservice", "Refreshed token");
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d("msgservice", "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.d("msgservice", "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d("msgservice", "Message Notification Body: " + remoteMessage.getNotification().getBody());
            // Data-only messages stop after logging. Only a notification payload produces a
            // visible notification.
            sendNotification(remoteMessage);
        }
    }

    /**
     * Picks the tap target from the data's TIPO_KEY value. TIPO_NEWS opens ActivityNews over a
     * back stack rooted at ActivityMain. TIPO_ESECUZIONE or TIPO_VARIAZIONE opens ActivityMain
     * with every data entry as a string extra. Null data, a missing key or any other value returns
     * null, so the caller chooses its own default.
     */
    public static PendingIntent intentFromData(Context context, Map<String,String> data, int requestCode) {
        if (data!=null && data.containsKey(AppConsts.TIPO_KEY)) {
            String tipo = data.get(AppConsts.TIPO_KEY);
            if (tipo.equals(AppConsts.TIPO_NEWS)) {
                //News
                TaskStackBuilder builder = TaskStackBuilder.create(context);
                builder.addParentStack(ActivityMain.class);
                Intent intent = new Intent(context, ActivityNews.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP|Intent.FLAG_ACTIVITY_SINGLE_TOP);
                builder.addNextIntentWithParentStack(intent);
                // Request code 0 is fixed here, so all news notifications share one PendingIntent,
                // which FLAG_UPDATE_CURRENT refreshes. FLAG_IMMUTABLE exists only from API 23,
                // hence the version check.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                    return builder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                else
                    return builder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
            }
            else if (tipo.equals(AppConsts.TIPO_ESECUZIONE) || tipo.equals(AppConsts.TIPO_VARIAZIONE)) {
                Intent intent = new Intent(context, ActivityMain.class);
                for (String key : data.keySet()) {
                    intent.putExtra(key, data.get(key));
                }
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The request code is the notification id, so each "2"/"3" notification keeps a
                // PendingIntent of its own with its own message's extras.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                    return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
                else
                    return PendingIntent.getActivity(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }
        return null;
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param message FCM message received.
     */
    private void sendNotification(RemoteMessage message) {
        // Epoch milliseconds cut to the low 32 bits, so the value can be negative and repeats
        // about every 49.7 days; for example, 1,700,000,000,000 ms becomes -807,049,216. It serves
        // as both the notification id and the request code, so each message gets its own
        // notification and PendingIntent.
        int idNotification = (int) new Date().getTime();
        PendingIntent pIntent = intentFromData(this, message.getData(), idNotification);

        // Null means no known type was found. The fallback brings ActivityMain to the top without
        // extras.
        if (pIntent==null) {
            Intent intent = new Intent(this, ActivityMain.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
                pIntent=PendingIntent.getActivity(this, idNotification, intent, PendingIntent.FLAG_UPDATE_CURRENT|PendingIntent.FLAG_IMMUTABLE);
            else
                pIntent=PendingIntent.getActivity(this, idNotification, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        }

        Uri defaultSoundUri= RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        Bitmap largeIcon=BitmapFactory.decodeResource(getResources(), R.drawable.ic_notification);

        // On API 26+ the channel's importance and sound take precedence over setDefaults, setSound
        // and setPriority. setAutoCancel dismisses the notification once it is tapped.
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_notification)
                .setLargeIcon(largeIcon)
                .setContentTitle(message.getNotification().getTitle())
            .setContentText(message.getNotification().getBody())
            .setAutoCancel(true)
            .setDefaults(Notification.DEFAULT_ALL)
            .setSound(defaultSoundUri)
            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
            .setContentIntent(pIntent);


        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);

        notificationManager.notify(idNotification, notificationBuilder.build());

    }

    /**
     * Fetches the current token asynchronously. The listener is tied to the activity and is
     * dropped if that activity stops first. When no token is stored yet, or the token is
     * unchanged, it is simply written. A different token goes to sendRegistrationToServer.
     */
    public static void updateTokenIfNeed(AppCompatActivity ctx) {
        FirebaseMessaging.getInstance().getToken()
                .addOnSuccessListener(ctx, new OnSuccessListener<String>() {
                    @Override
                    public void onSuccess(String token) {
                        // Got an instance of Token
                        String last = getLastToken(ctx);
                        if (last==null || token.equals(last)) {
                            storeNewToken(ctx, token);
                        } else {
                            sendRegistrationToServer(ctx, token, last);
                        }
                    }
                });
    }

    public static void storeNewToken(Context ctx, String token) {
        // Saving reg id to shared preferences
        PreferencesManager.writeString(ctx, getPrefFile(ctx), GCM_TOKEN, token);
    }

    public static String getLastToken(Context ctx) {
        return PreferencesManager.readString(ctx, getPrefFile(ctx), GCM_TOKEN);
    }

    /**
     * One preferences file per application, named after the package plus _gcm; for example,
     * com.example.app gives com.example.app_gcm.
     */
    private static String getPrefFile(Context ctx) {
        return ctx.getPackageName()+"_gcm";
    }

    private static void sendRegistrationToServer(final Context ctx, final String token, String last) {
        ServiceInterface.renewSubscriptions(ctx, last, token, new RunnableResponse<Void>() {
            @Override
            public void success(Void result) {
                super.success(result);

                // Saving only on success leaves the old token stored after a failure, so the next
                // updateTokenIfNeed retries the renewal.
                storeNewToken(ctx, token);
            }

            @Override
            public void failure(String errorMessage) {
                super.failure(errorMessage);
            }
        });
    }
}
