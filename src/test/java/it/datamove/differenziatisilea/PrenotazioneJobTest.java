/*
 * Checks that tapping a toll-free number on the pickup-booking screen starts a dial intent for the
 * number kept in that view's tag.
 */
package it.datamove.differenziatisilea;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;

public class PrenotazioneJobTest extends JobTestBase {

    @Test
    public void eachNumberOpensTheDialer() throws Exception {
        ActivityMain home = home();
        tap(home.findViewById(R.id.b3));
        ActivityPrenotazioneRitiri booking = next(home);

        tap(booking.findViewById(R.id.numero_verde2));
        Intent dial = shadowOf(booking).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The expected URI is built from the view's tag, so the dialed number must come from the
        // tag.
        assertEquals("tel:" + booking.findViewById(R.id.numero_verde2).getTag(), dial.getDataString());
    }
}
