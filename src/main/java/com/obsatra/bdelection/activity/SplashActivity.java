package com.obsatra.bdelection.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.google.android.gms.ads.MobileAds;
import com.obsatra.bdelection.R;

/**
 * Shows the animated logo for a fixed delay, then hands over to MainActivity.
 */
public class SplashActivity extends AppCompatActivity {
    private ImageView logoView;
    private Animation logoAnimation;
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);



        // Sets up ads with the app id before MainActivity loads any ad.
        MobileAds
                .initialize(this, getString(R.string.AdMobAppId));
        logoView = (ImageView) findViewById(R.id.logo);

        logoAnimation = AnimationUtils.loadAnimation(this, R.anim.zoom_in);
        logoView.setAnimation(logoAnimation);

        // The launch runs 2000 ms after onCreate, on the main thread's Handler, unless the splash
        // is destroyed first.
        handler.postDelayed(
                new Runnable()
                {
                    @Override
                    public void run()
                    {

                        Intent i = new Intent(SplashActivity.this, MainActivity.class);
                        startActivity(i);
                        // Finishing here keeps back from MainActivity from returning to the
                        // splash.
                        finish();

                    }
                }, 2000);




    }

    @Override
    protected void onDestroy()
    {
        // Back during the delay finishes the splash; the main screen must not open after that.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
