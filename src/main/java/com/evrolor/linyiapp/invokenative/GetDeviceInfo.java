/*
 * Gives JS device details and two app-level actions, all through the Activity that init stores in
 * the static field ma. getDeviceInfo copies the map from EvroLorEncrypt.getPhoneInfos into a
 * WritableMap of strings, checkNetWork reports connectivity via NetWork, and restartApplication
 * relaunches the app and ends the process. init has to run before any of these is called, since
 * each uses ma without a null check.
 */
package com.evrolor.linyiapp.invokenative;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.evrolor.linyiapp.util.NetWork;
import com.evrolor.linyiapp.util.EvroLorEncrypt;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class GetDeviceInfo extends ReactContextBaseJavaModule {

    private static Handler mSDKHandler = new Handler(Looper.getMainLooper());
    /**
     * Static so init can set it before React creates this module; it keeps that Activity until
     * init is called again.
     */
    private static Activity ma;

    public GetDeviceInfo(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    public static void init(Activity activity) {
        ma = activity;
    }


    @Nullable
    @Override
    public Map<String, Object> getConstants() {
        return super.getConstants();
    }

    private static void runOnMainThread(Runnable runnable) {
        mSDKHandler.postDelayed(runnable, 0);
    }

    @ReactMethod
    public void restartApplication(final Callback callback) {
        // The launch intent is the one the launcher uses for this package. FLAG_ACTIVITY_CLEAR_TOP
        // clears any activities above an existing copy of it in the task instead of stacking a new
        // one.
        Intent i = ma.getPackageManager().getLaunchIntentForPackage(ma.getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        ma.startActivity(i);
        // The process is killed right after the launch is requested, so nothing after this line
        // runs and the callback is never invoked.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    @ReactMethod
    public void checkNetWork(final Callback callback) {
        // Passes whatever NetWork.isNetworkConnected returns for ma straight to JS.
        callback.invoke(NetWork.isNetworkConnected(ma));
    }


    @ReactMethod
    public void getDeviceInfo(final Callback callback) throws Exception {
        // Every value leaves as a string; for example, a Height held as the integer 1920 reaches
        // JS as "1920". Keys are written under the same names they are read with, so JS must use
        // exactly these spellings.
        HashMap<String, Object> map = EvroLorEncrypt.getPhoneInfos(ma);
        WritableMap writableMap = Arguments.createMap();
        // These six keys are read without a null check, so getPhoneInfos has to fill them. A
        // missing one throws NullPointerException and the callback is not invoked.
        writableMap.putString("AppSignature", map.get("AppSignature").toString());
        writableMap.putString("AppName", map.get("AppName").toString());
        writableMap.putString("VersionCode", map.get("VersionCode").toString());
        writableMap.putString("VersionName", map.get("VersionName").toString());
        writableMap.putString("PackgeName", map.get("PackgeName").toString());
        writableMap.putString("IMEI", map.get("IMEI").toString());
        // From here on each key falls back to an empty string when absent, so JS finds every one
        // of these keys, though some may be empty.
        if (map.get("IMSI") != null) {
            writableMap.putString("IMSI", map.get("IMSI").toString());
        } else {
            writableMap.putString("IMSI", "");
        }

        String num = "";
        if (map.get("Num") != null) {
            num = map.get("Num").toString();
        }
        writableMap.putString("Num", num);

        String sn = "";
        if (map.get("SN") != null) {
            sn = map.get("SN").toString();
        }
        writableMap.putString("SN", sn);

        if (map.get("SIM") != null) {
            writableMap.putString("SIM", map.get("SIM").toString());
        } else {
            writableMap.putString("SIM", "");
        }

        String id = "";
        if (map.get("ID") != null) {
            id = map.get("ID").toString();
        }
        writableMap.putString("ID", id);

        String mac = "";
        if (map.get("MAC") != null) {
            mac = map.get("MAC").toString();
        }
        writableMap.putString("MAC", mac);

        String country = "";
        if (map.get("Country") != null) {
            country = map.get("Country").toString();
        }
        writableMap.putString("Country", country);

        String language = "";
        if (map.get("Language") != null) {
            language = map.get("Language").toString();
        }
        writableMap.putString("Language", language);

        String height = "";
        if (map.get("Height") != null) {
            height = map.get("Height").toString();
        }
        writableMap.putString("Height", height);

        String width = "";
        if (map.get("Width") != null) {
            width = map.get("Width").toString();
        }
        writableMap.putString("Width", width);

        String RELEASE = "";
        if (map.get("RELEASE") != null) {
            RELEASE = map.get("RELEASE").toString();
        }
        writableMap.putString("RELEASE", RELEASE);

        String SDK_INT = "";
        if (map.get("SDK_INT") != null) {
            SDK_INT = map.get("SDK_INT").toString();
        }
        writableMap.putString("SDK_INT", SDK_INT);

        String MODEL = "";
        if (map.get("MODEL") != null) {
            MODEL = map.get("MODEL").toString();
        }
        writableMap.putString("MODEL", MODEL);

        String BRAND = "";
        if (map.get("BRAND") != null) {
            BRAND = map.get("BRAND").toString();
        }
        writableMap.putString("BRAND", BRAND);

        String BOARD = "";
        if (map.get("BOARD") != null) {
            BOARD = map.get("BOARD").toString();
        }
        writableMap.putString("BOARD", BOARD);

        String PRODUCT = "";
        if (map.get("PRODUCT") != null) {
            PRODUCT = map.get("PRODUCT").toString();
        }
        writableMap.putString("PRODUCT", PRODUCT);

        String HOST = "";
        if (map.get("HOST") != null) {
            HOST = map.get("HOST").toString();
        }
        writableMap.putString("HOST", HOST);

        String TIME = "";
        if (map.get("TIME") != null) {
            TIME = map.get("TIME").toString();
        }
        writableMap.putString("TIME", TIME);

        String USER = "";
        if (map.get("USER") != null) {
            USER = map.get("USER").toString();
        }
        writableMap.putString("USER", USER);

        String MANUFACTURER = "";
        if (map.get("MANUFACTURER") != null) {
            MANUFACTURER = map.get("MANUFACTURER").toString();
        }
        writableMap.putString("MANUFACTURER", MANUFACTURER);
        // The callback fires once, after all keys are set. The method runs on the bridge thread,
        // not through runOnMainThread.
        callback.invoke(writableMap);
    }


    @Nonnull
    @Override
    public String getName() {
        return "GetDeviceInfo";
    }
}
