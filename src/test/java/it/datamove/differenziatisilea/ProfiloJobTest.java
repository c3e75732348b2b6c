/*
 * Tests of the user-profile screen, opened from home through the options list. The first test
 * fills the comune, street and contact fields and saves them. It then verifies the phone with the
 * PIN the test back end holds, sends the profile, and checks that the home screen sends it again
 * once it is marked unsent. The second test covers a rejected number, an empty PIN, a wrong PIN
 * and the info menu's terms page. The static helpers enterPin, find and type are shared with the
 * report tests.
 */
package it.datamove.differenziatisilea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import it.pelnorel.PreferencesManager;

public class ProfiloJobTest extends JobTestBase {

    @Test
    public void profileIsSavedValidatedAndSent() throws Exception {
        // A stored name must reappear in its field when the screen opens.
        profile("name_3", "Mario");
        ActivityRegistrazione reg = openProfile(home());
        assertEquals("Mario", ((EditText) reg.findViewById(R.id.editNome)).getText().toString());

        tap(reg.findViewById(R.id.buttonEditComune));
        tapRow(reg, R.id.list, "Castelverde");
        tap(reg.findViewById(R.id.buttonEditVia));
        tapRow(reg, R.id.list, "Corso Italia");
        type(reg, R.id.editCognome, "Rossi");
        type(reg, R.id.editEmail, "mario@example.it");
        type(reg, R.id.editPhone, "333 123 4567");
        tap(reg.findViewById(R.id.panelButton));
        assertEquals("Profilo salvato con successo", message());
        String texts = texts(reg.findViewById(R.id.fragment_container));
        assertTrue(texts, texts.contains("Comune di Castelverde") && texts.contains("Corso Italia"));
        // The phone is stored with its spaces removed: "333 123 4567" becomes "3331234567".
        assertEquals("3331234567", stored("phone_3"));
        assertEquals("Rossi", stored("surname_3"));
        assertEquals("mario@example.it", stored("email_3"));
        // Choosing Corso Italia in Castelverde stores that street's id, 203, as an int under
        // idvia_3.
        assertEquals(203, PreferencesManager.readInt(app, app.getPackageName() + "_profile", "idvia_3", -1));

        View verify = reg.findViewById(R.id.containerVerify);
        // A saved phone that is not yet verified shows the verification panel.
        assertEquals(View.VISIBLE, verify.getVisibility());
        tap(reg.findViewById(R.id.buttonVerify));
        awaitMessage("A breve riceverai il codice di verifica via SMS");
        // The PIN is read from the test back end for this number, so the right code is entered.
        enterPin(reg, backend.pin("3331234567"));
        awaitMessage("Il numero di cellulare è stato verificato con successo");
        assertEquals(View.GONE, verify.getVisibility());
        // A successful check stores a token and hides the panel.
        assertNotNull(stored("token_3"));

        tap(reg.findViewById(R.id.panelButton));
        idleUntil("profile sent", this::sent);
        // Not sent yet (e.g. the back end was down): the home screen sends it at start.
        PreferencesManager.writeBoolean(app, app.getPackageName() + "_profile", "profilesent_3", false);
        home();
        idleUntil("profile sent at start", this::sent);
    }

    @Test
    public void phoneAndPinErrors() throws Exception {
        profile("phone_3", "3331234567");
        ActivityRegistrazione reg = openProfile(home());

        type(reg, R.id.editPhone, "12345678");
        tap(reg.findViewById(R.id.buttonVerify));
        // This number fails a check made before any request, so the message is read at once
        // without waiting.
        assertEquals("Numero di cellulare non valido", message());

        type(reg, R.id.editPhone, "3339876543");
        tap(reg.findViewById(R.id.buttonVerify));
        awaitMessage("A breve riceverai il codice di verifica via SMS");
        Dialog before = enterPin(reg, "");
        // An empty PIN leaves the same dialog as the latest one: no new dialog opens for it.
        assertSame(before, ShadowDialog.getLatestDialog());
        String pin = backend.pin("3339876543");
        // Picks a code that surely differs from the real one: if the real PIN is "0000", "1111" is
        // entered instead.
        enterPin(reg, pin.equals("0000") ? "1111" : "0000");
        awaitMessage("Codice di verifica errato");
        assertNull(stored("token_3"));
        assertEquals(View.VISIBLE, reg.findViewById(R.id.containerVerify).getVisibility());
        // A wrong attempt must not change the PIN the back end holds for the number.
        assertEquals(pin, backend.pin("3339876543"));

        assertNotNull(shadowOf(reg).getOptionsMenu().findItem(R.id.action_info));
        assertTrue(shadowOf(reg).clickMenuItem(R.id.action_info));
        WebView page = find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), WebView.class);
        assertEquals("file:///android_asset/eula_registrazione.html", shadowOf(page).getLastLoadedUrl());
        // Opening the asset throws if the file is absent from the app's assets, so this proves the
        // loaded page exists.
        reg.getAssets().open("eula_registrazione.html").close();
    }

    /**
     * Button b4 leads to the options list, whose row opens the registration screen.
     */
    private ActivityRegistrazione openProfile(ActivityMain home) throws Exception {
        tap(home.findViewById(R.id.b4));
        ActivityOpzioni options = next(home);
        tapRow(options, R.id.list, "Profilo utente");
        return next(options);
    }

    /** Opens the PIN dialog, types the pin and taps Ok; gives the PIN dialog. */
    static Dialog enterPin(Activity reg, String pin) {
        tap(reg.findViewById(R.id.buttonPin));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Inserisci il pin di verifica", message());
        find(dialog.getWindow().getDecorView(), EditText.class).setText(pin);
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        return dialog;
    }

    /**
     * Depth-first, in child order. Returns v itself if it matches, otherwise the first match among
     * its descendants, or null when none matches.
     */
    static <T extends View> T find(View v, Class<T> c) {
        if (c.isInstance(v)) return c.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), c);
            if (t != null) return t;
        }
        return null;
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private boolean sent() {
        // The flag lives in the same profile preferences file as the other profile fields.
        return PreferencesManager.readBoolean(app, app.getPackageName() + "_profile", "profilesent_3");
    }

    private String stored(String key) {
        return PreferencesManager.readString(app, app.getPackageName() + "_profile", key);
    }

}
