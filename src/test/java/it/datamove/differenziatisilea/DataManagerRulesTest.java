/*
 * Checks DataManager's JSON import and the filters of readAree on five areas written before each
 * test. The area and contenitore helpers build the JSON text, store imports it, and ids reads back
 * the ids of the areas readAree returns, in its order. readAree is passed comune, waste category,
 * kept type, excluded type and location, and -1 or null leaves that filter off, as the expected
 * lists show.
 */
package it.datamove.differenziatisilea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import android.content.Context;
import android.location.Location;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import it.datamove.differenziatisilea.RealmObjects.Area;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** DataManager's import and the area filters of readAree, on areas stored here (0.001 degrees of latitude: 111 m). */
@RunWith(RobolectricTestRunner.class)
public class DataManagerRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final Location here = new Location("test");

    /**
     * The contenitori text is put in as it is, so several containers must already be joined with
     * commas.
     */
    private static String area(int id, int cliente, int tipo, String contenitori) {
        return "{\"IDAreaRaccolta\":" + id + ",\"IDCliente\":" + cliente + ",\"IDTipologia\":" + tipo
                + ",\"Descrizione\":\"Area " + id + "\",\"Orari\":[],\"Contenitori\":[" + contenitori + "]}";
    }

    /** A container of waste category cat, dLat degrees north of here, or with no position. */
    private static String contenitore(int cat, Double dLat) {
        // Longitude stays at 9.0, so only latitude sets the distance: dLat 0.0089 gives about
        // 0.0089 × 111 km ≈ 990 m.
        return "{\"IDCategoriaRifiuto\":" + cat + (dLat == null ? "" : ",\"Latitudine\":" + (45 + dLat) + ",\"Longitudine\":9.0") + "}";
    }

    @Before
    public void store() {
        here.setLatitude(45);
        here.setLongitude(9);
        // Areas 1 to 3 belong to comune 1 and areas 4 and 5 to comune 2; area 5 and the first
        // container of area 2 have no position.
        String json = "[" + area(1, 1, 1, contenitore(1, 0.0089))
                + "," + area(2, 1, 2, contenitore(2, null) + "," + contenitore(1, 0.001))
                + "," + area(3, 1, 3, contenitore(2, 0.0091) + "," + contenitore(1, 0.003))
                + "," + area(4, 2, 1, contenitore(1, 0.02))
                + "," + area(5, 2, 1, contenitore(3, null)) + "]";
        DataManager.getInstance().add(context, json, Area.class, Collections.singletonList(Area.class));
    }

    private String ids(int cliente, int cat, int tipoKept, int tipoExcluded, Location location) {
        List<Integer> ids = new ArrayList<>();
        for (Area a : DataManager.getInstance().readAree(context, cliente, cat, tipoKept, tipoExcluded, location))
            ids.add(a.getIDAreaRaccolta());
        // List.toString gives the "[1, 2]" form that the assertions compare against.
        return ids.toString();
    }

    @Test
    public void filtersByComuneWasteCategoryAndType() {
        assertEquals("[1, 2, 3, 4, 5]", ids(-1, -1, -1, -1, null));
        assertEquals("[4, 5]", ids(2, -1, -1, -1, null));
        // any container of the area takes the category
        assertEquals("[2, 3]", ids(-1, 2, -1, -1, null));
        assertEquals("[1, 2, 3, 4]", ids(-1, 1, -1, -1, null));
        assertEquals("[1, 4, 5]", ids(-1, -1, 1, -1, null));
        // street containers of a comune: every type but the centres (2)
        assertEquals("[1, 3]", ids(1, 1, -1, 2, null));
        // No container of comune 2 takes category 2, so nothing passes.
        assertEquals("[]", ids(2, 2, -1, -1, null));
    }

    @Test
    public void aMalformedImportIsThrownAndTheNextImportGoesIn() {
        DataManager dm = DataManager.getInstance();
        // Without its closing bracket the JSON cannot be parsed, and add throws.
        assertThrows(RuntimeException.class, () -> dm.add(context, "[" + area(6, 1, 1, ""), Area.class, Collections.singletonList(Area.class)));
        dm.add(context, "[" + area(7, 1, 1, "") + "]", Area.class, Collections.singletonList(Area.class));
        // Only area 7 comes back, so after the failed import the good one went in and the areas
        // written by store are no longer returned.
        assertEquals("[7]", ids(-1, -1, -1, -1, null));
    }

    @Test
    public void withALocationKeepsAreasWithin1000MetresNearestFirst() {
        // 2: its first placed container at 111 m; 3: 1012 m, then 333 m; 1: 990 m;
        // 4: 2.2 km; 5: no placed container
        assertEquals("[2, 3, 1]", ids(-1, -1, -1, -1, here));
        // Excluding type 2 drops area 2 even though it is the nearest.
        assertEquals("[3, 1]", ids(-1, -1, -1, 2, here));
        // Comune 2's areas are 2.2 km away or have no placed container, so none is within range.
        assertEquals("[]", ids(2, -1, -1, -1, here));
    }
}
