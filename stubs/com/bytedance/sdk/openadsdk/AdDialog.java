// Plain stand-in for the ByteDance ad SDK (an ad service, not rebuilt): how its full-screen ads
// show: a dialog holding a blank View; the ad answers show at once and close when the user closes
// the dialog.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

final class AdDialog {
    static void show(Activity activity, Runnable onShow, final Runnable onClose) {
        Dialog dialog = new Dialog(activity);
        dialog.setContentView(new View(activity));
        dialog.setOnDismissListener(d -> onClose.run());
        dialog.show();
        onShow.run();
    }
}
