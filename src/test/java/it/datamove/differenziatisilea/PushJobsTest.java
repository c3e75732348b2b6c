/*
 * Tests of push handling. deliver feeds a RemoteMessage straight into NotificationService and
 * returns what it newly posted. tap fires a notification's content intent and collects the
 * activities started, and answer turns an asynchronous back-end call into its value. With these,
 * the tests check where each Tipo leads and that a message without title and body posts nothing.
 * They also check the token behavior: a new push token moves the subscriptions, and a failed
 * renewal keeps the old token. The last test checks that the profile is sent at start only with a
 * verified token.
 */
package it.datamove.differenziatisilea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.widget.ListView;

import com.google.firebase.messaging.FirebaseMessaging;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import it.datamove.differenziatisilea.objects.NewsSubscription;
import it.pelnorel.PreferencesManager;
import it.pelnorel.network.RunnableResponse;

/** Job 16: push messages and their taps, the push token's change, the profile sent at start. */
public class PushJobsTest extends JobTestBase {

    /** Delivers a message as the push service does; what it posted, or null. */
    private Notification deliver(String title, String body, String... data) {
        NotificationManager manager = app.getSystemService(NotificationManager.class);
        List<Notification> before = shadowOf(manager).getAllNotifications();
        Map<String, String> map = new HashMap<>();
        // data holds key/value pairs in turn, so its length must be even. For example ("Tipo",
        // "1") becomes {Tipo=1}.
        for (int i = 0; i < data.length; i += 2) map.put(data[i], data[i + 1]);
        // Calls the service's handler directly, as the push service would on receipt, without any
        // real delivery.
        Robolectric.setupService(NotificationService.class).onMessageReceived(new RemoteMessage("push", map, title, body));
        List<Notification> posted = new ArrayList<>(shadowOf(manager).getAllNotifications());
        // Removing the notifications that existed before leaves only those this message posted.
        // The first one is returned, or null if nothing was posted.
        posted.removeAll(before);
        return posted.isEmpty() ? null : posted.get(0);
    }

    /** The activities a tap on n starts, bottom first. */
    private List<Intent> tap(Notification n) throws Exception {
        while (shadowOf(app).getNextStartedActivity() != null) ;
        // The loop above emptied the queue of started activities, so only the activities this
        // intent starts are collected below.
        n.contentIntent.send();
        List<Intent> out = new ArrayList<>();
        // Each intent is inserted at the front, reversing the order they are taken from the queue,
        // so the list reads bottom first: ActivityMain, then ActivityNews.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) out.add(0, i);
        return out;
    }

    private static String classOf(Intent i) {
        // Keeps what follows the last dot: ".ActivityMain" or "a.b.ActivityMain" both give
        // "ActivityMain".
        return i.getComponent().getShortClassName().replaceFirst(".*\\.", "");
    }

    /** Runs a back-end request as the app makes it and gives its answer. */
    @SuppressWarnings("unchecked")
    private static <T> T answer(Consumer<RunnableResponse<T>> request) {
        // out[0] holds the result and out[1] the outcome. out[1] stays null until either callback
        // runs, which ends the wait.
        Object[] out = {null, null};
        request.accept(new RunnableResponse<T>() {
            @Override
            public void success(T result) {
                out[0] = result;
                out[1] = "ok";
            }

            @Override
            public void failure(String message) {
                out[1] = "failure: " + message;
            }
        });
        idleUntil("answer", () -> out[1] != null);
        // A failure fails here, with the back end's message in the assertion text.
        assertEquals("ok", out[1]);
        return (T) out[0];
    }

    @Test
    public void tappedNotificationOpensNewsOrHomeWithItsText() throws Exception {
        home();
        Notification news = deliver("Nuova news", "Calendario 2027", "Tipo", "1");
        // The notification must be posted on a channel that exists in the NotificationManager.
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel(news.getChannelId()));
        assertEquals("Nuova news", news.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Calendario 2027", news.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        List<Intent> opened = tap(news);
        // A news notification opens ActivityNews on top of ActivityMain, so back leads home.
        assertEquals(2, opened.size());
        assertEquals("ActivityMain", classOf(opened.get(0)));
        assertEquals("ActivityNews", classOf(opened.get(1)));

        Notification vetro = deliver("Servizio", "Vetro", "Tipo", "2", "NOTIFICATION", "Servizio vetro anticipato a lunedì");
        Thread.sleep(2); // a notification's id is the millisecond it is posted in
        Notification ingombranti = deliver("Servizio", "Ingombranti", "Tipo", "3", "NOTIFICATION", "Ingombranti: ritiro sospeso martedì");
        // Three notifications are showing: the news one, vetro and ingombranti. None replaced
        // another.
        assertEquals(3, shadowOf(app.getSystemService(NotificationManager.class)).size());
        for (Notification n : new Notification[] {vetro, ingombranti}) {
            opened = tap(n);
            assertEquals(1, opened.size());
            // Each service notification opens the home screen alone, carrying its own Tipo.
            assertEquals(n == vetro ? "2" : "3", opened.get(0).getStringExtra("Tipo"));
            // Building the home screen from that intent must show the text sent as NOTIFICATION in
            // a dialog.
            Robolectric.buildActivity(ActivityMain.class, opened.get(0)).setup();
            assertNotNull(dialogShowing(n == vetro ? "Servizio vetro anticipato a lunedì" : "Ingombranti: ritiro sospeso martedì"));
        }
    }

    @Test
    public void otherTipoOpensHomeAndDataOnlyPostsNothing() throws Exception {
        // Tipo 9 is not one of the cases that carry Tipo on, so the home screen opens without the
        // extra.
        List<Intent> opened = tap(deliver("Avviso", "Testo", "Tipo", "9"));
        assertEquals(1, opened.size());
        assertEquals("ActivityMain", classOf(opened.get(0)));
        assertFalse(opened.get(0).hasExtra("Tipo"));
        // A message with no title and no body posts no notification.
        assertNull(deliver(null, null, "Tipo", "1"));
    }

    @Test
    public void newPushTokenMovesTheSubscriptions() throws Exception {
        NotificationService.storeNewToken(app, "token-vecchio");
        // Subscribes under the old token, so the subscription list starts on that token.
        PushJobsTest.<Void>answer(r -> ServiceInterface.subscribe(app, "56", "token-vecchio", 1, -1, -1, r));
        FirebaseMessaging.setTokenForTest(app, "token-nuovo");
        ActivityMain home = home();
        // At start the app must take the new token from FirebaseMessaging and store it.
        idleUntil("new token stored", () -> "token-nuovo".equals(NotificationService.getLastToken(app)));

        tap(home.findViewById(R.id.b4));
        ActivityOpzioni options = next(home);
        tapRow(options, R.id.list, "Sottoscrizioni news");
        ActivityListaSubscriptions list = next(options);
        idleUntil("the subscription, under the new token", () -> {
            ListView rows = list.findViewById(R.id.list);
            // The list must hold exactly one subscription, the one first made under the old token.
            return rows != null && rows.getAdapter() != null && rows.getAdapter().getCount() == 1
                    && texts(rows.getAdapter().getView(0, null, rows)).contains("Categoria: Avvisi");
        });
        // Nothing must remain under the old token once the subscription has moved.
        assertTrue(PushJobsTest.<ArrayList<NewsSubscription>>answer(r ->
                ServiceInterface.newsSubscriptions(app, "56", "token-vecchio", r)).isEmpty());
    }

    @Test
    public void failedRenewalKeepsTheOldToken() throws Exception {
        NotificationService.storeNewToken(app, "token-vecchio");
        FirebaseMessaging.setTokenForTest(app, "token-nuovo");
        // With the back end stopped, the renewal fails, and the stored token must stay the old
        // one.
        backend.stop();
        AppStart.launch();
        idleUntilAnswered();
        assertEquals("token-vecchio", NotificationService.getLastToken(app));
    }

    @Test
    public void profileIsSentAtStartUntilTheBackEndTakesIt() throws Exception {
        String phone = "3331234567";
        PushJobsTest.<String>answer(r -> ServiceInterface.validatePhone(app, "56", phone, r));
        // A real token comes from validating the phone and then exchanging the back end's PIN for
        // it.
        String token = PushJobsTest.<String>answer(r -> ServiceInterface.getToken(app, "56", phone, backend.pin(phone), r));
        FirebaseMessaging.setTokenForTest(app, "token-push");
        NotificationService.storeNewToken(app, "token-push");
        profile("phone_3", phone);
        profile("idcliente_3", 1);
        profile("idvia_3", 101);
        String file = app.getPackageName() + "_profile";

        // First launch with a token the back end did not issue: the profile must stay unsent.
        profile("token_3", "non-verificato");
        AppStart.launch();
        idleUntilAnswered();
        assertFalse(PreferencesManager.readBoolean(app, file, "profilesent_3"));

        // With the issued token, the next launch must send the profile and set the flag.
        profile("token_3", token);
        AppStart.launch();
        idleUntil("profile sent", () -> PreferencesManager.readBoolean(app, file, "profilesent_3"));
    }
}
