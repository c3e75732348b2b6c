package it.datamove.differenziatisilea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import io.realm.Realm;
import it.datamove.differenziatisilea.RealmObjects.Via;

public class ZonaJobTest extends JobTestBase {

    private static Location at(double lat, double lng) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lng);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    private static String text(ActivityZona zona, int id) {
        return ((TextView) zona.findViewById(id)).getText().toString();
    }

    @Test
    public void myZoneFromTheDeviceLocation() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, at(45.5302, 9.0008));
        ActivityMain home = home();
        tap(home.findViewById(R.id.b5));
        ActivityZona zona = next(home);

        // the back end names the comune and street, both found in the local store
        idleUntil("sections", () -> AreeJobsTest.rows(zona, R.id.list).contains("Calendario raccolte"));
        assertEquals("Valmora\nVia Roma", text(zona, R.id.location));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        tapRow(zona, R.id.list, "Contenitori stradali");
        ActivityContenitoriStradaliVicini vicini = next(zona);
        idleUntil("areas", () -> AreeJobsTest.rows(vicini, R.id.list).contains("Ecopunto"));
        // within 1000 m, nearest first, centres left out
        assertEquals("Contenitori di Via Roma\nVia Roma - Comune di Valmora\nContenitori di Via Dante Alighieri\n"
                + "Via Dante Alighieri - Comune di Valmora\nEcopunto del mercato\nViale delle Rimembranze - Comune di Valmora\n",
                AreeJobsTest.rows(vicini, R.id.list));
        tapRow(vicini, R.id.list, "Dante");
        assertEquals(1002, shadowOf(vicini).getNextStartedActivity().getIntExtra(AppConsts.ARG_IDAREA, -1));

        tapRow(zona, R.id.list, "Centri di raccolta");
        ActivityIsoleEcologicheVicine centri = next(zona);
        idleUntil("centres", () -> AreeJobsTest.rows(centri, R.id.list).contains("Centro"));
        String rows = AreeJobsTest.rows(centri, R.id.list);
        assertTrue(rows, rows.startsWith("Centro di raccolta di Valmora\n") && !rows.contains("Contenitori"));

        tapRow(zona, R.id.list, "Segnalazioni su servizi");
        Intent intent = shadowOf(zona).getNextStartedActivity();
        assertEquals(ActivitySegnalazione.class.getName(), intent.getComponent().getClassName());
        assertEquals(1, intent.getIntExtra(AppConsts.ARG_IDCLIENTE, -1));
        assertEquals(101, intent.getIntExtra(AppConsts.ARG_IDVIA, -1));

        // a new fix from the device is geocoded again
        shadowOf(lm).simulateLocation(at(45.5452, 9.0203));
        idleUntil("new address", () -> text(zona, R.id.location).equals("Castelverde\nVia Milano"));
        tapRow(zona, R.id.list, "Calendario raccolte");
        intent = shadowOf(zona).getNextStartedActivity();
        assertEquals(ActivityCalendario.class.getName(), intent.getComponent().getClassName());
        assertEquals(2, intent.getIntExtra(AppConsts.ARG_IDCLIENTE, -1));
        assertEquals(201, intent.getIntExtra(AppConsts.ARG_IDVIA, -1));

        // back in Valmora, on a street the local store lacks: no street of Castelverde is kept
        Realm.getInstance(DataManager.realmConfiguration).where(Via.class).equalTo("IDVia", 101).findAll().deleteAllFromRealm();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        shadowOf(lm).simulateLocation(at(45.5302, 9.0008));
        idleUntil("old address", () -> text(zona, R.id.location).equals("Valmora\nVia Roma"));
        tapRow(zona, R.id.list, "Calendario raccolte");
        intent = shadowOf(zona).getNextStartedActivity();
        assertEquals(1, intent.getIntExtra(AppConsts.ARG_IDCLIENTE, -1));
        assertEquals(-1, intent.getIntExtra(AppConsts.ARG_IDVIA, 0));
    }

    @Test
    public void withoutPermissionTheUserPicksComuneAndStreet() throws Exception {
        ActivityMain home = home();
        tap(home.findViewById(R.id.b5));
        ActivityZona zona = next(home);
        assertEquals("Non hai consentito all'app l'uso della tua posizione", message());
        assertEquals("Posizione non rilevata", text(zona, R.id.location));

        tap(zona.findViewById(R.id.buttonEditComune));
        tapRow(zona, R.id.list, "Castelverde");
        assertEquals("Comune di Castelverde", text(zona, R.id.comune));
        tapRow(zona, R.id.list, "Corso Italia");
        assertEquals("Corso Italia", text(zona, R.id.via));
        tap(zona.findViewById(R.id.buttonEditVia));
        tapRow(zona, R.id.list, "Via Giuseppe Verdi");
        assertEquals("Via Giuseppe Verdi", text(zona, R.id.via));

        tapRow(zona, R.id.list, "Contenitori stradali");
        assertEquals("Nessuna posizione GPS disponibile", message());
        tapRow(zona, R.id.list, "Calendario raccolte");
        Intent intent = shadowOf(zona).getNextStartedActivity();
        assertEquals(2, intent.getIntExtra(AppConsts.ARG_IDCLIENTE, -1));
        assertEquals(202, intent.getIntExtra(AppConsts.ARG_IDVIA, -1));
    }
}
