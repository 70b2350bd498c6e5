/*
 * Sends "LivePushEmitter" events from native code to JS through the device event emitter. The
 * constructor stores the React context in a static field so static callers such as sendClose can
 * emit without an instance. Until the module is constructed, the context is null, and events are
 * only logged and dropped.
 */
package com.evrolor.linyiapp.invokenative;

import android.support.annotation.Nullable;
import android.util.Log;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;

public class LivePushEmitter extends ReactContextBaseJavaModule{
    private static String TAG = "PayEventEmitter";
    private static ReactContext context;


    public LivePushEmitter(ReactApplicationContext reactContext){
        super(reactContext);
        // The latest constructed module's context replaces any earlier one.
        LivePushEmitter.context = reactContext;
    }

    @Override
    public String getName(){
        return "LivePushEmitter";
    }

    public static ReactContext getContext(){
        return  context;
    }

    private static void sendEvent(ReactContext reactContext, @Nullable WritableMap params){
        if(reactContext == null) {
            Log.i(TAG, "reactContext==null");
            return;
        }

        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                .emit("LivePushEmitter", params);
    }

    public static void sendClose(){
            WritableMap params = new WritableNativeMap();
            // JS listeners on "LivePushEmitter" receive the map {opt: "1"}.
            params.putString("opt", "1");
            sendEvent(getContext(), params);

    }
}
