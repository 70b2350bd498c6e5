/*
 * A launch screen that fetches and shows a splash ad into splash_container1, allowing AD_TIME_OUT
 * milliseconds. The ad configuration and aAId come from the launching intent. The SDK's listener
 * calls decide what follows. A shown ad is logged with aAId. A dismissed ad and a missing ad both
 * lead to goToMainActivity.
 */
package com.evrolor.linyiapp.ad.tengxunad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.FrameLayout;

import com.evrolor.linyiapp.MainActivity;
import com.evrolor.linyiapp.R;
import com.evrolor.linyiapp.ad.ADBase;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.qq.e.comm.util.AdError;

/**
 * 广点通开屏广告: shows the splash ad, logs its show, then opens the main screen.
 */
public class SplashActivity extends Activity implements SplashADListener {
    private static final String TAG = "SplashActivity";
    private static final int AD_TIME_OUT = 2000;
    /**
     * Stays -1 until onCreate parses the intent's text; Long.parseLong throws on a missing or
     * non-numeric value, so the launching intent must carry a number.
     */
    public long aAId = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Like BytedanceSplashActivity, the launching intent carries "adCOnfig" and "aAId" as text.
        Bundle b = getIntent().getExtras();
        String adConfig = b.getString("adCOnfig");
        aAId = Long.parseLong(b.getString("aAId"));
        super.onCreate(savedInstanceState);
        setContentView(R.layout.byte_activity_splash);
        FrameLayout container = findViewById(R.id.splash_container1);
        new SplashAD(this, adConfig, this, AD_TIME_OUT).fetchAndShowIn(container);
    }

    @Override
    public void onADPresent() {
        // Only aAId is known on this screen; every other argument of the log entry is passed as
        // -1.
        ADBase.recordAdLog(this, -1, -1, aAId, -1, -1);
    }

    @Override
    public void onADDismissed() {
        goToMainActivity();
    }

    @Override
    public void onNoAD(AdError error) {
        // A failed fetch is only logged; the user still goes on to the main screen.
        Log.d(TAG, error.getErrorCode() + " " + error.getErrorMsg());
        goToMainActivity();
    }

    private void goToMainActivity() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes the splash from the back stack, so going back from the main screen
        // does not show it again.
        finish();
    }
}
