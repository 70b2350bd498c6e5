// Plain stand-in for the ByteDance ad SDK (an ad service, not rebuilt): a full-screen video that
// shows in a dialog holding a blank View, answers show, and answers close when the user closes it.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;

public class TTFullScreenVideoAd {
    private FullScreenVideoAdInteractionListener listener;

    public interface FullScreenVideoAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onSkippedVideo();
    }

    public void setFullScreenVideoAdInteractionListener(FullScreenVideoAdInteractionListener listener) {
        this.listener = listener;
    }

    public void showFullScreenVideoAd(Activity activity) {
        AdDialog.show(activity, listener::onAdShow, listener::onAdClose);
    }
}
