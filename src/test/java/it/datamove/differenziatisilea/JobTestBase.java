package it.datamove.differenziatisilea;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

import backend.Backend;
import it.pelnorel.PreferencesManager;

/**
 * Runs each test against the back-end replacement started in-process, with the app booted as
 * Android boots it (the Application from the manifest; the home screen through AppStart).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class JobTestBase {

    protected Backend backend;
    protected Application app;

    @Before
    public void startBackend() throws Exception {
        // Port 0; the port actually taken is read back through port().
        backend = Backend.start(0);
        // Set before the app starts, so its requests go to this back end.
        System.setProperty("endpoint", "http://127.0.0.1:" + backend.port() + "/");
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    protected static void idleUntil(String what, BooleanSupplier done) {
        // AppStart.idleUntil gives false when its wait runs out.
        assertTrue("timed out waiting for: " + what, AppStart.idleUntil(done));
    }

    /**
     * Runs the main looper until no ServiceInterface request is under way (its threads all wait in
     * their pool, seen twice in a row) and every callback they posted has run: for answers, such as
     * failures, that leave nothing else to wait for.
     */
    protected static void idleUntilAnswered() {
        int[] quiet = {0};
        // Any request under way resets the count; two quiet checks in a row, plus an idle main
        // looper, are needed so a request started between checks is not missed.
        idleUntil("back-end answers", () -> (requestsUnderWay() ? quiet[0] = 0 : ++quiet[0]) >= 2
                && shadowOf(android.os.Looper.getMainLooper()).isIdle());
    }

    private static boolean requestsUnderWay() {
        for (java.util.Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet())
            if (t.getKey().getName().equals("ServiceInterface")
                    && java.util.Arrays.stream(t.getValue()).noneMatch(f -> f.getMethodName().equals("getTask"))) return true;
        return false;
    }

    /** The message of the latest dialog while it shows, or null. */
    protected static String message() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Null when there is no dialog, it is closed, or it has no message view.
        TextView t = d == null || !d.isShowing() ? null : d.findViewById(android.R.id.message);
        return t == null ? null : t.getText().toString();
    }

    protected static void awaitMessage(String text) {
        idleUntil("dialog " + text, () -> text.equals(message()));
    }

    /** The home screen after its start-up refresh has stored the back end's data. */
    protected ActivityMain home() throws Exception {
        ActivityMain home = (ActivityMain) AppStart.launch();
        // Stored conferimenti are taken as the sign that the refresh has stored its data.
        idleUntil("start-up refresh", () -> !DataManager.getInstance().readAllConferimenti(home).isEmpty());
        return home;
    }

    /** Starts, as Android would, the activity that `from` asked for last. */
    @SuppressWarnings("unchecked")
    protected static <T extends Activity> T next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        // The class named by the intent's component; setup takes it through create, start and
        // resume to visible.
        Class<? extends Activity> c = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return (T) Robolectric.buildActivity(c, intent).setup().get();
    }

    /** Taps a view and lets the main looper run. */
    protected static void tap(View v) {
        // performClick is false when the view has no click listener, which fails here.
        assertTrue(v.performClick());
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Waits for a list with rows in `a`, then taps the row whose text contains `text`. */
    protected static void tapRow(Activity a, int listId, String text) {
        idleUntil("row " + text, () -> row(a, listId, text) >= 0);
        ListView list = a.findViewById(listId);
        // Looked up again because the wait keeps no result.
        int i = row(a, listId, text);
        View v = list.getAdapter().getView(i, null, list);
        // Goes through the list's item click listener with the adapter's id, as a real tap would.
        list.performItemClick(v, i, list.getAdapter().getItemId(i));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static int row(Activity a, int listId, String text) {
        ListView list = a.findViewById(listId);
        if (list == null || list.getAdapter() == null) return -1;
        for (int i = 0; i < list.getAdapter().getCount(); i++)
            if (texts(list.getAdapter().getView(i, null, list)).contains(text)) return i;
        return -1;
    }

    /** The texts of every row of a list, as its adapter builds them, rows apart by a blank line. */
    protected static String rows(ListView list) {
        StringBuilder out = new StringBuilder();
        // A list with no adapter yields "".
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++)
            out.append(texts(list.getAdapter().getView(i, null, list))).append('\n');
        return out.toString();
    }

    /** Every visible text under v, one per line. */
    protected static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        // A hidden or gone view is skipped with everything under it.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) out.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
    }

    protected void profile(String key, int value) {
        // The profile is kept in preferences named after the package plus "_profile".
        PreferencesManager.writeInt(app, app.getPackageName() + "_profile", key, value);
    }

    protected void profile(String key, String value) {
        PreferencesManager.writeString(app, app.getPackageName() + "_profile", key, value);
    }

    /** Waits for a dialog on screen that shows `text` (title, message or button) and returns it. */
    protected static androidx.appcompat.app.AlertDialog dialogShowing(String text) {
        androidx.appcompat.app.AlertDialog[] found = new androidx.appcompat.app.AlertDialog[1];
        idleUntil("dialog " + text, () -> {
            for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs())
                if (d.isShowing() && texts(d.getWindow().getDecorView()).contains(text)) found[0] = (androidx.appcompat.app.AlertDialog) d;
            return found[0] != null;
        });
        return found[0];
    }
}
