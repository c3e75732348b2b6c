/*
 * Tests of the report screen. Reaching it first demands phone verification, which verifiedReports
 * completes through the registration screen. The first test files a collection report for a chosen
 * street, day and service with a photo. It then reads what the test back end received and finds
 * the report in the sent-reports tab. The second test uses the generic-report tab to check the
 * terms rule, the required-field rule and the unreadable-photo rule, and finally sends without a
 * photo. takePhoto plays the camera app and acceptTerms handles the terms dialog.
 */
package it.datamove.differenziatisilea;

import static it.datamove.differenziatisilea.ProfiloJobTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.util.Calendar;

import it.pelnorel.utils.StringUtils;

public class SegnalazioneJobTest extends JobTestBase {

    @Test
    public void reportWithPhotoIsSentAndListed() throws Exception {
        // Name, surname and email are set in the profile, so only the phone still needs verifying.
        profile("name_3", "Mario");
        profile("surname_3", "Rossi");
        profile("email_3", "mario@example.it");
        ActivityMain home = home();
        ActivitySegnalazione seg = verifiedReports(home);

        tap(seg.findViewById(R.id.buttonEditComune));
        tapRow(seg, R.id.list, "Castelverde");
        tap(seg.findViewById(R.id.buttonEditVia));
        tapRow(seg, R.id.list, "Corso Italia");
        // Corso Italia has collections every day but Thursday and Sunday.
        Calendar day = Calendar.getInstance();
        // Walks back from today to the latest day with a collection. Thursday and Sunday are not
        // adjacent, so at most one step is taken; for example, Thursday becomes Wednesday.
        while (day.get(Calendar.DAY_OF_WEEK) == Calendar.THURSDAY || day.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY)
            day.add(Calendar.DAY_OF_MONTH, -1);
        tap(seg.findViewById(R.id.buttonEditGiorno));
        // The day row is found by the same local date format the picker is expected to use.
        tapRow(seg, R.id.list, StringUtils.formatDateToLocal(day.getTime()));
        tap(seg.findViewById(R.id.buttonEditServizio));
        tapRow(seg, R.id.list, "");
        // The service label leaves "-" once a service is chosen.
        assertNotEquals("-", ((TextView) seg.findViewById(R.id.servizio)).getText().toString());
        type(seg, R.id.editCivico, "12");
        type(seg, R.id.editDescrizione, "Cassonetto non svuotato");
        acceptTerms(seg.findViewById(R.id.fragment_container));

        // The photo is taken with the form as the container, so its preview and remove button
        // belong to this tab.
        takePhoto(seg, seg.findViewById(R.id.fragment_container), true);

        tap(seg.findViewById(R.id.panelButton));
        awaitMessage("Segnalazione inviata con successo");
        JsonObject sent = backend.report(0);
        assertEquals("Corso Italia", sent.get("NomeVia").getAsString());
        // A collection report carries a real service id, unlike the generic report's -1.
        assertTrue(sent.get("IDServizio").getAsInt() > 0);
        byte[] jpeg = Base64.decode(sent.get("Image").getAsString(), Base64.DEFAULT);
        Bitmap image = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The 1600x1200 capture arrives as a 640x480 JPEG: the same 4:3 shape at 0.4 of the size.
        assertEquals(640, image.getWidth());
        assertEquals(480, image.getHeight());
        // Confirming the success dialog closes the report screen.
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(seg.isFinishing());

        tap(home.findViewById(R.id.b7));
        ActivitySegnalazione again = next(home);
        // The third tab lists sent reports; its container is fragment_container2.
        tap(((SlidingTabLayout) again.findViewById(R.id.tabs)).getChildAt(2));
        View sentTab = again.findViewById(R.id.fragment_container2);
        idleUntil("sent reports", () -> texts(sentTab).contains("Cassonetto non svuotato"));
        String list = texts(sentTab);
        // A sent report shows a number with "/0001 del " and waits for acceptance.
        assertTrue(list, list.contains("/0001 del ") && list.contains("In attesa di accettazione"));
    }

    /** Home b7 asks to verify the phone first; the app's registration screen does it. */
    private ActivitySegnalazione verifiedReports(ActivityMain home) throws Exception {
        tap(home.findViewById(R.id.b7));
        ActivitySegnalazione seg = next(home);
        // The first tap meets the verification warning, and its positive button opens the
        // registration screen.
        assertTrue(message().startsWith("Attenzione, devi verificare il tuo numero"));
        tap(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        ActivityRegistrazione reg = next(seg);
        type(reg, R.id.editPhone, "3331234567");
        // The phone is saved before it is verified.
        tap(reg.findViewById(R.id.panelButton));
        tap(reg.findViewById(R.id.buttonVerify));
        awaitMessage("A breve riceverai il codice di verifica via SMS");
        ProfiloJobTest.enterPin(reg, backend.pin("3331234567"));
        awaitMessage("Il numero di cellulare è stato verificato con successo");
        // Once verified, b7 opens the report screen without the warning.
        tap(home.findViewById(R.id.b7));
        return next(home);
    }

    /** Real image decoding (native graphics), so a file with no picture in it decodes to nothing. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void genericReportRules() throws Exception {
        profile("name_3", "Mario");
        profile("surname_3", "Rossi");
        profile("email_3", "mario@example.it");
        ActivitySegnalazione seg = verifiedReports(home());
        // The second tab is the generic form, in fragment_container3. It has no day picker.
        tap(((SlidingTabLayout) seg.findViewById(R.id.tabs)).getChildAt(1));
        View form = seg.findViewById(R.id.fragment_container3);
        assertEquals(View.VISIBLE, form.getVisibility());
        assertEquals(View.INVISIBLE, seg.findViewById(R.id.fragment_container).getVisibility());
        assertNull(form.findViewById(R.id.buttonEditGiorno));

        ((EditText) form.findViewById(R.id.editDescrizione)).setText("Rifiuti abbandonati");
        tap(form.findViewById(R.id.panelButton));
        // The terms are checked before the fields, so with only a description filled, the terms
        // message comes first.
        assertEquals("Devi accettare le condizioni d'uso per continuare", message());
        acceptTerms(form);
        tap(form.findViewById(R.id.panelButton));
        // After the terms are accepted, the missing comune and street trigger the required-field
        // message.
        assertEquals("Tutti i campi devono essere compilati", message());

        tap(form.findViewById(R.id.buttonEditComune));
        tapRow(seg, R.id.list, "Borgoletto");
        tap(form.findViewById(R.id.buttonEditVia));
        tapRow(seg, R.id.list, "Via Cavour");
        // a camera that left no picture: the photo can't be read, and the report waits
        takePhoto(seg, form, false);
        tap(form.findViewById(R.id.panelButton));
        assertEquals("La foto non può essere letta", message());
        // Removing the photo hides the preview and brings back the attach button.
        tap(form.findViewById(R.id.buttonRemove));
        assertEquals(View.GONE, form.findViewById(R.id.image).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.buttonAttachPhoto).getVisibility());
        tap(form.findViewById(R.id.panelButton));
        awaitMessage("Segnalazione inviata con successo");
        JsonObject sent = backend.report(0);
        assertEquals("Via Cavour", sent.get("NomeVia").getAsString());
        // A generic report sends -1 as its service id, and without a photo it has neither Image
        // nor Data.
        assertEquals(-1, sent.get("IDServizio").getAsInt());
        assertFalse(sent.has("Image") || sent.has("Data"));
    }

    /** Plays the camera: the picture it leaves where the intent says (or an empty file), then the result. */
    private void takePhoto(Activity seg, View form, boolean picture) throws Exception {
        // The camera and storage permissions are granted, so the screen can go straight to the
        // capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Capture");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        // A fake camera activity that answers ACTION_IMAGE_CAPTURE is registered, so the capture
        // intent resolves.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(camera, capture);
        // The public pictures folder is created, since the capture file is placed where the
        // intent's EXTRA_OUTPUT points.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        tap(form.findViewById(R.id.buttonAttachPhoto));
        Intent shot = shadowOf(seg).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shot.getAction());
        // The stream creates the file at the intent's output path. When picture is false nothing
        // is written, leaving an empty file.
        try (FileOutputStream out = new FileOutputStream(((Uri) shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            if (picture) Bitmap.createBitmap(1600, 1200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result is delivered as the camera's success, then the main looper runs so the screen
        // handles it before the checks.
        shadowOf(seg).receiveResult(shot, Activity.RESULT_OK, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.image).getVisibility());
        assertEquals(View.VISIBLE, form.findViewById(R.id.buttonRemove).getVisibility());
    }

    private static void acceptTerms(View form) {
        // Ticking the checkbox opens the terms dialog, whose WebView must load the report terms
        // page.
        tap(form.findViewById(R.id.checkboxCondizioni));
        AlertDialog terms = (AlertDialog) ShadowDialog.getLatestDialog();
        WebView page = ProfiloJobTest.find(terms.getWindow().getDecorView(), WebView.class);
        assertEquals("file:///android_asset/eula_segnalazione.html", shadowOf(page).getLastLoadedUrl());
        // The positive button accepts the terms.
        tap(terms.getButton(DialogInterface.BUTTON_POSITIVE));
    }
}
