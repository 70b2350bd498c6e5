package com.evrolor.linyiapp.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class DeviceIdUtil {

    /**
     * The phone's IMEI; where the platform refuses it, the Android id; "" when neither is given.
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceId(Activity activity) {
        String id = null;
        try {
            id = ((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE)).getDeviceId();
        } catch (Exception e) {
            // refused by the platform
        }
        if (id == null || id.isEmpty()) {
            id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return id == null ? "" : id;
    }
}
