package it.datamove.differenziatisilea;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import backend.Backend;

/**
 * The start: plays the device's part. It runs the back-end replacement on 127.0.0.1, points the
 * app at it (system property "endpoint"), boots the app under Robolectric as Android does (the
 * Application from the manifest, then its launcher activity), lets the start-up refresh run, then
 * prints what the home screen shows and saves a screenshot under target/.
 * Run: mvn -B -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** Runs the main looper, and whatever the app's threads post to it, until done or 30 s pass. */
    public static boolean idleUntil(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (done.getAsBoolean()) return true;
            try { Thread.sleep(20); } catch (InterruptedException e) { return false; }
        }
        return false;
    }

    /** The launcher activity named in the manifest, started as the launcher does. */
    public static Activity launch() throws Exception {
        android.content.Context ctx = RuntimeEnvironment.getApplication();
        Intent intent = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(launcher, intent).setup().get();
    }

    static void texts(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.append("  ").append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void start() throws Exception {
        Backend backend = Backend.start(0);
        System.setProperty("endpoint", "http://127.0.0.1:" + backend.port() + "/");
        try {
            Activity home = launch();
            boolean refreshed = idleUntil(() -> !DataManager.getInstance().readAllConferimenti(home).isEmpty()
                    && (ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
            idleUntil(() -> home.findViewById(R.id.bannerBottom).getVisibility() == View.VISIBLE);

            StringBuilder out = new StringBuilder();
            out.append(refreshed ? "start-up refresh done: " : "start-up refresh NOT done: ")
                    .append(DataManager.getInstance().readAllClienti(home).size()).append(" comuni, ")
                    .append(DataManager.getInstance().readAree(home, -1, -1, -1, -1, null).size()).append(" aree, ")
                    .append(DataManager.getInstance().readAllConferimenti(home).size()).append(" conferimenti\n");
            out.append("home screen (").append(home.getClass().getSimpleName()).append("):\n");
            texts(home.getWindow().getDecorView(), out);
            out.append("banner shown: ").append(home.findViewById(R.id.bannerBottom).getVisibility() == View.VISIBLE).append('\n');

            View root = home.getWindow().getDecorView().getRootView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File png = new File("target/screenshots/home.png");
            png.getParentFile().mkdirs();
            try (FileOutputStream os = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
            }
            out.append("screenshot: ").append(png.getAbsolutePath());
            System.out.println(out);
        } finally {
            backend.stop();
        }
    }
}
