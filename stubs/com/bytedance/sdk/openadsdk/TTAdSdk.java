// Plain stand-in for the ByteDance ad SDK (an ad service, not rebuilt): only the members the app
// calls. Nothing goes to the network.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public class TTAdSdk {
    private static TTAdManager manager;

    public static void init(Context context, TTAdConfig config) {
        manager = new TTAdManager();
    }

    public static TTAdManager getAdManager() {
        return manager;
    }
}
