/*
 * Tests the home screen's start-up refresh, the cache status kept by CacheManager, the banner
 * rotation, the new-news notice and the video button against the in-process back end. The refresh
 * tests launch ActivityMain through AppStart or a Robolectric controller and wait on refreshed.
 * refreshed holds once the top image is hidden and the latest dialog has closed. stored gathers
 * every stored cliente, area and conferimento in a fixed order, so two launches can be compared
 * item by item. The banner test swaps the AsyncTask executor for real threads so that each
 * rotation timer can be cut short.
 */
package it.datamove.differenziatisilea;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;


import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.List;

import backend.Backend;
import it.pelnorel.network.CacheManager;

/** Jobs 1, 2 and 15: the home screen's start-up refresh, banners, new-news notice, video button. */
public class HomeJobsTest extends JobTestBase {

    private static boolean refreshed(ActivityMain home) {
        // getLatestDialog must not be null here, so this is only polled after a launch that shows
        // a progress dialog.
        return home.findViewById(R.id.imageTop2).getVisibility() == View.GONE && !ShadowDialog.getLatestDialog().isShowing();
    }

    private static List<Object> stored(ActivityMain home) {
        DataManager dm = DataManager.getInstance();
        List<Object> out = new ArrayList<>();
        // The order is clienti, then aree, then conferimenti, so that lists from two launches line
        // up position by position.
        out.addAll(dm.readAllClienti(home));
        out.addAll(dm.readAree(home, -1, -1, -1, -1, null));
        out.addAll(dm.readAllConferimenti(home));
        return out;
    }

    @Test
    public void firstStartDownloadsAllAndALaterOneImportsNothing() throws Exception {
        ActivityMain home = (ActivityMain) AppStart.launch();
        idleUntil("refresh done, top image faded", () -> refreshed(home));
        // Three dialogs, one for each step of the chain, so one refresh ran without repeating a
        // step.
        assertEquals("one progress dialog a step", 3, ShadowDialog.getShownDialogs().size());
        DataManager dm = DataManager.getInstance();
        assertEquals(3, dm.readAllClienti(home).size());
        assertTrue(dm.readAree(home, -1, -1, -1, -1, null).size() > 1);
        assertTrue(dm.readAllConferimenti(home).size() > 1);

        List<Object> before = stored(home);
        ActivityMain later = (ActivityMain) AppStart.launch();
        idleUntil("later refresh done", () -> refreshed(later));
        List<Object> after = stored(later);
        assertEquals(before.size(), after.size());
        // assertSame checks identity, not equality: the later launch must hand back the very
        // objects already stored.
        for (int i = 0; i < before.size(); i++) assertSame("not imported again", before.get(i), after.get(i));
    }

    @Test
    public void pausedAndResumedDuringTheRefreshRunsOneChain() throws Exception {
        // paused and resumed (as by the permission prompt) before any answer is let in
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class)
                .create().start().postCreate(null).resume().pause().resume().visible();
        idleUntil("refresh done", () -> refreshed(controller.get()));
        assertEquals("one progress dialog a step", 3, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void unreachableBackEndStopsTheChainOnlyWithoutACache() throws Exception {
        backend.stop();
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain home = controller.get();
        // With the back end down nothing on screen changes, so the wait ends once the request
        // threads go quiet and the main looper is idle.
        idleUntilAnswered();
        assertFalse("the progress dialog closes", ShadowDialog.getLatestDialog().isShowing());
        assertEquals("only the clienti step's dialog", 1, ShadowDialog.getShownDialogs().size());
        assertTrue(DataManager.getInstance().readAllClienti(home).isEmpty());
        assertEquals("no banner list, no banner", View.GONE, home.findViewById(R.id.bannerBottom).getVisibility());

        // back on the home screen with the back end up, the refresh starts again
        backend = Backend.start(0);
        System.setProperty("endpoint", "http://127.0.0.1:" + backend.port() + "/");
        // Pausing and resuming is the way back to the home screen that starts the refresh again.
        controller.pause().resume();
        idleUntil("refresh done", () -> refreshed(home));
        backend.stop();
        // The back end is down again, so this launch can only get its three clienti from what the
        // refresh above cached.
        ActivityMain offline = (ActivityMain) AppStart.launch();
        idleUntil("refresh goes on with the cache", () -> refreshed(offline));
        assertEquals(3, DataManager.getInstance().readAllClienti(offline).size());
    }

    @Test
    public void cacheKeepsTheMd5OnlyOnceTheBodyIsTaken() {
        int[] calls = {0};
        boolean[] take = {false};
        // The callback counts its calls and returns take[0]; while it returns false the status
        // stays empty, so the MD5 is kept only once the body is taken.
        CacheManager.updateCacheStatus(app, "aree", "[1]", f -> ++calls[0] > 0 && take[0]);
        assertEquals("", CacheManager.getCacheStatus(app, "aree"));
        take[0] = true;
        CacheManager.updateCacheStatus(app, "aree", "[1]", f -> ++calls[0] > 0 && take[0]);
        String md5 = CacheManager.getCacheStatus(app, "aree");
        // Thirty-two lowercase hex digits is the text form of an MD5.
        assertTrue(md5.matches("[0-9a-f]{32}"));
        CacheManager.updateCacheStatus(app, "aree", "[1]", f -> ++calls[0] > 0);
        // The body matches the stored MD5, so the callback is not called and calls stays at 2.
        assertEquals("same body: not out of date", 2, calls[0]);
        CacheManager.updateCacheStatus(app, "aree", "[2]", f -> ++calls[0] > 0);
        // A different body calls the callback again and replaces the stored MD5.
        assertEquals(3, calls[0]);
        assertFalse(md5.equals(CacheManager.getCacheStatus(app, "aree")));
        CacheManager.resetCacheStatus(app, "aree");
        assertEquals("", CacheManager.getCacheStatus(app, "aree"));
    }

    @Test
    public void bannersShowInTurnEachOpensItsSiteAndStopWithTheHomeScreen() throws Exception {
        // Each 20 s timer of the rotation runs on a thread of its own; interrupting it lets its time pass now.
        List<Thread> timers = new ArrayList<>();
        // Each task given to the AsyncTask executor runs on a new thread kept in timers, so
        // timers.get(n) is the timer started at turn n.
        ShadowPausedAsyncTask.overrideExecutor(r -> {
            Thread t = new Thread(r);
            timers.add(t);
            t.start();
        });
        ActivityController<ActivityMain> controller = Robolectric.buildActivity(ActivityMain.class).setup();
        ActivityMain home = controller.get();
        ImageView image = home.findViewById(R.id.bannerBottomImage);
        String first = "http://www.example.org/differenziare", second = "https://www.example.org/riuso",
                noImages = "https://www.example.org/senza-immagini";
        Drawable[] shown = {null};
        // The link that tapping the banner must open at each of the five turns.
        String[] sites = {first, first, second, noImages, first};
        for (int turn = 0; turn < sites.length; turn++) {
            // Interrupting the previous turn's timer ends its wait now, which moves the rotation
            // to the next banner.
            if (turn > 0) timers.get(turn - 1).interrupt();
            int timer = turn;
            idleUntil("a new 600x120 banner image in place of the square placeholder", () -> {
                // No timer for this turn yet means the banner for it has not been set up.
                if (timers.size() == timer) return false;
                // a banner without images shows none of its own and still takes its turn
                if (sites[timer] == noImages) return true;
                // The drawable must differ from the last turn's, so that a new image is seen
                // rather than the old one.
                if (image.getDrawable() == shown[0] || !(image.getDrawable() instanceof BitmapDrawable)) return false;
                Bitmap b = ((BitmapDrawable) image.getDrawable()).getBitmap();
                // A 600x120 image has a width five times its height, which excludes the square
                // placeholder.
                return b.getWidth() == 5 * b.getHeight();
            });
            shown[0] = image.getDrawable();
            assertEquals(View.VISIBLE, home.findViewById(R.id.bannerBottom).getVisibility());
            tap(home.findViewById(R.id.bannerBottom));
            Intent opened = shadowOf(home).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, opened.getAction());
            assertEquals(sites[turn], opened.getDataString());
        }

        // After destroy, the last timer is interrupted and joined and the looper is drained, so
        // any turn it could start would have added a sixth timer.
        controller.pause().stop().destroy();
        Thread last = timers.get(timers.size() - 1);
        last.interrupt();
        last.join();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("no turn after the home screen is gone", 5, timers.size());
    }

    @Test
    public void newNewsNoticeOpensTheNewsOfAllComuni() throws Exception {
        profile("lastnews", 3);
        ActivityMain home = (ActivityMain) AppStart.launch();
        // The notice is found by its text, and its positive button is expected to open the news
        // screen.
        tap(dialogShowing("Ci sono 2 nuove news").getButton(DialogInterface.BUTTON_POSITIVE));

        ActivityNews news = next(home);
        // An IDC of -1 asks for the news of every comune, and the list must reach all 5 of them.
        assertEquals(-1, news.getIntent().getIntExtra("IDC", 0));
        idleUntil("all the news", () -> {
            ListView list = news.findViewById(R.id.list);
            return list != null && list.getAdapter() != null && list.getAdapter().getCount() == 5;
        });
    }

    @Test
    public void videoButtonOpensTheChannelPage() throws Exception {
        ActivityMain home = home();
        tap(home.findViewById(R.id.buttonYoutube));
        // The tap starts an ACTION_VIEW intent straight away, so it is read from the shadow
        // without building an activity through next().
        Intent video = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, video.getAction());
        assertTrue(video.getDataString().startsWith("https://www.youtube.com/channel/"));
    }
}
