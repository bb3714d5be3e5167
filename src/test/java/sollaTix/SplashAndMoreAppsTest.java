/*
 * Runs the splash and more-apps screens, whose work happens on the app's own threads and timers
 * rather than on the main looper alone. idle() therefore sleeps in real time before draining the
 * looper. One test serves the apps JSON from a local HttpServer on port 8765 and checks the rows
 * and their store links. Another test has no server and checks that the list stays empty while
 * Start still opens the song list.
 */
package sollaTix;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetSocketAddress;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SplashAndMoreAppsTest {
    /**
     * Shape the list expects: url is the icon base, and each list entry gives nm as the shown
     * name, ic as the icon file and id as the package appended to the store link.
     */
    static final String APPS = "{\"url\":\"http://localhost:8765/icons/\",\"list\":["
            + "{\"nm\":\"Flute Tuner\",\"ic\":\"tuner.png\",\"id\":\"com.example.tuner\"},"
            + "{\"nm\":\"Metronome\",\"ic\":\"metronome.png\",\"id\":\"com.example.metronome\"}]}";

    /**
     * Lets the app's own threads go on for 50 ms, then runs what they handed to the UI thread.
     */
    void idle() throws InterruptedException {
        // LoadThread is a plain Thread, so only real time lets it fetch; the looper then runs what
        // it posted with runOnUiThread.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }

    AdActivity openMoreApps(int waits) throws InterruptedException {
        AdActivity activity = Robolectric.buildActivity(AdActivity.class).setup().get();
        RecyclerView list = (RecyclerView) activity.findViewById(R.id.adList);
        // Each wait is about 50 ms, so 60 waits allow about 3 s and 10 about 0.5 s; the loop stops
        // early once an adapter is set.
        for (int i = 0; i < waits && list.getAdapter() == null; i++) {
            idle();
        }
        // One more drain after the adapter appears lets the list lay out, so view holders can be
        // found.
        idle();
        return activity;
    }

    void startOpensTheSongList(AdActivity activity) {
        activity.findViewById(R.id.btnStart).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Start calls finish() before startActivity, and both are recorded.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void offlineTheSplashMovesOnToMoreAppsAfterItsShortWait() throws InterruptedException {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the splash takes its offline path.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Intent next = null;
        // 3 s: enough for the offline wait of 1 s, not for the online one of 5 s.
        for (int i = 0; i < 60 && next == null; i++) {
            idle();
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertEquals(AdActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void servedAppsAreListedAndOpenTheirStorePage() throws Exception {
        // The host and port match the url in APPS; a backlog of 0 leaves the queue length to the
        // system.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 8765), 0);
        server.createContext("/apps.json", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                byte[] body = APPS.getBytes("UTF-8");
                // The exact body length is sent, so the reader sees the whole JSON and then end of
                // stream.
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            }
        });
        server.start();
        try {
            AdActivity activity = openMoreApps(60);
            RecyclerView list = (RecyclerView) activity.findViewById(R.id.adList);
            assertEquals(2, list.getAdapter().getItemCount());
            assertEquals("Flute Tuner", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvName)).getText().toString());
            View row = list.findViewHolderForAdapterPosition(1).itemView;
            assertEquals("Metronome", ((TextView) row.findViewById(R.id.tvName)).getText().toString());
            // A row click opens an ACTION_VIEW intent on the menu_share_link text followed by the
            // app's id.
            row.performClick();
            Intent store = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals(activity.getString(R.string.menu_share_link) + "com.example.metronome", store.getDataString());
            startOpensTheSongList(activity);
        } finally {
            // Stopping in finally frees the port even when an assert fails.
            server.stop(0);
        }
    }

    @Test
    public void withNoServerNoRowShowsAndStartStillWorks() throws InterruptedException {
        // Nothing listens here, so the fetch either does not start or fails and is swallowed; in
        // both cases no adapter is ever set.
        AdActivity activity = openMoreApps(10);
        assertNull(((RecyclerView) activity.findViewById(R.id.adList)).getAdapter());
        startOpensTheSongList(activity);
    }
}
