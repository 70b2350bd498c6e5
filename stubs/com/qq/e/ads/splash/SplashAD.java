// Plain stand-in for the Tencent ad SDK (an ad service, not rebuilt): a splash ad. With a position
// id it puts a blank View in the container on the main looper, is presented, and is dismissed by
// itself after a short delay; an empty position id answers no ad. Nothing goes to the network; while
// the device has no network it gets no ad and answers no ad when the fetch delay is up.
package com.qq.e.ads.splash;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.qq.e.comm.util.AdError;

public class SplashAD {
    public static final long SHOW_TIME_MS = 3000;
    private final Activity activity;
    private final String posId;
    private final SplashADListener listener;
    private final int fetchDelay;

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
        this.fetchDelay = fetchDelay;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        Handler main = new Handler(Looper.getMainLooper());
        NetworkInfo network = ((ConnectivityManager) activity.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            main.postDelayed(() -> listener.onNoAD(new AdError(4011, "fetch timed out")), fetchDelay);
            return;
        }
        main.post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(4001, "position id is empty"));
                return;
            }
            container.addView(new View(activity));
            listener.onADPresent();
            main.postDelayed(listener::onADDismissed, SHOW_TIME_MS);
        });
    }
}
