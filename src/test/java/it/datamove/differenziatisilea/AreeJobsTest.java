/*
 * Tests two app flows from the home screen: containers by waste type for a comune, and collection
 * centres by comune. Each flow goes on to the area detail screen. The helper rows builds every
 * adapter row of a list and joins their texts, so a check can search one string. Because lists
 * fill when the back end answers, each check on loaded rows first waits with idleUntil for text it
 * expects. map waits for the SupportMapFragment to hand over its GoogleMap, so markers and map
 * type can be read.
 */
package it.datamove.differenziatisilea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class AreeJobsTest extends JobTestBase {

    /** The texts of every row of a list. */
    static String rows(Activity a, int listId) {
        ListView list = a.findViewById(listId);
        StringBuilder out = new StringBuilder();
        // The adapter is checked on every pass, so a list with no adapter yet gives an empty
        // string instead of throwing, which lets idleUntil poll it.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            out.append(texts(list.getAdapter().getView(i, null, list)));
        return out.toString();
    }

    private static GoogleMap map(ActivityArea area) {
        // One-element array because the lambda may only assign into an effectively final local.
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) area.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        // getMapAsync answers later, so the map is read only after the callback has filled the
        // slot.
        idleUntil("map", () -> map[0] != null);
        return map[0];
    }

    @Test
    public void containersByWasteTypeOfTheProfileComune() throws Exception {
        profile("idcliente_3", 1);
        ActivityMain home = home();
        // Button b1 leads to the containers screen; next returns the activity the home screen
        // started.
        tap(home.findViewById(R.id.b1));
        ActivityContenitoriStradali screen = next(home);

        // the stored comune skips its list: the waste categories of Valmora show
        assertEquals("Comune di Valmora", ((TextView) screen.findViewById(R.id.comune)).getText().toString());
        tapRow(screen, R.id.list, "Indumenti usati");
        assertEquals("Indumenti usati", ((TextView) screen.findViewById(R.id.rifiuto)).getText().toString());
        // Areas arrive after the tap, so the test waits for one known area before reading the
        // whole list.
        idleUntil("areas", () -> rows(screen, R.id.list).contains("Ecopunto del mercato"));
        String areas = rows(screen, R.id.list);
        assertTrue(areas, areas.contains("Contenitori di Via Roma"));
        // Areas for other waste types and collection centres must not appear for this waste type.
        assertFalse(areas, areas.contains("Dante") || areas.contains("Centro di raccolta"));

        tapRow(screen, R.id.list, "Ecopunto del mercato");
        ActivityArea area = next(screen);
        String detail = rows(area, R.id.list);
        assertTrue(detail, detail.contains("Ecopunto del mercato\nViale delle Rimembranze\nCAP 20010"));
        assertTrue(detail, detail.contains("Orari di apertura\nDal 1 gennaio 2026 al 31 dicembre 2027\nMartedì 08:00 - 12:00\nGiovedì 14:00 - 18:00"));
        assertTrue(detail, detail.contains("Rifiuti conferibili\nFarmaci scaduti\nIndumenti usati"));

        GoogleMap map = map(area);
        List<Marker> markers = map.getMarkers();
        // The detail map holds exactly one marker, the chosen area.
        assertEquals(1, markers.size());
        assertEquals("Ecopunto del mercato", markers.get(0).getTitle());
        assertEquals(45.5277, markers.get(0).getPosition().latitude, 1e-9);
        // The menu item switches the map type on each press: hybrid first, then back to normal.
        assertTrue(shadowOf(area).clickMenuItem(R.id.action_cambia_mappa));
        assertEquals(GoogleMap.MAP_TYPE_HYBRID, map.getMapType());
        assertTrue(shadowOf(area).clickMenuItem(R.id.action_cambia_mappa));
        assertEquals(GoogleMap.MAP_TYPE_NORMAL, map.getMapType());

        // Editing the waste type hides its summary and lists the types again; picking another
        // reloads the areas.
        tap(screen.findViewById(R.id.buttonEditRifiuto));
        assertEquals(View.GONE, screen.findViewById(R.id.summaryRifiuto).getVisibility());
        tapRow(screen, R.id.list, "Pile esauste");
        idleUntil("areas", () -> rows(screen, R.id.list).contains("Dante"));
        // Changing the comune needs a new waste type as well before areas for Castelverde load.
        tap(screen.findViewById(R.id.buttonEditComune));
        assertEquals(View.GONE, screen.findViewById(R.id.summaryComune).getVisibility());
        tapRow(screen, R.id.list, "Castelverde");
        tapRow(screen, R.id.list, "Olio vegetale esausto");
        idleUntil("areas", () -> rows(screen, R.id.list).contains("Contenitori di Via Milano"));
    }

    @Test
    public void collectionCentreOfAComune() throws Exception {
        ActivityMain home = home();
        // Button b2 leads to the collection-centre screen, with no stored comune, so the comune
        // list shows first.
        tap(home.findViewById(R.id.b2));
        ActivityIsoleEcologiche screen = next(home);

        tapRow(screen, R.id.list, "Valmora");
        assertEquals("Comune di Valmora", ((TextView) screen.findViewById(R.id.comune)).getText().toString());
        // Valmora has one centre (type 2): the list shows it alone and opens it at once
        idleUntil("centres", () -> rows(screen, R.id.list).contains("Centro di raccolta di Valmora"));
        assertFalse(rows(screen, R.id.list).contains("Contenitori") || rows(screen, R.id.list).contains("Ecopunto"));
        // No row is tapped here: next picks up the area screen the list opened by itself.
        ActivityArea area = next(screen);
        assertEquals("Dettaglio", area.getSupportActionBar().getSubtitle().toString());
        String detail = rows(area, R.id.list);
        assertTrue(detail, detail.contains("Tel 02 0000 1234"));
        assertTrue(detail, detail.contains("Orario invernale\nDal 1 ottobre 2026 al 31 marzo 2027\nLunedì 14:00 - 17:00"));
        // The empty line separates one timetable block from the next.
        assertTrue(detail, detail.contains("Sabato 09:00 - 12:00 e 14:00 - 17:00\n\nOrario estivo\n"));
        assertTrue(detail, detail.contains("Rifiuti conferibili\nVetro\nPile esauste\nFarmaci scaduti\nIngombranti"));
        // a rotation shows the same area again
        ActivityController<ActivityArea> rotated = Robolectric.buildActivity(ActivityArea.class, area.getIntent()).setup();
        rotated.recreate();
        assertEquals(detail, rows(rotated.get(), R.id.list));

        // Returning to the comune list and choosing another comune loads that comune's centre.
        tap(screen.findViewById(R.id.buttonEditComune));
        tapRow(screen, R.id.list, "Borgoletto");
        idleUntil("centres", () -> rows(screen, R.id.list).contains("Centro di raccolta di Borgoletto"));
    }
}
