package com.evrolor.linyiapp.ad.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

public class AppIncentive {

    public static boolean isInstallByread(Activity activity, String packageName){
        // Decides by whether a path such as /data/data/com.example.app exists, not by asking
        // PackageManager.
        return new File("/data/data/" + packageName).exists();
    }

    public static void launchApp(Activity activity, String packageName){
        // getLaunchIntentForPackage returns null for an app with no launcher activity, and
        // startActivity then throws.
        activity.startActivity(activity.getPackageManager().getLaunchIntentForPackage(packageName));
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
