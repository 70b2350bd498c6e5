// Plain stand-in for the ByteDance ad SDK (an ad service, not rebuilt): a splash ad whose view is a
// blank View; once a listener is set it is shown, and it ends by itself (time over) after a short
// delay, or when the user taps it (skip).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

public class TTSplashAd {
    public static final long SHOW_TIME_MS = 3000;
    private final View view;

    TTSplashAd(Context context) {
        view = new View(context);
    }

    public interface AdInteractionListener {
        void onAdClicked(View view, int type);

        void onAdShow(View view, int type);

        void onAdSkip();

        void onAdTimeOver();
    }

    public View getSplashView() {
        return view;
    }

    public void setSplashInteractionListener(final AdInteractionListener listener) {
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> listener.onAdShow(view, 0));
        main.postDelayed(listener::onAdTimeOver, SHOW_TIME_MS);
        view.setOnClickListener(v -> {
            main.removeCallbacksAndMessages(null);
            listener.onAdSkip();
        });
    }
}
