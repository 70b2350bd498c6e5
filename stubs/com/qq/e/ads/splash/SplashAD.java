// Plain stand-in for the Tencent ad SDK (an ad service, not rebuilt): a splash ad. With a position
// id it puts a blank View in the container on the main looper, is presented, and is dismissed by
// itself after a short delay; an empty position id answers no ad. Nothing goes to the network.
package com.qq.e.ads.splash;

import android.app.Activity;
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

    public SplashAD(Activity activity, String posId, SplashADListener listener, int fetchDelay) {
        this.activity = activity;
        this.posId = posId;
        this.listener = listener;
    }

    public void fetchAndShowIn(final ViewGroup container) {
        Handler main = new Handler(Looper.getMainLooper());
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
