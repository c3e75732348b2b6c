/*
 * Tests the collection calendar screen, opened from the home screen's b9 button. The screen has a
 * ViewPager of 13 month pages, six before the current month through six after, and the current
 * month sits at page 6. A comune list and a street picker sit below the pager and decide what the
 * pages show. page waits until a month's fragment has either filled its list or shown a message.
 * pick waits for the picker fragment in fragment_container and clicks the row with the wanted
 * text. Both helpers poll, because each page and list fills only after the back end answers.
 */
package it.datamove.differenziatisilea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.time.temporal.TemporalAdjusters;
import java.util.Locale;

/** Job 14: the collection calendar. */
public class CalendarioJobTest extends JobTestBase {

    @Test
    public void calendarShowsTheMonthDaysOfThePickedStreet() throws Exception {
        ActivityMain home = home();
        tap(home.findViewById(R.id.b9));
        ActivityCalendario calendario = next(home);

        tapRow(calendario, R.id.list, "Valmora");
        assertEquals("Comune di Valmora", text(calendario, R.id.comune));
        tapRow(calendario, R.id.list, "Via Garibaldi");
        assertEquals("Via Garibaldi", text(calendario, R.id.via));

        ViewPager pager = calendario.findViewById(R.id.pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        // Page 6 is the current month, the middle of the 13 pages.
        assertEquals(6, pager.getCurrentItem());
        LocalDate today = LocalDate.now();
        assertEquals(monthName(today), pager.getAdapter().getPageTitle(6));

        // Valmora collects on every weekday: one row a weekday, each with its services.
        ListView giorni = page(pager, 6);
        // Any weekday of the month would do; the first Tuesday is always in it.
        LocalDate martedi = today.with(TemporalAdjusters.firstInMonth(DayOfWeek.TUESDAY));
        // A day row starts with the capitalised long date, followed by one line per service and
        // its hours.
        assertTrue(rows(giorni), rows(giorni).contains(giorno(martedi)
                + "\nCarta e cartone: 06:00 - 12:00 (sulla via 07:30 - 08:30)\n"));
        // getValue runs from 1 for Monday to 7 for Sunday, so values up to 5 count Monday to
        // Friday.
        int weekdays = 0;
        for (LocalDate d = today.withDayOfMonth(1); d.getMonth() == today.getMonth(); d = d.plusDays(1))
            if (d.getDayOfWeek().getValue() <= 5) weekdays++;
        assertEquals(weekdays, giorni.getAdapter().getCount());
    }

    @Test
    public void profileStreetWithoutCollectionsAndTheEditButtons() throws Exception {
        // With profile values for comune 1 and street 105, the screen opens on that street without
        // asking.
        profile("idcliente_3", 1);
        profile("idvia_3", 105);
        ActivityMain home = home();
        tap(home.findViewById(R.id.b9));
        ActivityCalendario calendario = next(home);

        assertEquals("Strada dei Mulini", text(calendario, R.id.via));
        ViewPager pager = calendario.findViewById(R.id.pager);
        // The list's parent also holds the message view, which shows the empty-month text.
        View page = (View) page(pager, 6).getParent();
        idleUntil("empty month", () -> texts(page).contains("Nessun elemento disponibile"));

        tap(calendario.findViewById(R.id.buttonEditVia));
        // While a street is being picked the pager is hidden but keeps its space (INVISIBLE, not
        // GONE).
        assertEquals(View.INVISIBLE, pager.getVisibility());
        assertEquals(View.GONE, calendario.findViewById(R.id.summaryVia).getVisibility());
        pick(calendario, "Via Roma");
        assertEquals(View.VISIBLE, pager.getVisibility());
        String giorni = rows(page(pager, 6));
        assertTrue(giorni, giorni.contains("(sulla via 06:30 - 07:30)"));

        tap(calendario.findViewById(R.id.buttonEditComune));
        assertEquals(View.GONE, calendario.findViewById(R.id.summaryComune).getVisibility());
        // After a new comune the street must be picked again before page 6 shows that street's
        // hours.
        pick(calendario, "Borgoletto");
        assertEquals("Comune di Borgoletto", text(calendario, R.id.comune));
        pick(calendario, "Via Cavour");
        assertTrue(rows(page(pager, 6)).contains("(sulla via 07:00 - 08:00)"));
    }

    @Test
    public void monthsRunSixBackToSixAheadAndADroppedPageTakesItsLateAnswer() throws Exception {
        profile("idcliente_3", 3);
        profile("idvia_3", 302);
        ActivityMain home = home();
        tap(home.findViewById(R.id.b9));
        ActivityCalendario calendario = next(home);
        ViewPager pager = calendario.findViewById(R.id.pager);
        // Waits for the current page first, so page count and titles are read from a loaded pager.
        page(pager, 6);

        LocalDate today = LocalDate.now();
        assertEquals(13, pager.getAdapter().getCount());
        assertEquals(monthName(today.minusMonths(6)), pager.getAdapter().getPageTitle(0));
        assertEquals(monthName(today.plusMonths(6)), pager.getAdapter().getPageTitle(12));

        // Page 12 asks for its month and is dropped before the answer is let in.
        pager.setCurrentItem(12, false);
        // Keeps page 12's list while it is current, to check it after the page has gone.
        ListView dropped = (ListView) ((Fragment) pager.getAdapter().instantiateItem(pager, 12)).getView().findViewById(R.id.list);
        // With the ViewPager's default of one page kept on each side, jumping to 0 drops page 12.
        pager.setCurrentItem(0, false);
        // Passes only if the late answer still sets the dropped page's adapter.
        idleUntil("answer to the dropped page", () -> dropped.getAdapter() != null);

        String giorni = rows(page(pager, 0));
        // Page 0's rows include the month and year six months back, in Italian.
        assertTrue(giorni, giorni.contains(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ITALIAN).format(today.minusMonths(6))));
    }

    /** A profile street the store no longer has asks for a street; one picked here outlives a rotation. */
    @Test
    public void goneProfileStreetAsksForOneAndAPickedStreetOutlivesARotation() throws Exception {
        profile("idcliente_3", 1);
        // Street 999 is not among the stored streets, so the screen asks for a street in comune 1.
        profile("idvia_3", 999);
        ActivityMain home = home();
        tap(home.findViewById(R.id.b9));
        // Built through a controller so the same activity can be recreated below.
        ActivityController<ActivityCalendario> controller = Robolectric.buildActivity(ActivityCalendario.class, shadowOf(home).getNextStartedActivity()).setup();
        assertEquals("Comune di Valmora", text(controller.get(), R.id.comune));
        tapRow(controller.get(), R.id.list, "Via Garibaldi");

        // The street picked before recreate must come back with the pager visible and filled.
        controller.recreate();
        ActivityCalendario calendario = controller.get();
        assertEquals("Via Garibaldi", text(calendario, R.id.via));
        ViewPager pager = calendario.findViewById(R.id.pager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertTrue(rows(page(pager, 6)).contains("Carta e cartone"));
    }

    /** Taps the row showing `text` in the picker under the pager (the pages keep lists of their own). */
    private static void pick(ActivityCalendario a, String text) {
        ListView[] list = new ListView[1];
        idleUntil("row " + text, () -> {
            Fragment f = a.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
            // Null while the picker fragment or its view does not exist yet, which keeps the wait
            // going.
            list[0] = f == null || f.getView() == null ? null : f.getView().findViewById(R.id.list);
            return list[0] != null && rows(list[0]).contains(text);
        });
        // Every row holding the text is clicked, so a text shared by two rows clicks both.
        for (int i = 0; i < list[0].getCount(); i++)
            if (texts(list[0].getAdapter().getView(i, null, list[0])).contains(text))
                list[0].performItemClick(null, i, i);
        idleUntil("picked " + text, () -> true);
    }

    /** The list of page i once the back end's answer has filled it. */
    private static ListView page(ViewPager pager, int i) {
        idleUntil("page " + i, () -> {
            View v = ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView();
            // A page counts as ready once its list has an adapter or its message has text, as for
            // a month with no collections.
            return v != null && (((ListView) v.findViewById(R.id.list)).getAdapter() != null
                    || ((TextView) v.findViewById(R.id.message)).length() > 0);
        });
        // Fetched again after the wait, since the view may not exist before it.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, i)).getView().findViewById(R.id.list);
    }

    private static String monthName(LocalDate d) {
        // Uses the default locale, as the pager titles do.
        return d.getMonth().getDisplayName(TextStyle.FULL, Locale.getDefault());
    }

    private static String giorno(LocalDate d) {
        String s = DateTimeFormatter.ofPattern("EEEE d MMMM yyyy", Locale.ITALIAN).format(d);
        // Upper-cases the first letter of the weekday so the text matches the day row headers.
        return s.substring(0, 1).toUpperCase(Locale.ITALIAN) + s.substring(1);
    }

    private static String text(ActivityCalendario a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }
}
