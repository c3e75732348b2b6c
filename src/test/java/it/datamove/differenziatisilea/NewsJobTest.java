/*
 * Robolectric tests of the news screens, reached from the home screen. Each test seeds profile
 * preferences, taps through to the news list and waits until an expected title is listed before
 * checking the list. The tests then check which comune's titles the list holds and what the comune
 * summary shows, and open a detail page to check its title, date, HTML body, image and
 * attachments. The first test follows the profile's comune, switches to another comune and opens a
 * detail. The second enters through the new-news notice and sees every comune's news. The third
 * starts without a usable comune, so the comune picker comes first.
 */
package it.datamove.differenziatisilea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Test;

import java.text.DateFormat;
import java.util.GregorianCalendar;

import it.pelnorel.PreferencesManager;

public class NewsJobTest extends JobTestBase {

    @Test
    public void profileComuneNewsThenOtherComuneThenDetail() throws Exception {
        // Comune 1 in the profile: the list must carry only that comune's titles, and the summary
        // must name it.
        profile("idcliente_3", 1);
        ActivityMain home = home();
        tap(home.findViewById(R.id.b8));
        ActivityNews news = next(home);

        String list = newsShown(news, "Centro di raccolta: nuovi orari");
        // Waiting for one title guarantees the list has loaded, so the checks on the other titles
        // compare against a full list rather than an empty one.
        assertTrue(list, list.contains("Calendario della raccolta 2027") && list.contains("Carta: nuovi sacchi in distribuzione"));
        assertFalse(list, list.contains("Sciopero") || list.contains("Festa del riuso"));
        assertTrue(texts(news.findViewById(R.id.summaryComune)).contains("Comune di Valmora"));
        // Showing the list records the last news seen in the profile preferences. The default of
        // -1 makes a missing key fail the assert instead of passing.
        assertEquals(5, PreferencesManager.readInt(app, app.getPackageName() + "_profile", "lastnews", -1));

        // Changing comune reuses the same list view as a picker, so the comune row is tapped in
        // R.id.list.
        tap(news.findViewById(R.id.buttonEditComune));
        tapRow(news, R.id.list, "Castelverde");
        // Waits for a title of the other comune before checking that the first comune's titles are
        // gone.
        list = newsShown(news, "Sciopero: raccolta dell'umido rinviata");
        assertFalse(list, list.contains("Centro di raccolta") || list.contains("Carta:"));
        assertTrue(texts(news.findViewById(R.id.summaryComune)).contains("Comune di Castelverde"));

        tapRow(news, R.id.list, "Calendario della raccolta 2027");
        ActivityDettaglioNews detail = next(news);
        assertEquals("Calendario della raccolta 2027", texts(detail.findViewById(R.id.titolo)).trim());
        // Calendar months count from zero, so 11 is the twelfth month. The expected text is
        // formatted with the default locale's date format, as the screen is expected to use.
        assertEquals(DateFormat.getDateInstance().format(new GregorianCalendar(2026, 11, 10).getTime()),
                texts(detail.findViewById(R.id.data)).trim());
        WebView testo = detail.findViewById(R.id.testo);
        // The body must reach the WebView as markup, so the bold tag is present in the loaded data
        // rather than escaped.
        assertTrue(shadowOf(testo).getLastLoadDataWithBaseURL().data.contains("<b>calendario della raccolta</b>"));
        ImageView image = detail.findViewById(R.id.image);
        // The ratio test tells the real image from a square placeholder: 400*3 = 1200 = 240*5,
        // while a square of side w gives 3w against 5w.
        idleUntil("the 400x240 news image, not the square placeholder", () -> image.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth() * 3 == ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight() * 5);

        // The first child of the attachments container is the row for the news' only attachment.
        View allegato = ((android.view.ViewGroup) detail.findViewById(R.id.allegati)).getChildAt(0);
        assertTrue(texts(allegato).contains("Calendario 2027.txt"));
        tap(allegato);
        Intent open = shadowOf(detail).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        // The space in the attachment's file name shows as %20 in the URI that the viewer is
        // opened with.
        assertTrue(open.getDataString(), open.getDataString().endsWith("/files/news/5/Calendario%202027.txt"));
    }

    /** The new-news notice opens the news of every comune; a plain text shows when there is no formatted one. */
    @Test
    public void newNewsNoticeListsAllComuni() throws Exception {
        // With an older last-seen value in the profile, the home screen raises a notice of new
        // news, and its positive button opens the list.
        profile("lastnews", 3);
        ActivityMain home = home();
        tap(dialogShowing("Ci sono 2 nuove news").getButton(DialogInterface.BUTTON_POSITIVE));
        ActivityNews news = next(home);

        String list = newsShown(news, "Festa del riuso in piazza");
        for (String titolo : new String[] {"Calendario della raccolta 2027", "Sciopero", "Centro di raccolta", "Carta:"})
            assertTrue(titolo, list.contains(titolo));
        // Entered from the notice, the list covers every comune, so there is no single comune to
        // summarize.
        assertEquals(View.GONE, news.findViewById(R.id.summaryComune).getVisibility());

        tapRow(news, R.id.list, "Sciopero: raccolta dell'umido rinviata");
        ActivityDettaglioNews detail = next(news);
        WebView testo = detail.findViewById(R.id.testo);
        // This news has no formatted text, so its plain text is what the WebView gets.
        assertTrue(shadowOf(testo).getLastLoadDataWithBaseURL().data.startsWith("Per lo sciopero di venerdì"));
        assertEquals(0, ((android.view.ViewGroup) detail.findViewById(R.id.allegati)).getChildCount());
    }

    /** Without a comune in the profile (or with one the store lacks) the comune list comes first. */
    @Test
    public void withoutProfileComuneThePickerComesFirst() throws Exception {
        // Comune 99 is the case the method's comment describes.
        profile("idcliente_3", 99);
        ActivityMain home = home();
        tap(home.findViewById(R.id.b8));
        ActivityNews news = next(home);
        // The summary stays hidden while the comune list is shown first.
        assertEquals(View.GONE, news.findViewById(R.id.summaryComune).getVisibility());
        tapRow(news, R.id.list, "Borgoletto");
        assertFalse(newsShown(news, "Festa del riuso in piazza").contains("Centro di raccolta"));
    }

    /** The rows of the news list once one of them reads `text`. */
    private static String newsShown(ActivityNews news, String text) {
        idleUntil("news " + text, () -> rows((ListView) news.findViewById(R.id.list)).contains(text));
        // Reads the rows again after the wait, so the caller gets the whole list as it stood once
        // the text appeared.
        return rows((ListView) news.findViewById(R.id.list));
    }
}
