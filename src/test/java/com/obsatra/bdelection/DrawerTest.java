/*
 * Drives MainActivity's navigation drawer under Robolectric. Screen items are checked by the
 * fragment left showing and by the drawer's state, and back by whether the activity finishes. Link
 * items are checked by the intents they start, which Robolectric records instead of launching.
 * getNextStartedActivity takes the next recorded intent off that queue.
 */
package com.obsatra.bdelection;

import static com.obsatra.bdelection.TestSupport.openFromDrawer;
import static com.obsatra.bdelection.TestSupport.runUntil;
import static com.obsatra.bdelection.TestSupport.shownFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.obsatra.bdelection.activity.MainActivity;
import com.obsatra.bdelection.fragments.AboutFragment;
import com.obsatra.bdelection.fragments.LiveResultFragment;
import com.obsatra.bdelection.fragments.PreviousElectionFragment;
import com.obsatra.bdelection.fragments.RegisteredPartiesFragment;
import com.obsatra.bdelection.fragments.SeatsFragment;
import com.obsatra.bdelection.fragments.ShortOverviewFragment;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 6 and 14: the drawer's items, back, and the links. */
@RunWith(RobolectricTestRunner.class)
public class DrawerTest {

    @Test
    public void eachScreenItemSwapsItsFragmentInAndClosesTheDrawer() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Index-aligned with screens: items[i] must open screens[i].
        int[] items = {R.id.nav_live, R.id.nav_seats, R.id.nav_registeredparties, R.id.nav_previous_result,
                R.id.nav_about, R.id.nav_shortOverview};
        Class<?>[] screens = {LiveResultFragment.class, SeatsFragment.class, RegisteredPartiesFragment.class,
                PreviousElectionFragment.class, AboutFragment.class, ShortOverviewFragment.class};
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // One activity serves every item in turn, so each item is opened from the screen the
        // previous item left.
        for (int i = 0; i < items.length; i++) {
            openFromDrawer(main, items[i]);
            assertEquals(screens[i], shownFragment(main).getClass());
            // Checked after each item, so every screen item has to close the drawer itself.
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        }
    }

    @Test
    public void backClosesAnOpenDrawerFirstThenLeavesTheScreen() throws Exception {
        final Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        final DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        // Kept to show that the first back leaves the fragment in place.
        Fragment shown = shownFragment(main);
        drawer.openDrawer(GravityCompat.START);
        // The drawer slides open over time, so the test waits until it reports open.
        runUntil(main, () -> drawer.isDrawerOpen(GravityCompat.START));

        main.onBackPressed();
        // isDrawerVisible stays true while the drawer slides shut, so waiting on it means waiting
        // until the drawer is fully closed.
        runUntil(main, () -> !drawer.isDrawerVisible(GravityCompat.START));
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        assertFalse(main.isFinishing());
        assertSame(shown, shownFragment(main));

        main.onBackPressed();
        // With the drawer closed and nothing on the back stack, back finishes the activity.
        assertTrue(main.isFinishing());
    }

    @Test
    public void linkItemsOpenTheirPages() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openFromDrawer(main, R.id.nav_electionComision);
        assertEquals(Uri.parse("http://www.ecs.gov.bd/"), shadowOf(main).getNextStartedActivity().getData());
        openFromDrawer(main, R.id.nav_privacy);
        assertEquals(Uri.parse("https://privacy.example/election-privacy-policy.php"),
                shadowOf(main).getNextStartedActivity().getData());

        openFromDrawer(main, R.id.nav_rate);
        // Only the scheme is checked. Activity resolution is not checked yet, so the store intent
        // is simply recorded.
        assertEquals("market", shadowOf(main).getNextStartedActivity().getData().getScheme());
        // Where nothing handles market://, the store's web page opens instead.
        Uri webPage = Uri.parse("http://play.google.com/store/apps/details?id=com.example.bdelection");
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException, which sends the app to its web-page path.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new android.content.pm.ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Only the web intent gets a handler, so the store intent still fails and the fallback
        // succeeds.
        shadowOf(main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, webPage), browser);
        openFromDrawer(main, R.id.nav_rate);
        assertEquals(webPage, shadowOf(main).getNextStartedActivity().getData());
    }

    @Test
    public void shareSendsTheInstalledPackageFileThroughAChooser() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        openFromDrawer(main, R.id.nav_share);

        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        // publicSourceDir is the path of the installed package file, which the shared stream must
        // point at as a file URI.
        File packageFile = new File(main.getApplicationInfo().publicSourceDir);
        assertEquals(Uri.fromFile(packageFile), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
