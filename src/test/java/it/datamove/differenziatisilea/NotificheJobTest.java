/*
 * Tests of the received-notifications screen, opened from home through the options list. One test
 * registers three subscriptions for the device's push token and checks each tab. The Servizi tab
 * must hold the service notification, and the News tab only the subscribed comune's news. The
 * other test checks that both tabs report nothing received when no subscription exists. Tab
 * switching is checked through the visibility of the two fragment containers.
 */
package it.datamove.differenziatisilea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import it.pelnorel.network.RunnableResponse;

/** Job 9: the notifications this device received, Servizi and News tabs. */
public class NotificheJobTest extends JobTestBase {

    @Test
    public void tabsShowTheNotificationsOfTheSubscriptions() throws Exception {
        ActivityMain home = home();
        String token = NotificationService.getLastToken(home);
        // A one-element array lets the anonymous callback change the counter, which a captured
        // local variable could not.
        int[] done = {0};
        RunnableResponse<Void> saved = new RunnableResponse<Void>() {
            @Override
            public void success(Void v) {
                done[0]++;
            }
        };
        ServiceInterface.subscribe(home, "56", token, 1, -1, -1, saved);
        ServiceInterface.serviceSubscribe(home, "56", token, 2, 2, 201, new ArrayList<>(Arrays.asList(3)), 0, saved);
        ServiceInterface.serviceSubscribe(home, "56", token, 1, 1, 101, new ArrayList<>(Arrays.asList(3)), 1, saved);
        // All three requests must have answered with success before the screen is opened. A
        // failure never counts, so the wait cannot finish early.
        idleUntil("subscriptions saved", () -> done[0] == 3);

        ActivityNotifiche notifiche = open(home);
        View servizi = notifiche.findViewById(R.id.fragment_container_servizi), news = notifiche.findViewById(R.id.fragment_container_news);
        ViewGroup tabs = notifiche.findViewById(R.id.tabs);
        // The tab strip must read exactly these two labels, in this order.
        assertEquals("Servizi\nNews\n", texts(tabs));
        assertEquals(View.VISIBLE, servizi.getVisibility());
        // The hidden tab is INVISIBLE rather than GONE, so the assert needs that exact constant.
        assertEquals(View.INVISIBLE, news.getVisibility());
        String shown = shown(servizi, "Sciopero: raccolta dell'umido rinviata");
        assertTrue(shown, shown.contains("raccolta umido organico in Via Roma"));
        // The Servizi tab holds service notifications only, so a news title must not appear in it.
        assertFalse(shown, shown.contains("Calendario"));

        // The second child of the tab strip is the News tab.
        tap(tabs.getChildAt(1));
        assertEquals(View.VISIBLE, news.getVisibility());
        assertEquals(View.INVISIBLE, servizi.getVisibility());
        shown = shown(news, "Calendario della raccolta 2027");
        assertTrue(shown, shown.contains("Carta: nuovi sacchi in distribuzione"));
        // Only the subscribed comune's news is listed, so titles of other comuni must be absent.
        assertFalse(shown, shown.contains("Sciopero") || shown.contains("Festa"));
    }

    @Test
    public void withoutSubscriptionsNothingWasReceived() throws Exception {
        ActivityNotifiche notifiche = open(home());
        // Each tab is checked on its own, waiting until its message view shows the empty text.
        for (int id : new int[] {R.id.fragment_container_servizi, R.id.fragment_container_news}) {
            View tab = notifiche.findViewById(id);
            idleUntil("empty tab", () -> texts(tab.findViewById(R.id.message)).contains("Nessuna notifica ricevuta"));
        }
    }

    /**
     * Button b4 leads to the options list, whose row opens the notifications screen.
     */
    private static ActivityNotifiche open(ActivityMain home) throws Exception {
        tap(home.findViewById(R.id.b4));
        ActivityOpzioni opzioni = next(home);
        tapRow(opzioni, R.id.list, "Notifiche ricevute");
        return next(opzioni);
    }

    /** The rows of the tab's list once one of them reads `text`. */
    private static String shown(View tab, String text) {
        ListView list = tab.findViewById(R.id.list);
        idleUntil("notification " + text, () -> rows(list).contains(text));
        return rows(list);
    }
}
