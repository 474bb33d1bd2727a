/*
 * Hosts the app's main screen: a navigation drawer that swaps fragments into content_frame or
 * launches other apps, a countdown panel that gives way to a seat-and-vote overview, and banner
 * and interstitial ads. onCreate must run first. It inflates the layout, looks up every view the
 * later callbacks write to, loads the ads and shows the default fragment, then starts the
 * countdown timer and the results request. The timer's onTick and the Volley callbacks run on the
 * main thread and write straight into the shared TextView fields. onDestroy stops the timer and
 * queue that onCreate started.
 */
package com.obsatra.bdelection.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.Volley;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.obsatra.bdelection.R;
import com.obsatra.bdelection.fragments.AboutFragment;
import com.obsatra.bdelection.fragments.LiveResultFragment;
import com.obsatra.bdelection.fragments.PreviousElectionFragment;
import com.obsatra.bdelection.fragments.RegisteredPartiesFragment;
import com.obsatra.bdelection.fragments.SeatsFragment;
import com.obsatra.bdelection.fragments.ShortOverviewFragment;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is its own drawer listener, registered in onCreate, so every menu tap goes through
 * onNavigationItemSelected.
 */
public class MainActivity extends AppCompatActivity
        implements NavigationView.OnNavigationItemSelectedListener
{

    /**
     * Holds the last fragment chosen; it is never cleared, so a drawer item that opens another app
     * leaves the previous fragment here.
     */
    Fragment currentFragment = null;
    TextView dayText;
    TextView hourText;
    TextView minuteText;
    TextView secondText;
    TextView alSeatText;
    TextView bnpSeatText;
    TextView jpSeatText;

    TextView alVoteText;
    TextView bnpVoteText;
    TextView jpVoteText;


    LinearLayout countdownLayout;
    LinearLayout totalOverviewLayout;
    FragmentTransaction fragmentTransaction;
    CountDownTimer countDownTimer;
    RequestQueue requestQueue;
    /**
     * Wall-clock time in milliseconds taken when the countdown starts, then lowered by one on each
     * tick.
     */
    long startMillis;
    /**
     * The last tick's day, hour, minute and second parts as decimal text; onTick parses them back
     * to decide when to swap panels.
     */
    String days;
    String hours;
    String minutes;
    String seconds;
    private AdView adView;
    private InterstitialAd interstitialAd;

    /**
     * Parses the fixed target time strictly and starts a CountDownTimer whose length is that
     * parsed value in milliseconds. On each tick it splits the remaining seconds into days, hours,
     * minutes and seconds for the four timer labels.
     */
    private void startCountdown()
    {

        String targetDate = "30.12.2018, 08:00:00";

        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy, HH:mm:ss");
        // Non-lenient parsing rejects out-of-range fields such as a month of 13 instead of rolling
        // them over.
        sdf.setLenient(false);
        Date parsedDate;
        long milliseconds = 0;
        try
        {
            parsedDate = sdf.parse(targetDate);
            milliseconds = parsedDate.getTime();
        } catch (ParseException e)
        {
            // On a parse failure milliseconds stays 0, so the timer is started with zero length.
            e.printStackTrace();
        }

        startMillis = System.currentTimeMillis();

        // With a 1000 ms interval, onTick runs about once a second until onDestroy cancels it.
        countDownTimer = new CountDownTimer(milliseconds, 1000)
        {
            @Override
            public void onTick(long millisUntilFinished)
            {

                startMillis = startMillis - 1L;
                // Difference between the timer's remaining milliseconds and startMillis, cut to
                // whole seconds by integer division; it can come out negative.
                long remainingSeconds =
                        (millisUntilFinished - startMillis) / 1000L;
                // Example: remainingSeconds 90061 gives days 90061/86400 = 1, the rest 3661 gives
                // hours 1, the rest 61 gives minutes 1 and seconds 1.
                days = String.format("%d", remainingSeconds / 86400L);
                hours = String.format("%d", remainingSeconds % 86400L / 3600L);
                minutes = String.format("%d", remainingSeconds % 86400L % 3600L / 60L);
                seconds = String.format("%d", remainingSeconds
                        % 86400L % 3600L % 60L);

                dayText.setText(days + " \nদিন ");
                hourText.setText(hours + " \nঘন্টা ");
                minuteText.setText(minutes + "\nমিনিট ");
                secondText.setText(seconds + "\nসেকেন্ড ");

                // The panels swap only when all four parts are zero or below. Once
                // remainingSeconds is negative, Java's truncating division and remainder make
                // every part zero or negative, e.g. -5 gives 0, 0, 0 and -5, so the swap happens.
                if (Integer.parseInt(days) <= 0)
                {
                    if(Integer.parseInt(hours) <=0)
                    {
                        if(Integer.parseInt(minutes) <=0)
                        {
                            if(Integer.parseInt(seconds) <=0)
                            {
                                countdownLayout.setVisibility(View.GONE);
                                totalOverviewLayout.setVisibility(View.VISIBLE);

                            }
                        }
                    }
                }

            }

            // Nothing runs at the end; the panel swap depends only on onTick.
            @Override
            public void onFinish()
            {

            }
        }.start();

    }

    /**
     * Returns true whenever the system reports an active network entry, without checking that it
     * is connected; a null entry means no network.
     */
    private boolean isNetworkAvailable()
    {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null;
    }

    /**
     * Shows a progress dialog, fetches a JSON array with Volley and writes the seat and vote
     * figures from its first object into the six overview labels.
     */
    private void loadResults()
    {

        final ProgressDialog progressDialog =new ProgressDialog(this);
        progressDialog.setMessage("Loading...");
        progressDialog.show();

        JsonArrayRequest jsonArrayRequest = new JsonArrayRequest( "http://results.example/election/index2.php", new Response.Listener<JSONArray>()
        {
            @Override
            public void  onResponse(JSONArray response) {
                Log.d("result",response.toString());
                try {

                    // An empty array makes getJSONObject(0) throw, and so does any missing key,
                    // which leaves the labels after the failing one with their old text; both
                    // cases land in the catch below.
                    JSONObject obj = response.getJSONObject(0);
                    Log.d("result1", obj.getString("al"));


                    alSeatText.setText("AL"+"\n"+ obj.getString("al"));
                    bnpSeatText.setText("BNP"+"\n"+obj.getString("bnp"));
                    jpSeatText.setText("JP"+"\n"+obj.getString("jp"));

                    alVoteText.setText("AL"+ "\n"+ obj.getString("alv"));
                    bnpVoteText.setText("BNP"+"\n"+obj.getString("bnpv"));
                    jpVoteText.setText("JP"+"\n"+obj.getString("jpv"));

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }

                // The dialog is dismissed on success, on a JSON error and on a network error, so
                // it does not outlive any finished request.
                progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("Volley", error.toString());
                progressDialog.dismiss();
            }
        });
        // A new queue is built on each call and kept in the field so onDestroy can stop it.
        requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(jsonArrayRequest);

    }

    /**
     * Each item either picks a fragment for content_frame or starts an external activity. Most
     * items first show the preloaded interstitial if it is ready. The drawer is closed before the
     * method returns true, which marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item)
    {
        // Handle navigation view item clicks here.
        int id = item.getItemId();
        String url;
        Intent i;

        if (id == R.id.nav_live)
        {
            // isLoaded stays false until the load started in onCreate completes, so early taps
            // only log and skip the ad.
            if (interstitialAd.isLoaded())
            {
                interstitialAd.show();
            } else
            {
                Log.d("AdTag", "The interstitial wasn't loaded yet.");
            }
            currentFragment = new LiveResultFragment();

        } else if (id == R.id.nav_shortOverview)
        {
            if (interstitialAd.isLoaded())
            {
                interstitialAd.show();
            } else
            {
                Log.d("AdTag", "The interstitial wasn't loaded yet.");
            }
            currentFragment = new ShortOverviewFragment();

        } else if (id == R.id.nav_seats)
        {
            if (interstitialAd.isLoaded())
            {
                interstitialAd.show();
            } else
            {
                Log.d("AdTag", "The interstitial wasn't loaded yet.");
            }
            currentFragment = new SeatsFragment();

        } else if (id == R.id.nav_registeredparties)
        {
            if (interstitialAd.isLoaded())
            {
                interstitialAd.show();
            } else
            {
                Log.d("AdTag", "The interstitial wasn't loaded yet.");
            }
            currentFragment = new RegisteredPartiesFragment();

        } else if (id == R.id.nav_previous_result)
        {
            if (interstitialAd.isLoaded())
            {
                interstitialAd.show();
            } else
            {
                Log.d("AdTag", "The interstitial wasn't loaded yet.");
            }
            currentFragment = new PreviousElectionFragment();
        } else if (id == R.id.nav_electionComision)
        {
            if (interstitialAd.isLoaded())
            {
                interstitialAd.show();
            } else
            {
                Log.d("AdTag", "The interstitial wasn't loaded yet.");
            }
            // Opens the address in whatever app handles ACTION_VIEW; no fragment is chosen here,
            // so the current one is committed again below.
            url = "http://www.ecs.gov.bd/";
            i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);

        } else if (id == R.id.nav_about)
        {
            currentFragment = new AboutFragment();


        }else if (id == R.id.nav_share)
        {
            if (interstitialAd.isLoaded())
            {
                interstitialAd.show();
            } else
            {
                Log.d("AdTag", "The interstitial wasn't loaded yet.");
            }
            try
            {
                // Sends the installed package file itself. publicSourceDir is its path on the
                // device, and it is shared as a file Uri with the package-archive MIME type
                // through a chooser.
                PackageManager pm = getPackageManager();
                ApplicationInfo ai = pm.getApplicationInfo(getPackageName(), 0);
                File app = new File(ai.publicSourceDir);
                Intent share = new Intent();
                share.setAction(Intent.ACTION_SEND);
                share.setType("application/vnd.android.package-archive");
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(app));
                startActivity(Intent.createChooser(share, "PersianCoders"));
            } catch (Exception e)
            {
                // Any failure here, such as a missing package entry or no receiving app, is only
                // logged.
                Log.e("ShareApp", e.getMessage());
            }

        } else if (id == R.id.nav_rate)
        {

            // The market scheme opens the store app directly; if no app handles it, the catch
            // falls back to the web store page.
            Uri uri = Uri.parse("market://details?id=com.example.bdelection");
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            // These flags keep the store page out of this app's back history and open it as a
            // separate task.
            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
            try
            {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e)
            {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=com.example.bdelection")));
            }

        } else if (id == R.id.nav_privacy)
        {
                url = "https://privacy.example/election-privacy-policy.php";
                i = new Intent(Intent.ACTION_VIEW);
                i.setData(Uri.parse(url));
                startActivity(i);

        }

        // onCreate already assigns currentFragment, so this branch runs for every item; for items
        // that open another app it commits the last fragment again.
        if (currentFragment != null)
        {

            fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, currentFragment);
            fragmentTransaction.commit();

        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Back first closes an open drawer, then pops a fragment back-stack entry if there is one, and
     * only otherwise leaves the activity.
     */
    @Override
    public void onBackPressed()
    {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // The count comes from the framework fragment manager, while content_frame is filled
        // through the support manager without adding back-stack entries.
        int count = getFragmentManager().getBackStackEntryCount();

        if (drawer.isDrawerOpen(GravityCompat.START))
        {
            drawer.closeDrawer(GravityCompat.START);

        } else if (count != 0)
        {
            getFragmentManager().popBackStack();
        } else
        {
            super.onBackPressed();
        }
    }

    /**
     * Order matters here: the layout must be set before any findViewById, and every label field
     * must be assigned before startCountdown and loadResults, whose callbacks write to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);



        countdownLayout = (LinearLayout) findViewById(R.id.tempLayout);
        totalOverviewLayout = (LinearLayout) findViewById(R.id.totalOverviewLayout);
        // The overview panel starts hidden; onTick shows it and hides the countdown when time runs
        // out.
        totalOverviewLayout.setVisibility(View.GONE);


        // The ads SDK is initialized before any ad is loaded; the interstitial is loaded now so
        // that later drawer taps can show it.
        MobileAds
                .initialize(this, getString(R.string.AdMobAppId));
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.InterstitialId));
        interstitialAd.loadAd(new AdRequest.Builder()
                .build());

        adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        adView.loadAd(adRequest);


        // Without a network only a dialog is shown and setup continues below, so the countdown and
        // the results request still start.
        if (!isNetworkAvailable())
        {

            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("Internet Connection Required")
                    .setCancelable(false)
                    .setPositiveButton("Retry", new
                            DialogInterface.OnClickListener()
                            {
                                @Override
                                public void onClick(DialogInterface dialog, int id)
                                {

                                    // Retry finishes this instance and starts a fresh one with the
                                    // same intent, which runs onCreate and this network check
                                    // again.
                                    Intent intent = getIntent();
                                    finish();
                                    startActivity(intent);
                                }
                            });

            final AlertDialog alert = builder.create();
            alert.show();
        }


        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's drawer button to the drawer; syncState sets its icon to
        // match the drawer's current state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        dayText = (TextView) findViewById(R.id.tvTimerDay);
        hourText = (TextView) findViewById(R.id.tvTimerHour);
        minuteText = (TextView) findViewById(R.id.tvTimerMinute);
        secondText = (TextView) findViewById(R.id.tvTimerSecond);

        alSeatText = (TextView) findViewById(R.id.tvSeatAl);
        bnpSeatText = (TextView) findViewById(R.id.tvSeatBnp);
        jpSeatText = (TextView) findViewById(R.id.tvSeatJp);

        alVoteText = (TextView) findViewById(R.id.tvVoteAl);
        bnpVoteText = (TextView) findViewById(R.id.tvVoteBnp);
        jpVoteText = (TextView) findViewById(R.id.tvVoteJp);


        // ShortOverviewFragment is the initial content and keeps currentFragment non-null from
        // here on.
        currentFragment = new ShortOverviewFragment();

        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.content_frame, currentFragment);
        fragmentTransaction.commit();

        startCountdown();

        loadResults();

    }

    @Override
    protected void onDestroy()
    {
        // A rotation or Retry makes a new activity with its own timer and queue; these stop here.
        countDownTimer.cancel();
        // requestQueue was set by the loadResults call in onCreate.
        requestQueue.stop();
        super.onDestroy();
    }
}
