/*
 * Drives the app's waste-disposal screens end to end under Robolectric, against the in-process
 * back end that JobTestBase starts for each test. Each test reaches a screen from the home screen
 * by tapping a button, list row or menu item, and next() then builds the activity that tap asked
 * for. Assertions read the text that the list adapters build, through rows and listed. listed
 * waits with idleUntil because the rows only arrive after back-end answers and stored data.
 * Profile values written before home() choose the comune a screen opens on, and the two search
 * tests share openSearch and searchView to reach the search field.
 */
package it.datamove.differenziatisilea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;

/** Jobs 11 (where to throw it), 17 (board of disposal methods), 18 (waste search). */
public class ConferimentiJobsTest extends JobTestBase {

    @Test
    public void whereToThrowItShowsTheComuneMethodsAndTheirTabs() throws Exception {
        // home() returns only once the start-up refresh has stored conferimenti, so the lists
        // below can fill from stored data.
        ActivityMain home = home();
        tap(home.findViewById(R.id.b6));
        ActivityDoveLoButtoConCliente dove = next(home);

        // tapRow waits until some row contains the text, so the comune list does not have to be
        // filled yet; the match is by containment, not equality.
        tapRow(dove, R.id.list, "Borgoletto");
        assertEquals("Comune di Borgoletto", text(dove, R.id.comune));
        // Waiting for "Vetro" ensures the rows read are the methods of the chosen comune rather
        // than a list still filling.
        String metodi = listed(dove, "Vetro");
        assertTrue(metodi, metodi.contains("Carta e cartone") && metodi.contains("Secco indifferenziato"));
        assertFalse("Umido is not collected in Borgoletto", metodi.contains("Umido organico"));

        tapRow(dove, R.id.list, "Vetro");
        ActivityListaRifiutiConferimento lista = next(dove);
        assertEquals("Vetro", lista.getSupportActionBar().getSubtitle());
        View tabs = lista.findViewById(R.id.tabs);
        // texts gives one line for each visible TextView under the tab strip, so two tabs give two
        // newline-ended lines.
        assertEquals("Cosa mettere\nCosa non mettere\n", texts(tabs));

        ViewPager pager = lista.findViewById(R.id.pager);
        // page gets the fragment from the pager's adapter and waits for its view, so the page does
        // not have to be on screen.
        String ammessi = page(pager, 0);
        assertTrue(ammessi, ammessi.contains("Bottiglie di vetro") && ammessi.contains("Vasetti"));
        assertFalse(ammessi, ammessi.contains("Ceramica"));

        tap(((ViewGroup) tabs).getChildAt(1));
        // Checking getCurrentItem keeps the link between tab and pager under test, not only the
        // contents of the pages.
        assertEquals(1, pager.getCurrentItem());
        String nonAmmessi = page(pager, 1);
        assertTrue(nonAmmessi, nonAmmessi.contains("Ceramica") && nonAmmessi.contains("Specchi") && nonAmmessi.contains("Lampadine"));
        assertFalse(nonAmmessi, nonAmmessi.contains("Vasetti"));
    }

    @Test
    public void boardShowsTheProfileComuneMethodsUntilAnotherIsPicked() throws Exception {
        // With profile key "idcliente_3" set to 2, the board is expected to open on Castelverde
        // without any pick.
        profile("idcliente_3", 2);
        ActivityMain home = home();
        tap(home.findViewById(R.id.b4));
        ActivityOpzioni opzioni = next(home);

        tapRow(opzioni, R.id.list, "Bacheca rifiuti");
        ActivityBachecaRifiuti board = next(opzioni);
        assertEquals("Bacheca rifiuti", board.getSupportActionBar().getSubtitle());
        assertEquals("Comune di Castelverde", text(board, R.id.comune));
        String metodi = listed(board, "Umido organico");
        assertFalse("Secco is not collected in Castelverde", metodi.contains("Secco indifferenziato"));

        // After the edit tap the summary is hidden and the same list view offers comuni, which the
        // tapRow below picks from.
        tap(board.findViewById(R.id.buttonEditComune));
        assertEquals(View.GONE, board.findViewById(R.id.summaryComune).getVisibility());
        tapRow(board, R.id.list, "Borgoletto");
        assertEquals("Comune di Borgoletto", text(board, R.id.comune));
        metodi = listed(board, "Secco indifferenziato");
        assertFalse(metodi, metodi.contains("Umido organico"));
    }

    @Test
    public void aProfileComuneNoLongerServedFallsBackToThePicker() throws Exception {
        // Value 99 matches none of the comuni the back end serves, so the screen is expected to
        // open on the picker instead of a summary.
        profile("idcliente_3", 99);
        ActivityMain home = home();
        tap(home.findViewById(R.id.b6));
        ActivityDoveLoButtoConCliente dove = next(home);

        assertEquals(View.GONE, dove.findViewById(R.id.summaryComune).getVisibility());
        String comuni = listed(dove, "Valmora");
        assertTrue(comuni, comuni.contains("Castelverde") && comuni.contains("Borgoletto"));
    }

    @Test
    public void searchListsMatchingWasteAndAnEmptyQueryBringsTheMethodsBack() throws Exception {
        ActivityDoveLoButto search = openSearch();
        // With an empty query the search lists disposal methods, and "Centro di raccolta" marks
        // that list as filled.
        String metodi = listed(search, "Centro di raccolta");
        assertTrue(metodi, metodi.contains("Carta e cartone") && metodi.contains("Umido organico"));

        SearchView field = searchView(search);
        field.setQuery("bottiglie", false);
        // Each match shows its waste and the method it goes in, and rows ends each row with a
        // blank line, hence the double newline after each pair.
        assertEquals("Bottiglie di plastica\nPlastica e metalli\n\nBottiglie di vetro\nVetro\n\n",
                rows(search.findViewById(R.id.list)));

        // Clearing the query brings the methods back, and a method row opens its waste list as on
        // the other screen.
        field.setQuery("", false);
        tapRow(search, R.id.list, "Umido organico");
        ActivityListaRifiutiConferimento lista = next(search);
        assertEquals("Umido organico", lista.getSupportActionBar().getSubtitle());
    }

    @Test
    public void searchIgnoresCaseAndNotAllowedWasteAndItsRowsOpenNothing() throws Exception {
        ActivityDoveLoButto search = openSearch();
        listed(search, "Vetro");
        SearchView field = searchView(search);

        // "Carta oleata" goes in the secco and is refused by "Carta e cartone".
        field.setQuery("CARTA", false);
        assertEquals("Carta oleata\nSecco indifferenziato\n\n", rows(search.findViewById(R.id.list)));
        while (shadowOf(search).getNextStartedActivity() != null) ; // the start's permission request
        tapRow(search, R.id.list, "Carta oleata");
        assertNull(shadowOf(search).getNextStartedActivity());

        field.setQuery("amianto", false);
        // rows gives the empty string both for an adapter with no rows and for no adapter, so this
        // shows that no row at all is listed.
        assertEquals("", rows(search.findViewById(R.id.list)));
    }

    /** The search, opened from the home screen's menu (the menu key, then its item) once the start-up refresh has stored the data. */
    private ActivityDoveLoButto openSearch() throws Exception {
        ActivityMain home = home();
        // The menu key needs both a down and an up event before the panel menu opens.
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP})
            home.getWindow().getDecorView().dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_MENU));
        shadowOf(Looper.getMainLooper()).idle();
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        ListView menu = null;
        // The options panel is a window of its own whose root name starts with "SubPanel:"; if
        // several match, the last one found is kept.
        for (String name : windows.getViewRootNames())
            if (name.startsWith("SubPanel:")) menu = find(windows.getRootView(name), ListView.class);
        assertEquals("Cerca rifiuto\n\n", rows(menu));
        // Position 0 is "Cerca rifiuto", the only item asserted just above.
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        return next(home);
    }

    /** The SearchView of the activity's menu, expanded as a tap on its icon does. */
    private static SearchView searchView(AppCompatActivity a) {
        SearchView[] found = new SearchView[1];
        // The one-element array lets the lambda keep the view it found; the wait covers the menu
        // being inflated into the decor view after the activity starts.
        idleUntil("search in the menu", () -> (found[0] = find(a.getWindow().getDecorView(), SearchView.class)) != null);
        found[0].setIconified(false);
        return found[0];
    }

    /**
     * Depth-first search, with the view itself first and then its children in order; it returns
     * the first match, or null when none exists.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T s = find(((ViewGroup) v).getChildAt(i), type);
                if (s != null) return s;
            }
        return null;
    }

    /** The rows of the activity's list once `text` is among them. */
    private static String listed(Activity a, String text) {
        // The rows are read again after the wait, so the result is the whole list once the text is
        // in it.
        idleUntil("list with " + text, () -> rows(a.findViewById(R.id.list)).contains(text));
        return rows(a.findViewById(R.id.list));
    }

    private static String page(ViewPager pager, int i) {
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, i);
        idleUntil("page " + i, () -> f.getView() != null);
        return rows(f.getView().findViewById(R.id.list));
    }

    private static String text(Activity a, int id) {
        // A missing id or a view that is not a TextView fails the test with an exception here.
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
