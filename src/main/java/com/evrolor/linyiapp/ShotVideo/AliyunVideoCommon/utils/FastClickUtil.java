package com.evrolor.linyiapp.ShotVideo.AliyunVideoCommon.utils;

import android.os.SystemClock;

/**
 * Tells a repeated start from a first one: the same name again within MIN_INTERVAL of the last
 * start it let through.
 */
public class FastClickUtil {
    private static final long MIN_INTERVAL = 1000;
    private static String lastName;
    private static long lastTime;

    public static boolean isFastClickActivity(String name) {
        long now = SystemClock.elapsedRealtime();
        if (name.equals(lastName) && now - lastTime < MIN_INTERVAL) {
            return true;
        }
        lastName = name;
        lastTime = now;
        return false;
    }
}
