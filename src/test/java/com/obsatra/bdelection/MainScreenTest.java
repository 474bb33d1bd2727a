/*
 * Checks the app's first moments under Robolectric: the splash's timed hand-over, the overview
 * screen MainActivity opens on, the countdown area giving way to totals, and the offline dialog.
 * The main looper's clock moves only when a test calls idle or idleFor, so delayed posts run
 * exactly when the test advances time.
 */
package com.obsatra.bdelection;

import static com.obsatra.bdelection.TestSupport.runUntil;
import static com.obsatra.bdelection.TestSupport.shownFragment;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import com.obsatra.bdelection.activity.MainActivity;
import com.obsatra.bdelection.activity.SplashActivity;
import com.obsatra.bdelection.fragments.ShortOverviewFragment;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 1, 2, 3 and 5: the splash, the main screen, the countdown and the offline dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public class MainScreenTest {

    @Test
    public void splashHandsOverToTheMainScreenAfterTwoSeconds() {
        // The logo's zoom plays while the splash shows; the hand-over waits for the 2 s.
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing has started yet, because the hand-over is still waiting for its delay.
        assertNull(shadowOf(splash).getNextStartedActivity());

        // Runs every task due within the next 2000 ms, which includes the posted hand-over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void mainScreenShowsTheOverviewGridAndTheTotalsOnTheFirstTick() throws Exception {
        // The controller is kept so the test can later take the activity through pause, stop and
        // destroy.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        final Activity main = controller.get();
        runUntil(main, () -> main.findViewById(R.id.gridShortOverview) != null);

        assertTrue(shownFragment(main) instanceof ShortOverviewFragment);
        assertEquals("নির্বাচনের সারসংক্ষেপ", main.getTitle());
        GridView grid = (GridView) main.findViewById(R.id.gridShortOverview);
        // Eight cells are laid out; the fixed screen size in @Config leaves room for all of them.
        assertEquals(8, grid.getChildCount());
        assertEquals("১০,৪১,৯০,৪৮০ মোট ভোটার ", TestSupport.texts(grid.getChildAt(0)));

        // The election day is past, so the first tick puts the totals in the countdown's place.
        assertEquals(View.GONE, main.findViewById(R.id.tempLayout).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.totalOverviewLayout).getVisibility());

        // A rotation or Retry ends this screen; its countdown no longer ticks.
        TextView seconds = (TextView) main.findViewById(R.id.tvTimerSecond);
        controller.pause().stop().destroy();
        // Cleared after destroy, so any later tick would show up as new text.
        seconds.setText("");
        // Two seconds of queued work run here, so a tick that was still scheduled would fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", seconds.getText().toString());
    }

    @Test
    public void withoutNetworkTheDialogAsksForItAndRetryStartsTheScreenAnew() {
        ConnectivityManager connectivity = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Activity.CONNECTIVITY_SERVICE);
        // A null active network is the offline state this test sets up before the activity starts.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // The results' progress dialog opens after it, so the offline dialog is the first shown.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
        assertTrue(dialog.isShowing());
        assertEquals("Internet Connection Required", shadowOf(dialog).getMessage().toString());

        // The positive button is the Retry action, and idle then runs what its click posted.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Retry finishes this activity and starts a fresh MainActivity.
        assertTrue(main.isFinishing());
        assertEquals(MainActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
