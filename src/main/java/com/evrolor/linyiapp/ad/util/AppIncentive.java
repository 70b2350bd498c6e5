package com.evrolor.linyiapp.ad.util;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class AppIncentive {

    public static boolean isAppInstalled(Activity activity, String packageName){
        // Asks PackageManager: other apps' data folders cannot be seen from this app.
        try {
            activity.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static void launchApp(Activity activity, String packageName){
        // getLaunchIntentForPackage returns null for an app that is missing or has no launcher
        // activity, and then nothing is started.
        Intent intent = activity.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent != null) {
            activity.startActivity(intent);
        }
    }

    public static void downloadAppInMarket(Activity activity, String packageName){
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent intent = new Intent(Intent.ACTION_VIEW,uri);
        activity.startActivity(intent);
    }

    public  static void launchAppBySchema(Activity activity, String schema){
        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(schema));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

}
