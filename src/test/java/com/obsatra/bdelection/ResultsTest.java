/*
 * Robolectric tests that run MainActivity against a ResultsServer on the loopback address, which
 * is created and pointed to as this JVM's HTTP proxy before each test and stopped after it. Each
 * test builds the activity, drives it through TestSupport (drawer, search field, frames and
 * looper) and waits with runUntil until no dialog is showing. The tests cover the totals screen,
 * the totals with the server already stopped, and the live list's search and pull-to-refresh.
 */
package com.obsatra.bdelection;

import static com.obsatra.bdelection.TestSupport.openFromDrawer;
import static com.obsatra.bdelection.TestSupport.rowCount;
import static com.obsatra.bdelection.TestSupport.rows;
import static com.obsatra.bdelection.TestSupport.runUntil;
import static com.obsatra.bdelection.TestSupport.search;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.android.volley.NetworkDispatcher;
import com.obsatra.bdelection.activity.MainActivity;

import java.io.File;
import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.ResultsServer;

/** Jobs 4 and 8: the totals and the live results, read from the results stand-in and its stubs/seats.json. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class ResultsTest {
    /**
     * A fresh server per test, so each test reads stubs/seats.json anew and no proxy port carries
     * over.
     */
    private ResultsServer server;

    @Before
    public void startServer() throws Exception {
        server = new ResultsServer(new File("stubs/seats.json"));
        server.proxyHttp();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * True while any dialog Robolectric has recorded as shown is still showing; with none recorded
     * it is false, so runUntil would stop at once.
     */
    private static boolean loading() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Pulls the list down as a finger does: the widget then calls its refresh listener, which it
     * keeps to itself, at the end of an animation that Robolectric does not run.
     */
    private static void pullToRefresh(Activity activity) throws Exception {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) activity.findViewById(R.id.swipeContainer);
        // The listener sits in a private field, so it is read by reflection; if the field is
        // renamed, getDeclaredField throws NoSuchFieldException.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
    }

    /**
     * Counts live Volley NetworkDispatcher threads; comparing counts before and after typing shows
     * whether new request queues were started.
     */
    private static int volleyWorkers() {
        int workers = 0;
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof NetworkDispatcher) {
                workers++;
            }
        }
        return workers;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void totalsShowTheSeatsLedAndTheVotesSummed() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runUntil(main, () -> !loading());

        // Each text is the party label and its number on two lines, as the server's totals give
        // them.
        assertEquals("AL\n2", text(main, R.id.tvSeatAl));
        assertEquals("BNP\n2", text(main, R.id.tvSeatBnp));
        assertEquals("JP\n1", text(main, R.id.tvSeatJp));
        assertEquals("AL\n274826", text(main, R.id.tvVoteAl));
        assertEquals("BNP\n245759", text(main, R.id.tvVoteBnp));
        assertEquals("JP\n52294", text(main, R.id.tvVoteJp));
    }

    @Test
    public void withNoServerTheTotalsKeepTheirTextAndTheDialogCloses() throws Exception {
        server.stop();
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        runUntil(main, () -> !loading());

        // A non-empty list proves the dialog was shown at all, so the next line proves it closed
        // rather than never opened.
        assertFalse(ShadowDialog.getShownDialogs().isEmpty());
        assertFalse(loading());
        // Only the label remains: a failed request leaves the number unset.
        assertEquals("AL", text(main, R.id.tvSeatAl));
        assertEquals("JP", text(main, R.id.tvVoteJp));
    }

    @Test
    public void liveResultsListEverySeatSearchNarrowsAndRefreshReloads() throws Exception {
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openFromDrawer(main, R.id.nav_live);
        // Waiting on the row count too covers a reply that binds after the dialog has closed; five
        // rows is every seat the server returns for an empty id.
        runUntil(main, () -> !loading() && rowCount(main, R.id.main_list) == 5);
        assertEquals("সরাসরি ফলাফল", main.getTitle());
        assertEquals(5, rowCount(main, R.id.main_list));
        // rows() ends each TextView's text with a space and each row with a newline, hence the
        // space before each line break.
        assertTrue(rows(main, R.id.main_list).startsWith(
                "আসন নং: 1 AL: 61234 BNP: 55120 JP: 3210 অবস্থা: চলমান মোট ভোট: 121004 \n"));

        // Scrolling before the refresh's reply comes binds only rows that are still there.
        pullToRefresh(main);
        ((RecyclerView) main.findViewById(R.id.main_list)).scrollBy(0, 300);
        runUntil(main, () -> !loading() && rowCount(main, R.id.main_list) == 5);
        assertEquals(5, rowCount(main, R.id.main_list));

        // Typing 1, 2 asks for seat 1, then seat 12: only the latest reply fills the list, and
        // the keystrokes share one queue's workers.
        int workers = volleyWorkers();
        search(main, "1");
        search(main, "12");
        runUntil(main, () -> !loading());
        // Seat 1 exists, so zero rows shows that the "12" reply, which matches no seat, replaced
        // the earlier one.
        assertEquals(0, rowCount(main, R.id.main_list));
        assertEquals(workers, volleyWorkers());

        search(main, "4");
        // Only one seat has seat_no 4, so the list shrinks to a single row.
        runUntil(main, () -> !loading() && rowCount(main, R.id.main_list) == 1);
        assertEquals("আসন নং: 4 AL: 39870 BNP: 36544 JP: 40102 অবস্থা: চলমান মোট ভোট: 118730 \n",
                rows(main, R.id.main_list));

        pullToRefresh(main);
        // After a search, a refresh still brings back all five seats.
        runUntil(main, () -> !loading() && rowCount(main, R.id.main_list) == 5);
        assertEquals(5, rowCount(main, R.id.main_list));
    }
}
