/*
 * Answers from JS whether a given package is installed on the device. search looks the name up
 * through the package manager of MainActivity.activity and reports true or false to the callback,
 * with the lookup exception meaning "not found". The module is registered with React Native under
 * the name AppSearch.
 */
package com.evrolor.linyiapp.invokenative;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.evrolor.linyiapp.MainActivity;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class AppSearch extends ReactContextBaseJavaModule {

    private static Handler mSDKHandler = new Handler(Looper.getMainLooper());
    private static Activity ma;

    public AppSearch(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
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
    public void search(final String packageName, final Callback callback) throws Exception{
        // TextUtils.isEmpty covers both null and "", so neither reaches getApplicationInfo and the
        // callback gets false.
        if(TextUtils.isEmpty(packageName)){
            callback.invoke(false);
            return;
        }
        try {
            // GET_UNINSTALLED_PACKAGES widens the lookup to packages that were removed but kept
            // their data, so such an app also counts as found.
            MainActivity.activity.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
            callback.invoke(true);
        }catch(PackageManager.NameNotFoundException e){
            callback.invoke(false);
        }
    }

    @Nonnull
    @Override
    public String getName() {
        return "AppSearch";
    }
}
