// Plain stand-in for the ByteDance ad SDK (an ad service, not rebuilt): a feed ad whose view is a
// blank View; only the members the app calls.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public class TTFeedAd {
    private final View view;

    TTFeedAd(Context context) {
        view = new View(context);
    }

    public View getAdView() {
        return view;
    }

    public void setActivityForDownloadApp(Activity activity) {
    }
}
