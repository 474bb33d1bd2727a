/*
 * Starts MainActivity afresh before each test, opens one drawer item through the shared helpers
 * and checks the screen by the text of its rows. Searches go through the adapters' filters, which
 * publish their results later. So each search is followed by a runUntil wait on the expected row
 * state before anything is asserted.
 */
package com.obsatra.bdelection;

import static com.obsatra.bdelection.TestSupport.openFromDrawer;
import static com.obsatra.bdelection.TestSupport.rowCount;
import static com.obsatra.bdelection.TestSupport.rows;
import static com.obsatra.bdelection.TestSupport.runUntil;
import static com.obsatra.bdelection.TestSupport.search;
import static com.obsatra.bdelection.TestSupport.shownFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.obsatra.bdelection.activity.MainActivity;
import com.obsatra.bdelection.fragments.PreviousElectionFragment;
import com.obsatra.bdelection.fragments.PreviousWinnerFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Jobs 9 to 13: the screens that show the app's own assets, opened from the drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class AssetScreensTest {
    private Activity main;

    @Before
    public void openMainScreen() {
        // setup() takes the activity through create, start, resume and visible, so the first
        // screen is laid out.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void seatsListEverySeatAndTheSearchKeepsThoseNamedSo() throws Exception {
        openFromDrawer(main, R.id.nav_seats);
        assertEquals("আসন সমূহ", main.getTitle());
        assertEquals(5, rowCount(main, R.id.recycler_view_seats));
        // In the expected row, the texts run in view order, each followed by a space, and a
        // newline ends the row.
        assertTrue(rows(main, R.id.recycler_view_seats).startsWith("পঞ্চগড়-১ আসন নং: 1 মোট ভোটার: 418692 "
                + "পুরুষ ভোটার: 210395 নারী ভোটার: 208297 উপজেলা: পঞ্চগড় সদর, তেঁতুলিয়া, আটোয়ারী \n"));

        search(main, "পঞ্চগড়");
        // Without this wait the count would still be the unfiltered 5, because results are
        // published on a later main-thread pass.
        runUntil(main, () -> rowCount(main, R.id.recycler_view_seats) == 2);
        assertEquals(2, rowCount(main, R.id.recycler_view_seats));
        // An empty query brings back all five, since the filter starts from the full list each
        // time.
        search(main, "");
        runUntil(main, () -> rowCount(main, R.id.recycler_view_seats) == 5);
        assertEquals(5, rowCount(main, R.id.recycler_view_seats));
    }

    @Test
    public void partiesShowTheirSymbolsBesideTheirNames() throws Exception {
        openFromDrawer(main, R.id.nav_registeredparties);
        assertEquals("নিবন্ধিত দল সমূহ", main.getTitle());
        assertEquals(5, rowCount(main, R.id.recycler_view_party));
        assertTrue(rows(main, R.id.recycler_view_party).startsWith("বাংলাদেশ আওয়ামী লীগ প্রতীক: নৌকা \n"));
        RecyclerView parties = (RecyclerView) main.findViewById(R.id.recycler_view_party);
        ImageView symbol = (ImageView) parties.getChildAt(1).findViewById(R.id.ivPartyIcon);
        // getCreatedFromResId tells which resource the drawable came from, showing that the second
        // party's name lookup found a real drawable.
        assertEquals(R.drawable.paddy, shadowOf(symbol.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void anElectionOpensItsWinnersAndBackReturnsToTheElections() throws Exception {
        openFromDrawer(main, R.id.nav_previous_result);
        RecyclerView elections = (RecyclerView) main.findViewById(R.id.recycler_view_electionNo);
        // getChildCount counts only laid-out cells; the fixed screen size keeps all four on
        // screen.
        assertEquals(4, elections.getChildCount());
        // Child index matches adapter position here because the list has not scrolled.
        assertEquals("৯ম জাতীয় সংসদ নির্বাচন ২০০৮ ", TestSupport.texts(elections.getChildAt(1)));

        elections.getChildAt(1).performClick();
        runUntil(main, () -> shownFragment(main) instanceof PreviousWinnerFragment);
        // The winners screen takes its title from the year the tapped cell passed along.
        assertEquals("২০০৮", main.getTitle());
        assertEquals("আসন নং: 1 দল: বিএনপি বিজয়ী: নাসির উদ্দিন প্রাপ্ত ভোট: 143210 \n"
                        + "আসন নং: 2 দল: আওয়ামী লীগ বিজয়ী: মতিউর রহমান প্রাপ্ত ভোট: 139876 \n"
                        + "আসন নং: 3 দল: আওয়ামী লীগ বিজয়ী: আবুল কাশেম প্রাপ্ত ভোট: 151034 \n",
                rows(main, R.id.recycler_view_previous_winner));

        // Back pops the transaction that the election cell added to the back stack.
        main.onBackPressed();
        runUntil(main, () -> shownFragment(main) instanceof PreviousElectionFragment);
        assertTrue(shownFragment(main) instanceof PreviousElectionFragment);
    }

    @Test
    public void winnersSearchBySeatNumberAndByName() throws Exception {
        openFromDrawer(main, R.id.nav_previous_result);
        ((RecyclerView) main.findViewById(R.id.recycler_view_electionNo)).getChildAt(0).performClick();
        runUntil(main, () -> shownFragment(main) instanceof PreviousWinnerFragment);
        assertEquals(3, rowCount(main, R.id.recycler_view_previous_winner));

        // Among these three rows, "3" appears in seat 3 alone, so one row is left.
        search(main, "3");
        // Waits for the first row to change, since before filtering the first row is seat 1.
        runUntil(main, () -> rows(main, R.id.recycler_view_previous_winner).startsWith("আসন নং: 3 "));
        assertEquals(1, rowCount(main, R.id.recycler_view_previous_winner));
        assertTrue(rows(main, R.id.recycler_view_previous_winner).startsWith("আসন নং: 3 "));
        // This query runs over the full list, not over the one row left by "3", which is why a
        // seat-2 row can appear.
        search(main, "নূরুল");
        runUntil(main, () -> rows(main, R.id.recycler_view_previous_winner).startsWith("আসন নং: 2 "));
        assertEquals("আসন নং: 2 দল: আওয়ামী লীগ বিজয়ী: নূরুল আমিন প্রাপ্ত ভোট: 88213 \n",
                rows(main, R.id.recycler_view_previous_winner));
    }

    @Test
    public void aboutSaysWhatTheAppIs() throws Exception {
        openFromDrawer(main, R.id.nav_about);
        assertEquals("আমাদের সম্পর্কে", main.getTitle());
        // texts ends each text with a space, as the other expected strings show, so the result is
        // trimmed before it is compared with the string resource.
        assertEquals(main.getString(R.string.about_text), TestSupport.texts(shownFragment(main).getView()).trim());
    }
}
