// Plain stand-in for the ByteDance ad SDK (an ad service, not rebuilt): only the members the app
// calls. A load with a code id answers on the main looper with one plain ad; an empty code id
// answers with an error.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TTAdNative {
    private final Context context;
    private final Handler main = new Handler(Looper.getMainLooper());

    TTAdNative(Context context) {
        this.context = context;
    }

    public interface SplashAdListener {
        void onError(int code, String message);

        void onTimeout();

        void onSplashAdLoad(TTSplashAd ad);
    }

    private static boolean hasCode(AdSlot slot) {
        return slot.codeId != null && !slot.codeId.isEmpty();
    }

    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
        main.post(() -> {
            if (hasCode(slot)) {
                listener.onSplashAdLoad(new TTSplashAd(context));
            } else {
                listener.onError(40006, "code id is empty");
            }
        });
    }
}
