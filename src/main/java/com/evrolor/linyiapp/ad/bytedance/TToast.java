package com.evrolor.linyiapp.ad.bytedance;

import android.content.Context;
import android.widget.Toast;

/**
 * Short messages of the ByteDance ads, shown as a Toast.
 */
public class TToast {

    public static void show(Context context, String msg) {
        show(context, msg, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String msg, int duration) {
        Toast.makeText(context, msg, duration).show();
    }
}
