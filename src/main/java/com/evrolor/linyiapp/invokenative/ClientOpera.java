/*
 * Hands JS a single map of client settings. getClientConfig mixes values read from Config (server
 * URL, test flag, cAVId, account data version) with fixed ids and site addresses, then passes the
 * map to the callback. It runs synchronously on the calling thread and does not use
 * runOnMainThread.
 */
package com.evrolor.linyiapp.invokenative;

import android.os.Handler;
import android.os.Looper;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.evrolor.linyiapp.Config;

import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class ClientOpera extends ReactContextBaseJavaModule {
    private static Handler mSDKHandler = new Handler(Looper.getMainLooper());

    public ClientOpera(@Nonnull ReactApplicationContext reactContext) {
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
    public void getClientConfig( final Callback callback) throws Exception{

    WritableMap config =  Arguments.createMap();
        config.putString("serverUrl", Config.serverUrl);
        config.putBoolean("isTest",Config.isTest);
        // Numbers go in through putDouble because JS has one number type, so whatever numeric type
        // Config returns is widened to double. The fixed ids reach JS as 1, 1 and 8.
        config.putDouble("cAVId",Config.cAVId());
        config.putDouble("clientId",1.0);
        config.putDouble("cityId",1.0);
        config.putDouble("channelId",8.0);
        config.putString("homePage","https://www.sample-city.example");
        config.putString("appSite","https://app.sample-city.example");
        config.putString("h5Site","https://h5.sample-city.example");
        config.putString("staticSite","https://static.sample-city.example");
        config.putDouble("accountDataVersion",Config.accountDataVersion);
    // A React Native callback may be invoked only once per JS call, so the whole map is sent in
    // one go after every key is set.
    callback.invoke(config);

    }
    @Nonnull
    @Override
    public String getName() {
        return "ClientOpera";
    }
}
