// Plain stand-in for the Tencent ad SDK (an ad service, not rebuilt): a banner. loadAD answers on
// the main looper: with a position id it holds a blank View, answers receive and exposure, and a
// tap on that View is the user closing the banner (closed); an empty position id answers no ad.
// Nothing goes to the network.
package com.qq.e.ads.banner2;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.qq.e.comm.util.AdError;

public class UnifiedBannerView extends FrameLayout {
    private final String posId;
    private final UnifiedBannerADListener listener;

    public UnifiedBannerView(Activity activity, String posId, UnifiedBannerADListener listener) {
        super(activity);
        this.posId = posId;
        this.listener = listener;
    }

    public void setRefresh(int seconds) {
    }

    public void loadAD() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (posId == null || posId.isEmpty()) {
                listener.onNoAD(new AdError(5004, "no ad"));
                return;
            }
            View ad = new View(getContext());
            ad.setOnClickListener(v -> listener.onADClosed());
            addView(ad);
            listener.onADReceive();
            listener.onADExposure();
        });
    }

    public void destroy() {
    }
}
