package it.datamove.differenziatisilea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** Jobs 7 and 8: news and service subscriptions, from home b4. */
public class SubscriptionsJobsTest extends JobTestBase {

    @Test
    public void addAndRemoveNewsSubscription() throws Exception {
        ActivityController<Activity> lista = option("Sottoscrizioni news");
        idleUntil("empty list", () -> texts(lista.get().findViewById(R.id.message)).contains("Nessuna sottoscrizione"));
        tap(lista.get().findViewById(R.id.panelButton));
        ActivityNewSubscription form = next(lista.get());
        lista.pause();

        tap(form.findViewById(R.id.panelButton));
        close(dialogShowing("È necessario definire almeno un criterio"));

        tap(form.findViewById(R.id.buttonEditCategoria));
        tapRow(form, R.id.list, "Eventi");
        tap(form.findViewById(R.id.buttonEditComune));
        tapRow(form, R.id.list, "Castelverde");
        tap(form.findViewById(R.id.buttonEditServizio));
        tapRow(form, R.id.list, "Via Milano");
        tapRow(form, R.id.list, "Vetro");
        String shown = texts(form.findViewById(R.id.fragment_container));
        assertTrue(shown, shown.contains("Comune di Castelverde") && shown.contains("VETRO") && shown.contains("Eventi"));

        tap(form.findViewById(R.id.panelButton));
        close(dialogShowing("Sottoscrizione effettuata"));
        assertTrue(form.isFinishing());

        lista.resume();
        String row = "Comune: Comune di Castelverde\nServizio: VETRO\nCategoria: Eventi";
        tapRemove(lista.get(), row);
        idleUntil("row removed", () -> !rows(lista.get().findViewById(R.id.list)).contains(row));
        assertEquals("", reload(lista));
        assertTrue(texts(lista.get().findViewById(R.id.message)).contains("Nessuna sottoscrizione"));
    }

    @Test
    public void addAndRemoveServiceSubscriptions() throws Exception {
        ActivityController<Activity> lista = option("Sottoscrizioni servizi");
        for (int kind = 1; kind <= 2; kind++) {
            tap(lista.get().findViewById(R.id.panelButton));
            ActivityNewServizioSubscription form = next(lista.get());
            lista.pause();
            tap(form.findViewById(R.id.buttonEditComune));
            tapRow(form, R.id.list, "Valmora");
            tap(form.findViewById(R.id.buttonEditVia));
            tapRow(form, R.id.list, "Via Garibaldi");
            idleUntil("service check boxes", () -> ((ViewGroup) form.findViewById(R.id.checkboxes)).getChildCount() == 5);
            String shown = texts(form.findViewById(R.id.checkboxes));
            assertTrue(shown, shown.contains("CARTA E CARTONE") && shown.contains("SECCO INDIFFERENZIATO") && !shown.contains("VETRO"));
            if (kind == 1) {
                click(form.findViewById(R.id.radioPreavviso).findViewById(R.id.r1));
            } else {
                click(form.findViewById(R.id.radioTipoSottoscrizione).findViewById(R.id.r2));
                assertEquals(View.GONE, form.findViewById(R.id.summaryPreavviso).getVisibility());
            }
            tap(checkbox(form, kind == 1 ? "UMIDO ORGANICO" : "PLASTICA E METALLI"));
            tap(form.findViewById(R.id.panelButton));
            close(dialogShowing("Sottoscrizione effettuata"));
            assertTrue(form.isFinishing());
            lista.resume();
        }
        String execution = "Comune: Comune di Valmora\nVia: Via Garibaldi\nServizio: UMIDO ORGANICO\nPreavviso: 12:30";
        String changes = "Comune: Comune di Valmora\nVia: Via Garibaldi\nServizio: PLASTICA E METALLI\n";
        idleUntil("both subscriptions", () -> rows(lista.get().findViewById(R.id.list)).equals(changes + "\n" + execution + "\n\n"));

        tapRemove(lista.get(), execution);
        idleUntil("row removed", () -> !rows(lista.get().findViewById(R.id.list)).contains(execution));
        assertEquals(changes + "\n", reload(lista));
    }

    /**
     * A form left before its services come takes their answer quietly; with the profile's comune and
     * street but no service list (back end down), a save asks for every field.
     */
    @Test
    public void storedStreetWithoutServicesAsksForAllFields() throws Exception {
        profile("idcliente_3", 2);
        profile("idvia_3", 202);
        ActivityController<Activity> lista = option("Sottoscrizioni servizi");
        tap(lista.get().findViewById(R.id.panelButton));
        Robolectric.buildActivity(ActivityNewServizioSubscription.class, shadowOf(lista.get()).getNextStartedActivity())
                .create().start().postCreate(null).resume().pause().stop().destroy();
        idleUntilAnswered();

        backend.stop();
        tap(lista.get().findViewById(R.id.panelButton));
        ActivityNewServizioSubscription form = next(lista.get());
        idleUntilAnswered();
        String shown = texts(form.findViewById(R.id.fragment_container));
        assertTrue(shown, shown.contains("Comune di Castelverde") && shown.contains("Via Giuseppe Verdi"));
        assertFalse(texts(form.findViewById(R.id.message)).trim().isEmpty());
        assertEquals(1, ((ViewGroup) form.findViewById(R.id.checkboxes)).getChildCount());
        tap(form.findViewById(R.id.panelButton));
        dialogShowing("È necessario impostare tutti i campi");
    }

    /** Home b4, then the options row `title`: the activity it starts, with its lifecycle to drive. */
    @SuppressWarnings("unchecked")
    private ActivityController<Activity> option(String title) throws Exception {
        ActivityMain home = home();
        tap(home.findViewById(R.id.b4));
        ActivityOpzioni opzioni = next(home);
        tapRow(opzioni, R.id.list, title);
        Intent intent = shadowOf(opzioni).getNextStartedActivity();
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (ActivityController<Activity>) (ActivityController<?>) Robolectric.buildActivity(c, intent).setup();
    }

    /** A radio button's tap: it has no click listener of its own, so performClick gives false. */
    private static void click(View radio) {
        radio.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The list's rows as the back end gives them again when the screen comes back. */
    private static String reload(ActivityController<Activity> lista) {
        ListView list = lista.get().findViewById(R.id.list);
        Object shown = list.getAdapter();
        lista.pause().resume();
        idleUntil("list reloaded", () -> list.getAdapter() != shown);
        return rows(list);
    }

    private static void close(androidx.appcompat.app.AlertDialog dialog) {
        tap(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    private static void tapRemove(Activity a, String row) {
        idleUntil("row " + row, () -> rows(a.findViewById(R.id.list)).contains(row));
        ListView list = a.findViewById(R.id.list);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            if (texts(v).contains(row)) tap(v.findViewById(R.id.rowRemove));
        }
    }

    private static View checkbox(Activity form, String text) {
        ViewGroup boxes = form.findViewById(R.id.checkboxes);
        for (int i = 1; i < boxes.getChildCount(); i++)
            if (texts(boxes.getChildAt(i)).contains(text)) return boxes.getChildAt(i).findViewById(R.id.checkbox);
        throw new AssertionError("no check box " + text);
    }
}
