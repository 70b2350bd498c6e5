// Plain stand-in for the ByteDance ad SDK (an ad service, not rebuilt): only the members the app
// calls. A load with a code id answers on the main looper with one plain ad; an empty code id
// answers with an error. Nothing goes to the network; a splash load while the device has no
// network gets no ad and answers its time-out when the time given is up, any other load answers
// with an error.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.Collections;
import java.util.List;

public class TTAdNative {
    private static final int NO_CODE = 40006;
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

    public interface NativeExpressAdListener {
        void onError(int code, String message);

        void onNativeExpressAdLoad(List<TTNativeExpressAd> ads);
    }

    public interface FeedAdListener {
        void onError(int code, String message);

        void onFeedAdLoad(List<TTFeedAd> ads);
    }

    public interface FullScreenVideoAdListener {
        void onError(int code, String message);

        void onFullScreenVideoAdLoad(TTFullScreenVideoAd ad);

        void onFullScreenVideoCached();
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }

    /** Answers on the main looper: the ad when the slot has a code id and the device a network, else the error. */
    private void answer(AdSlot slot, Runnable ad, Runnable error) {
        main.post(slot.codeId != null && !slot.codeId.isEmpty() && online() ? ad : error);
    }

    private boolean online() {
        NetworkInfo network = ((ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public void loadSplashAd(final AdSlot slot, final SplashAdListener listener, int timeout) {
        if (!online()) {
            main.postDelayed(listener::onTimeout, timeout);
            return;
        }
        answer(slot, () -> listener.onSplashAdLoad(new TTSplashAd(context)), () -> listener.onError(NO_CODE, "no ad"));
    }

    public void loadBannerExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
        loadExpressAd(slot, listener);
    }

    public void loadInteractionExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
        loadExpressAd(slot, listener);
    }

    private void loadExpressAd(AdSlot slot, final NativeExpressAdListener listener) {
        answer(slot, () -> listener.onNativeExpressAdLoad(Collections.singletonList(new TTNativeExpressAd(context))),
                () -> listener.onError(NO_CODE, "no ad"));
    }

    public void loadFeedAd(AdSlot slot, final FeedAdListener listener) {
        answer(slot, () -> listener.onFeedAdLoad(Collections.singletonList(new TTFeedAd(context))),
                () -> listener.onError(NO_CODE, "no ad"));
    }

    public void loadFullScreenVideoAd(AdSlot slot, final FullScreenVideoAdListener listener) {
        answer(slot, () -> {
            listener.onFullScreenVideoAdLoad(new TTFullScreenVideoAd());
            listener.onFullScreenVideoCached();
        }, () -> listener.onError(NO_CODE, "no ad"));
    }

    public void loadRewardVideoAd(AdSlot slot, final RewardVideoAdListener listener) {
        answer(slot, () -> {
            listener.onRewardVideoAdLoad(new TTRewardVideoAd());
            listener.onRewardVideoCached();
        }, () -> listener.onError(NO_CODE, "no ad"));
    }
}
